/*
 * Reuses TenPay's whole flow and changes only two hooks: the pay URL path, and the notify channel
 * taken from the current channel's yj setting.
 */
package com.belrevex.sdk.activity.channel.yj;

import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.sdk.activity.channel.ten.TenPay;

/**
 * Bank card: TenPay's flow, with the bank card page and notify channel.
 */
public class YjPay extends TenPay {
	public YjPay(String itemName, int amount, String callBackInfo,
			String chargeOpenApiUrl, Long uid, String notLoginUid,
			int channelId) {
		super(itemName, amount, callBackInfo, chargeOpenApiUrl, uid,
				notLoginUid, channelId);
	}

	@Override
	protected String getPayUrlPath() {
		return "/getYjPayUrl.hl";
	}

	@Override
	protected String getNotifyChannel() {
		// Read at call time through hcii, which must already be set.
		return AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getYj_Channel();
	}
}
