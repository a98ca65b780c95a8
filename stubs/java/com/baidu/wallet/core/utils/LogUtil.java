/* Stand-in for the Baidu wallet LogUtil: writes debug lines to logcat under the tag "BaiduWallet". */
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {
    public static void logd(String msg) {
        Log.d("BaiduWallet", String.valueOf(msg));
    }
}
