/* Stand-in for MSDK's CallbackRet: the common fields of every SDK callback result. */
package com.tencent.msdk.api;

public class CallbackRet {
    public int flag;
    public String desc;
    public int platform;
}
