package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Keeps the channel's init state; lifecycle calls do nothing unless a channel overrides them.
 */
public abstract class AbstractChannelInterfaceImpl {
    private boolean init;

    public boolean isInit() {
        return init;
    }

    public void initSuccess() {
        init = true;
    }

    /**
     * Called by CommonInterfaceProxy in place of the game's onInitSuccess; ends by making that call.
     */
    public static void updateSdkVersion(Context context, Method method, Object target, Object[] args) throws Exception {
        Log.d("fastaccess", "sdk init success: " + context.getPackageName());
        method.invoke(target, args);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }
}
