/*
 * Looks up the MM pay code for the exact amount in the channel's settings, then orders through the
 * Purchase SDK with the channel's app id and key. The billing result goes to the pay callback, and
 * the hosting activity is closed.
 */
package com.belrevex.sdk.activity.channel.mm;

import android.app.Activity;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.impl.belrevex.BelrevexPayChannelInfo;
import com.belrevex.sdk.BelrevexToast;
import com.belrevex.sdk.activity.channel.AbstractChannelPay;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * China Mobile MM billing. mm_PayCodes maps amounts to MM pay codes: "amount:code,amount:code".
 */
public class MmPay extends AbstractChannelPay {
	public MmPay(String itemName, int amount, String callBackInfo,
			String chargeOpenApiUrl, Long uid, String notLoginUid,
			int channelId) {
		super(itemName, amount, callBackInfo, chargeOpenApiUrl, uid,
				notLoginUid, channelId);
	}

	@Override
	public void process(final Activity activity) {
		BelrevexPayChannelInfo info = AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo();
		String payCode = null;
		// With "6:A,12:B" and amount 12, the code is "B". Entries without exactly one ':' are
		// skipped, and a later duplicate amount wins.
		for (String pair : info.getMm_PayCodes().split(",")) {
			String[] kv = pair.split(":");
			if (kv.length == 2 && kv[0].trim().equals(String.valueOf(amount))) {
				payCode = kv[1].trim();
			}
		}
		// With no matching code it shows a toast and returns, without calling the pay callback or
		// finishing the activity.
		if (payCode == null) {
			BelrevexToast.makeText(activity, "移动MM支付不支持该金额", Toast.LENGTH_LONG).show();
			return;
		}
		Purchase purchase = Purchase.getInstance();
		purchase.setAppInfo(info.getMm_AppId(), info.getMm_AppKey());
		purchase.order(activity, payCode, new OnPurchaseListener() {
			@Override
			public void onBillingFinish(int code, String payCode) {
				// Any code other than ORDER_OK counts as a failure.
				if (code == Purchase.ORDER_OK) {
					AbstractBelrevexChannelInterfaceImpl.hcii.getPayCallback().onSuccess("订单支付成功");
				} else {
					AbstractBelrevexChannelInterfaceImpl.hcii.getPayCallback().onFail("用户主动取消支付，或者系统返回的错误");
				}
				// Runs after the callback in both outcomes.
				activity.finish();
			}
		});
	}
}
