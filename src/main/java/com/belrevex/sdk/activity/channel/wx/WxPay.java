/*
 * Starts a WeChat in-app payment for one order. process builds an IWXAPI for the configured app id
 * and checks that the WeChat client is installed and supports the API. If so, it registers the app
 * and builds a form-encoded order request, then posts it to the charge server on a background
 * thread. The server's JSON answer is handled on the UI thread, where sendPayReq turns it into a
 * PayReq, sends it through the same api field, and the calling activity is finished. Because api
 * is only set in process, sendPayReq works only after process has run.
 */
package com.belrevex.sdk.activity.channel.wx;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.sdk.activity.Util;
import com.belrevex.sdk.activity.channel.AbstractChannelPay;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WxPay extends AbstractChannelPay
{
    /**
     * Set on every process call and read by sendPayReq; it stays null until process runs.
     */
    private IWXAPI api;
    /**
     * Every argument goes to the superclass constructor unchanged.
     */
    public WxPay(String itemName,int amount,String callBackInfo,String chargeOpenApiUrl,Long uid,String notLoginUid,int channelId)
    {
        super(itemName,amount,callBackInfo,chargeOpenApiUrl,uid,notLoginUid,channelId);
    }
    @Override
    public void process(final Activity activity)
    {
        api = WXAPIFactory.createWXAPI(activity, AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getWx_appId());
        
        //检查微信客户端是否安装
        if(api.isWXAppInstalled() && api.isWXAppSupportAPI())
        {
        	boolean result = api.registerApp(AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getWx_appId());
        	Log.d("fastaccess", "注册到微信 = " + result);
        	String appId = AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getWx_appId();
        	// This charge URL comes from the build package info, not from the chargeOpenApiUrl
        	// given to the constructor.
        	final String chargeOpenApiUrl = AbstractBelrevexChannelInterfaceImpl.hcii.getBuildPackageInfo().getChargeOpenApiUrl();
    	    // Seconds, not milliseconds: 1700000000123 ms gives "traceuser_1700000000", so two
    	    // orders in the same second share a trace id.
    	    String trace_id = "traceuser_"+System.currentTimeMillis()/1000;
    	    String attach = getCallBackInfo(uid, channelId, callBackInfo, notLoginUid);
    	    String spbill_create_ip = "203.0.113.1";
    	    String nUrl = getNotifyUrl(AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getWx_Channel());
    	    // Only attach and the notify URL are Uri.encode-d, so an & or = inside them cannot
    	    // split the form into extra fields; amount is sent as total_fee as it is.
    	    final String postData = "appid="+appId+"&channelId="+channelId+"&trace_id="+trace_id+"&attach="+Uri.encode(attach)+"&total_fee="+amount+"&spbill_create_ip="+spbill_create_ip+"&notifyUrl="+Uri.encode(nUrl);
    	    // The post blocks until the server answers, so it runs off the UI thread; the answer is handled on it.
    	    new Thread() {
    	        @Override
    	        public void run() {
    	            final String info = AccessHttpService.doPost(chargeOpenApiUrl+"/weixin_buyItem.hl", postData);
    	            activity.runOnUiThread(new Runnable() {
    	                @Override
    	                public void run() {
    	                    // A response that Util.checkHttpResponse rejects shows a timeout toast
    	                    // and leaves the activity open, so the user can try again.
    	                    if(!Util.checkHttpResponse(info))
    	                    {
    	                        Toast.makeText(activity, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
    	                    }else{
    	                        Log.d("fastaccess", info);
    	                        sendPayReq(info);
    	                        // The activity is finished only after sendReq has handed the
    	                        // request to WeChat.
    	                        activity.finish();
    	                    }
    	                }
    	            });
    	        }
    	    }.start();
        }else{
        	Toast.makeText(activity, "请确保微信客户端已安装，或选择其它支付方式", Toast.LENGTH_LONG).show();
        }
    }
    
    private void sendPayReq(String info) {
    	// fastjson's getString returns null for an absent key, so a key missing from the server
    	// JSON leaves that PayReq field null.
    	JSONObject jsonObject = JSON.parseObject(info);
		PayReq req = new PayReq();
		req.appId = jsonObject.getString("appid");
		req.partnerId = jsonObject.getString("partnerid");
		req.prepayId = jsonObject.getString("prepayid");
		req.nonceStr = jsonObject.getString("noncestr");
		req.timeStamp = jsonObject.getString("timestamp");
		req.packageValue = jsonObject.getString("package");
		req.sign = jsonObject.getString("sign");
		api.sendReq(req);
	}

}
