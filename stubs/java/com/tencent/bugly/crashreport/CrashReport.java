/* Stand-in for Bugly's CrashReport: keeps the app id, channel and user id; reports nothing anywhere. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    private static volatile String appId;
    private static volatile String appChannel;
    private static volatile String userId;

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public String getAppChannel() {
            return appChannel;
        }
    }

    /**
     * Unlike Bugly's initCrashReport, which sets up crash reporting, this stub ignores the context
     * and isDebug and only stores the app id and the strategy's channel.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.appId = appId;
        CrashReport.appChannel = strategy != null ? strategy.getAppChannel() : null;
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static String getAppID() {
        return appId;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static String getUserId() {
        return userId;
    }
}
