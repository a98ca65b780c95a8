/* Stand-in for MSDK's Logger: writes debug lines to logcat under the tag "MSDK". */
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {
    public static void d(Object o) {
        Log.d("MSDK", String.valueOf(o));
    }
}
