/*
 * Runs an Alipay payment: process builds the notify URL and callback string with the base helpers,
 * asks the charge server for order info with an asynchronous GET, then on the UI thread hands that
 * order string to PayTask on a new thread. The raw pay result comes back to mHandler as a what=1
 * Message, and its status selects success or failure on the shared pay callback held by
 * AbstractBelrevexChannelInterfaceImpl.hcii.
 */
package com.belrevex.sdk.activity.channel.ali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.Loadding;
import com.belrevex.sdk.BelrevexToast;
import com.belrevex.sdk.activity.Util;
import com.belrevex.sdk.activity.channel.AbstractChannelPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AliPay extends AbstractChannelPay {
	private ProgressDialog progressDialog;
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
	 * that constructs this AliPay; only what=1 is handled.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// Status "9000" reports success and "8000" reports a processing failure; any other
				// status, including null, gets the generic cancel-or-error failure.
				if (TextUtils.equals(resultStatus, "9000")) {
					AbstractBelrevexChannelInterfaceImpl.hcii.getPayCallback().onSuccess("订单支付成功");
				} else {
					if (TextUtils.equals(resultStatus, "8000")) {
						AbstractBelrevexChannelInterfaceImpl.hcii.getPayCallback().onFail("正在处理中");
					} else {
						AbstractBelrevexChannelInterfaceImpl.hcii.getPayCallback().onFail("用户主动取消支付，或者系统返回的错误");
					}
				}
				break;
			}
			}
		};
	};
	
	public AliPay(String itemName, int amount, String callBackInfo,
			String chargeOpenApiUrl, Long uid, String notLoginUid,
			int channelId) {
		super(itemName, amount, callBackInfo, chargeOpenApiUrl, uid,
				notLoginUid, channelId);
	}

	@Override
	public void process(final Activity activity) {
		String nUrl = getNotifyUrl(AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getAli_Channel());
		String cbInfo = getCallBackInfo(uid,channelId,callBackInfo,notLoginUid);

		String url = null;
		try {
			// Every value except the int amount is URL-encoded; utf-8 is a charset every Java
			// platform must support, so the catch is not expected to run.
			url = chargeOpenApiUrl + "/getOrderInfo.hl?notifyUrl=" + URLEncoder.encode(nUrl, "utf-8")
					+ "&amount=" + amount + "&itemName=" + URLEncoder.encode(itemName, "utf-8") + "&callBackInfo=" + URLEncoder.encode(cbInfo, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("fastaccess", "充值获取订单信息URL："+url);

		// show assigns progressDialog and hidden dismisses it, so hidden depends on show having
		// run first.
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
				// A status other than 1, or a body that Util.checkHttpResponse rejects, ends with
				// a toast only, and the pay callback is not invoked.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (1 == status) {
							if (!Util.checkHttpResponse(msg)) {
								BelrevexToast.makeText(activity, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							} else {
								Log.d("fastaccess", "请求结果："+msg);
								final String orderInfo = msg; // 订单信息

								Runnable payRunnable = new Runnable() {

									@Override
									public void run() {
										// 构造PayTask 对象
										PayTask alipay = new PayTask(activity);
										// 调用支付接口，获取支付结果
										String result = alipay.pay(orderInfo);

										Message msg = new Message();
										msg.what = 1;
										msg.obj = result;
										mHandler.sendMessage(msg);

										// The activity is finished from the worker thread right
										// after the result is queued, whatever the outcome.
										activity.finish();
									}
								};

								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}
						} else {
							BelrevexToast.makeText(activity, "请求失败，status=" + status, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}
}
