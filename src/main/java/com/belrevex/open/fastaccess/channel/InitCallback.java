/*
 * Init outcome from applicationInit, success or failure, each with a text parameter.
 */
package com.belrevex.open.fastaccess.channel;

public interface InitCallback {
    void onInitSuccess(String param);

    void onInitFail(String param);
}
