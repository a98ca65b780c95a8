package com.belrevex.open.fastaccess.channel.util;

public interface AsyncHttpResponse {
    /**
     * status 1: the request ran (msg is the body, or null when no answer came); otherwise the HTTP status.
     */
    void getMsg(int status, String msg);
}
