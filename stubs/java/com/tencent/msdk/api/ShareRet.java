/* Stand-in for MSDK's ShareRet: the result of a share (never produced here). */
package com.tencent.msdk.api;

public class ShareRet extends CallbackRet {
}
