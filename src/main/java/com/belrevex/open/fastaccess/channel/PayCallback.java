/*
 * Pay outcome, success or failure, each with a text message.
 */
package com.belrevex.open.fastaccess.channel;

public interface PayCallback {
    void onSuccess(String param);

    void onFail(String param);
}
