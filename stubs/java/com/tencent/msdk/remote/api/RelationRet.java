/* Stand-in for MSDK's RelationRet: the result of a friend/location query (never produced here). */
package com.tencent.msdk.remote.api;

import com.tencent.msdk.api.CallbackRet;

public class RelationRet extends CallbackRet {
}
