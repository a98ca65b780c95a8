/*
 * Runs a Tenpay payment by asking the charge server for a pay page URL and opening it in
 * CfgActivity. process builds the callback string as the attach parameter, plus a notify URL and a
 * callback_url, and sends them in an asynchronous GET. On the UI thread it forwards the response
 * body as the "url" extra, then finishes the current activity. getPayUrlPath and getNotifyChannel
 * are protected so subclasses can change the endpoint and the notify channel.
 */
package com.belrevex.sdk.activity.channel.ten;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.Loadding;
import com.belrevex.sdk.BelrevexToast;
import com.belrevex.sdk.activity.CfgActivity;
import com.belrevex.sdk.activity.Util;
import com.belrevex.sdk.activity.channel.AbstractChannelPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class TenPay extends AbstractChannelPay {
	private ProgressDialog progressDialog;
	
	public TenPay(String itemName, int amount, String callBackInfo,
			String chargeOpenApiUrl, Long uid, String notLoginUid,
			int channelId) {
		super(itemName, amount, callBackInfo, chargeOpenApiUrl, uid,
				notLoginUid, channelId);
	}

	@Override
	public void process(final Activity activity) {
		// The request and callback_url use the base URL from hcii's build package info, while
		// getNotifyUrl still prefixes the chargeOpenApiUrl field passed to the constructor.
		String chargeOpenApiUrl1 = AbstractBelrevexChannelInterfaceImpl.hcii.getBuildPackageInfo().getChargeOpenApiUrl();
		String attach = getCallBackInfo(uid,channelId,callBackInfo,notLoginUid);
		String nUrl = getNotifyUrl(getNotifyChannel());
		String cUrl = chargeOpenApiUrl1 + "/callback_url.hl";
		
		Log.d("fastaccess", "财付通");
		String url = null;
		try {
			// Every value but amount is utf-8 URL-encoded; that charset is always available, so
			// the catch does not run in practice.
			url = chargeOpenApiUrl1 + getPayUrlPath() + "?&callBackInfo=" + URLEncoder.encode(attach, "utf-8") + "&amount=" + amount
					+ "&notifyUrl=" + URLEncoder.encode(nUrl, "utf-8") + "&callback_url=" + URLEncoder.encode(cUrl, "utf-8") + "&itemName=" + URLEncoder.encode(itemName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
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
						// The page opens only for status 1 with a body that Util.checkHttpResponse
						// accepts; otherwise a toast is shown and the activity stays open.
						if (1 == status) {
							if (!Util.checkHttpResponse(msg)) {
								BelrevexToast.makeText(activity, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
							} else {
								Log.d("fastaccess", "请求结果："+msg);
								Bundle bundle = new Bundle();
								bundle.putString("url", msg);
								Intent intent = new Intent(activity, CfgActivity.class);
								intent.putExtras(bundle);
								activity.startActivity(intent);
								activity.finish();
							}
						} else {
							BelrevexToast.makeText(activity, "请求失败，status=" + status, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	protected String getPayUrlPath() {
		return "/getPayUrl.hl";
	}

	protected String getNotifyChannel() {
		return AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getCft_Channel();
	}
}
