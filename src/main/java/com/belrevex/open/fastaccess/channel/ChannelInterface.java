/*
 * Contract that the game drives: one of two init forms, login, pay with or without a user id,
 * logout and exit, plus lifecycle calls forwarded from the game's activity. login and pay take no
 * callback of their own; the LoginCallback and PayCallback arrive with applicationInit.
 */
package com.belrevex.open.fastaccess.channel;

import android.content.Context;
import android.content.Intent;

/**
 * What the game calls on a channel. FastSdk hands out an implementation behind CommonInterfaceProxy.
 */
public interface ChannelInterface {
    void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback);

    /**
     * The same init without a LoginCallback.
     */
    void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback);

    void login(Context context, Object customParam);

    void pay(Context context, String itemName, Integer amount, String callBackInfo);

    /**
     * Like the pay above, with the user id passed explicitly.
     */
    void pay(Context context, String userId, String itemName, Integer amount, String callBackInfo);

    void logout(Context context, Object customParam);

    void exit(Context context, Object customParam, ExitCallback exitCallback);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onCreate(Context context);

    void onStart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onDestroy(Context context);
}
