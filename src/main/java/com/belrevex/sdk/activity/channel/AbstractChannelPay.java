/*
 * Base for per-channel payment flows: the constructor stores the order and user fields, each
 * subclass implements process(Activity), and two helpers build the pipe-joined callback string and
 * the channel's notify URL from chargeOpenApiUrl.
 */
package com.belrevex.sdk.activity.channel;

import android.app.Activity;

public abstract class AbstractChannelPay {
	protected String itemName;
	protected int amount;
	protected String callBackInfo;
	protected String chargeOpenApiUrl;
	protected Long uid;
	protected String notLoginUid;
	protected int channelId;
	
	public AbstractChannelPay(String itemName, int amount, String callBackInfo, String chargeOpenApiUrl, Long uid, String notLoginUid, int channelId) {
		this.itemName = itemName;
		this.amount = amount;
		this.callBackInfo = callBackInfo;
		this.chargeOpenApiUrl = chargeOpenApiUrl;
		this.uid = uid;
		this.notLoginUid = notLoginUid;
		this.channelId = channelId;
	}

	public abstract void process(Activity activity);

	/**
	 * Fields are joined with '|'; for example uid 42, channel 3, notLoginUid "abc" and
	 * callBackInfo "x" give "42|3|abc|||x", while a null or literal "null" notLoginUid gives
	 * "42|3|||x".
	 */
	protected String getCallBackInfo(Long uid,int channelId,String callBackInfo,String notLoginUid) {
		String info = "";
		if (notLoginUid != null && !notLoginUid.equals("null")) {
			info = uid+"|"+channelId+"|"+notLoginUid+"|||"+callBackInfo;
		}else{
			info = uid+"|"+channelId+"|||"+callBackInfo;
		}
		return info;
	}

	protected String getNotifyUrl(String channel) {
		return chargeOpenApiUrl + String.format("/validate_%s.hl", channel);
	}
	
}
