/*
 * The logged-in user, as the uid handed to LoginCallback.onLoginSuccess.
 */
package com.belrevex.open.fastaccess.channel;

public class UserLoginResponse {
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
