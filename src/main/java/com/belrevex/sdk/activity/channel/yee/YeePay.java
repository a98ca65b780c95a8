/*
 * Hands the payment to YeePayActivity by intent, with the amount, callback info built from uid,
 * channel id, callBackInfo and notLoginUid, the charge server URL, and a notify URL for the
 * channel's yeepay setting. startActivity is used rather than startActivityForResult, so no result
 * comes back to this object.
 */
package com.belrevex.sdk.activity.channel.yee;

import android.app.Activity;
import android.content.Intent;

import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.sdk.activity.channel.AbstractChannelPay;

/**
 * Prepaid card: the card form in YeePayActivity sends the card to the charge server.
 */
public class YeePay extends AbstractChannelPay {
	public YeePay(String itemName, int amount, String callBackInfo,
			String chargeOpenApiUrl, Long uid, String notLoginUid,
			int channelId) {
		super(itemName, amount, callBackInfo, chargeOpenApiUrl, uid,
				notLoginUid, channelId);
	}

	@Override
	public void process(Activity activity) {
		Intent intent = new Intent(activity, YeePayActivity.class);
		intent.putExtra("amount", amount);
		intent.putExtra("callBackInfo", getCallBackInfo(uid, channelId, callBackInfo, notLoginUid));
		intent.putExtra("chargeOpenApiUrl", chargeOpenApiUrl);
		// Reads the channel through hcii, which must already be set.
		intent.putExtra("notifyUrl", getNotifyUrl(AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getYeepay_Channel()));
		activity.startActivity(intent);
	}
}
