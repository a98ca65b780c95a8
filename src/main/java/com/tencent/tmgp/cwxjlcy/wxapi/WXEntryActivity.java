/*
 * Declares an activity under this package's wxapi path, inheriting all behavior from
 * BaseWXEntryActivity unchanged.
 */
package com.tencent.tmgp.cwxjlcy.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
