/*
 * Runs a Baidu wallet payment: process requests order info from the charge server's Baidu
 * endpoint, using the same notify URL, callback string and encoding as the other channels. On the
 * UI thread it then passes the response body to the Baidu SDK's doPay. The SDK's result code
 * arrives in onPayResult, and handlepayResult maps it onto the shared pay callback, showing a
 * short toast for codes other than 0 and 1.
 */
package com.belrevex.sdk.activity.channel.baidu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.core.utils.LogUtil;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.Loadding;
import com.belrevex.sdk.BelrevexToast;
import com.belrevex.sdk.activity.Util;
import com.belrevex.sdk.activity.channel.AbstractChannelPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaiduPay extends AbstractChannelPay {
	private ProgressDialog progressDialog;
	
	public BaiduPay(String itemName, int amount, String callBackInfo,
			String chargeOpenApiUrl, Long uid, String notLoginUid,
			int channelId) {
		super(itemName, amount, callBackInfo, chargeOpenApiUrl, uid,
				notLoginUid, channelId);
	}

	@Override
	public void process(final Activity activity) {
		String nUrl = getNotifyUrl(AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getBd_Channel());
		String cbInfo = getCallBackInfo(uid,channelId,callBackInfo,notLoginUid);

		String url = null;
		try {
			// Values are URL-encoded as utf-8, which every Java platform supports, so url is set
			// in practice.
			url = chargeOpenApiUrl + "/getBaiduPayOrderInfo.hl?notifyUrl=" + URLEncoder.encode(nUrl, "utf-8")
					+ "&amount=" + amount + "&itemName=" + URLEncoder.encode(itemName, "utf-8") + "&callBackInfo=" + URLEncoder.encode(cbInfo, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("fastaccess", "充值获取订单信息URL："+url);

		// hidden dismisses the dialog that show created, so it relies on show running first.
		AccessHttpService.doAsynncGet(url, new Loadding() {
			public void show() {
				progressDialog = ProgressDialog.show(activity, "数据请求中", "请稍后", true, false);
			}

			public void hidden() {
				progressDialog.dismiss();
			}
		}, new AsyncHttpResponse() {
			@Override
			public void getMsg(int status, final String msg) {
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A status other than 1, or a body that Util.checkHttpResponse rejects,
						// ends with a toast only; the pay callback is not invoked.
						if (1 == status) {
							if (!Util.checkHttpResponse(msg)) {
								BelrevexToast.makeText(activity, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							} else {
								Log.d("fastaccess", "请求结果："+msg);

								// An empty map is passed as doPay's last argument.
								Map<String, String> map = new HashMap<String, String>();
								com.baidu.paysdk.api.BaiduPay.getInstance().doPay(activity, msg, new PayCallBack() {
		
									@Override
									public void onPayResult(int stateCode, String payDesc) {
										Log.d("fastaccess", "stateCode="+stateCode+"#payDesc="+payDesc);
										handlepayResult(activity, stateCode, payDesc);
									}

									@Override
									public boolean isHideLoadingDialog() {
										return false;
									}
								}, map);
								
							}
						} else {
							BelrevexToast.makeText(activity, "请求失败，status=" + status, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}
	
	/**
	 * stateCode = 0 表示支付成功
	 * stateCode = 2 表示取消支付
	 * stateCode = 3 表示不支持该种支付方式
	 * stateCode = 4 无效的登陆状态
	 * stateCode = 5 登陆失败
	 * stateCode = 6 支付失败
	 * stateCode = 7 退出登录
	 * 
	 */
	private void handlepayResult(final Activity activity, int stateCode, String payDesc) {
		LogUtil.logd("payDesc="+payDesc+"#len="+payDesc.length());
		// Codes 0 and 1 return right after their callback; every other code shows a toast and
		// breaks to the generic onFail below. For example, code 6 toasts the pay-failed text, and
		// an unlisted code 9 toasts that text with 9 appended, and both then call onFail.
		switch (stateCode) {
		case 0:
			AbstractBelrevexChannelInterfaceImpl.hcii.getPayCallback().onSuccess("订单支付成功");
			return;
		case 1:
			AbstractBelrevexChannelInterfaceImpl.hcii.getPayCallback().onFail("正在处理中");
			return;
		case 2:
			Toast.makeText(activity, "取消", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, "不支持该种支付方式", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity, "无效的登陆状态", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(activity, "登陆失败", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(activity, "退出登录", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, "支付失败" + stateCode,
					Toast.LENGTH_SHORT).show();
		}
		// Reached for every code except 0 and 1, so cancellations and login errors all report the
		// same failure message.
		AbstractBelrevexChannelInterfaceImpl.hcii.getPayCallback().onFail("用户主动取消支付，或者系统返回的错误");
	}
	
}
