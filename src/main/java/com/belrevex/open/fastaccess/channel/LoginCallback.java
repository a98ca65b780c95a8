/*
 * Login results, with failures carrying the server's ReturnValue, plus notice of logout.
 */
package com.belrevex.open.fastaccess.channel;

public interface LoginCallback {
    void onLoginSuccess(UserLoginResponse userLoginResponse, Object customParam);

    void onLoginFailed(ReturnValue<?> returnValue, Object customParam);

    void onLogout(String param);
}
