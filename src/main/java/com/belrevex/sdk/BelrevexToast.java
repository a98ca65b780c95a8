/*
 * Passes straight through to Toast.makeText; the caller still has to call show().
 */
package com.belrevex.sdk;

import android.content.Context;
import android.widget.Toast;

public class BelrevexToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
