/* Stand-in for MSDK's WakeupRet: the result passed when a platform app wakes the game. */
package com.tencent.msdk.api;

public class WakeupRet extends CallbackRet {
}
