/* Stand-in for the WeChat SDK's BaseReq: the base of every request sent to WeChat. */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public String transaction;
}
