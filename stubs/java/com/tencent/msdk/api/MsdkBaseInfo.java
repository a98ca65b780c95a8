/* Stand-in for MSDK's MsdkBaseInfo: the app ids and keys the game registers with. */
package com.tencent.msdk.api;

public class MsdkBaseInfo {
    public String qqAppId;
    public String qqAppKey;
    public String offerId;
    public String wxAppId;
    public String wxAppKey;
}
