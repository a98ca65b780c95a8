/*
 * Connects the game's common SDK hooks to a mobile login platform (WGPlatform), a coin-recharge
 * plug-in (UnipayPlugAPI), a channel SDK (FastSdk) and a server API wrapper (OpenApiV3). Login
 * results arrive through MsdkCallback, which stores openid, pf, pfkey and tokens in shared fields
 * and hands a login URL to the base class. A payment starts at setPay and toSDKPay. When
 * user_isunderexamin is 0 the channel SDK pays directly; otherwise a worker thread reads the coin
 * balance, and UiHandler then asks the user either to recharge through the plug-in or to spend
 * coins through openApi.pay. After a successful recharge the plug-in callback rereads the balance
 * five seconds later and hands control back to UiHandler, so the handler, the worker threads and
 * the callbacks all share the balance, token and flag fields.
 */
package com.valvivex.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.CallbackRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBack;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.wangyin.wepay.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SDKManager extends CommonSdkManager{
	String appid;
	private String RESPONSE_TYPE_CODE = "code";
	 /**
	  * Message codes for UiHandler; worker threads and callbacks post them so that dialogs are
	  * built in handleMessage rather than on the thread that produced the result.
	  */
	 private final int MSG_DISMISS_DLG = 0;
	 private final int MSG_PAY = 1;
	 private final int MSG_PAY_ERROR = 2;
	 private final int MSG_PAY_SUC = 3;
	private String sessionId = "";
	private String sessionType = "";
	private String zoneId = "";
	private String saveValue = "";
	private String pf = "";
	private String pfkey = "";
	private String acctType = "";
	private String tokenUrl = "";
	private int resId = 0;
	private byte[] appResData = null;
	private long OrderID = 0L;
	/**
	 * Last result code from the recharge plug-in callback; it stays at -100 until the first
	 * callback arrives.
	 */
	private int retCode = -100;
	private String token;
	private String notifyuri;
	private String rolelevel = "";
	/**
	 * Set to true once the recharge plug-in reports resultCode 0. While it is set, toSDKPay skips
	 * rereading the balance. It is cleared when MSG_PAY_SUC is handled or when the delayed balance
	 * read fails.
	 */
	boolean afterpay = false;
	/**
	 * Progress dialog created in the constructor; it is shown before each worker thread starts and
	 * dismissed by MSG_DISMISS_DLG or MSG_PAY.
	 */
	ProgressDialog pd = null;
	/**
	 * Recreated and bound in each onStart and unbound in onStop, so recharge calls from the
	 * MSG_PAY dialog depend on the activity being between those two calls.
	 */
	private UnipayPlugAPI unipayAPI = null;
	/**
	 * balance is read before a payment; balance2 is read five seconds after a successful recharge
	 * and compared with balance in MSG_PAY_SUC.
	 */
	int balance;
	int balance2;
	private String openid;
	private String access_tocken;
	private String paytocken;
	private String refresh_token;
	private String userId = "";
	private String userKey = "";
	/**
	 * Purchase amount from setPay. Coin counts are derived as (int)amount*10, so the cast
	 * truncates first: 6.9 becomes 6 and then 60.
	 */
	double amount ;
	/**
	 * Login platform from the last OnLoginNotify; the values 1 and 2 select different token types
	 * and request parameters throughout.
	 */
	int platform;
	/**
	 * Built as user_serverid "." user_id; for example, server 3 and user 1001 give "3.1001".
	 */
	String payorder;
    /**
     * Guards setPay so that only one payment flow starts. It is reset when the user answers a
     * dialog, leaves it with back or search, or when the channel-SDK path is taken.
     */
    boolean pressed;
	 OpenApiV3 openApi;
	 
    
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that constructs SDKManager.
     */
    Handler UiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
            	case MSG_PAY_SUC:
            	{
            		Log.e("AAAAAAAAAAAAAA", "PAY SUC ");
            		final AlertDialog.Builder dlg = new AlertDialog.Builder(ProjectTK.getContext());
            		// balance2 is the post-recharge balance and balance the one read before it.
            		// Only a strict increase counts as the recharge having arrived: 50 then 110
            		// opens the spend dialog, while 50 then 50 shows the delay notice.
            		if(balance2 > balance){
                		afterpay = false;

            			dlg.setTitle("确认")
            			.setMessage("充值成功！您的钻石数为" + balance2 + ",现在可以兑换钻石了！")
            			.setPositiveButton("是", new DialogInterface.OnClickListener(){
            		            public void onClick(DialogInterface dialog, int which)
            		            {
            		            	try{
            		            		// Clearing pressed here lets a later setPay start a new
            		            		// flow even while this spend request is still running.
            		            		pressed = false;

            		            		pd.show();
            			    		Thread thread = new Thread(new Runnable()
            			    		{
            			    		 public void run()
            			    		 {
            			    			 long ts = System.currentTimeMillis() / 1000;
            			    			Log.e("111111111", "ts ="+ts);
            			        		HashMap<String, String> params = new HashMap<String, String>();
            			        		
            			        		
            			    			// The order id plus the Unix-second timestamp becomes the
            			    			// app metadata for this pay call; for example, "3.1001"
            			    			// with ts 1000 gives "3.1001.1000".
            			    			payorder = SDKManager.getInsance().user_serverid+"."+SDKManager.getInsance().user_id;
            			        		openApi.setAppmeta(payorder +"."+ ts);

            			        		params.put("openid", openid);
            			        		params.put("openkey", access_tocken);
            			        		// Only platform 2 logins store a pay token (token type 2
            			        		// in OnLoginNotify), so this key is added just for them.
            			        		if(platform == 2)
            			        			params.put("pay_token", paytocken);
            			        		params.put("appid", appid);
            			        		params.put("ts", ts+"");
            			        		params.put("pf", pf);
            			        		params.put("pfkey", pfkey);
            			        		// The cast binds before the multiply: amount 6.9 gives
            			        		// (int)6.9 = 6 and then "60".
            			        		params.put("amt", ""+(int)amount*10);
            			        		params.put("zoneid", "1");
            			        		try
            			        		{
            			        			openApi.pay(platform, "/pay_yyb_hl2", params,  "https");
            			        		}
            			        		catch (OpensnsException e1)
            			        		{
            			        			e1.printStackTrace();
            			        			// The error dialog is posted but execution continues,
            			        			// so MSG_DISMISS_DLG below still hides the progress
            			        			// dialog on both outcomes.
            			        			UiHandler.sendEmptyMessage(MSG_PAY_ERROR);
            			        		}
            			    			  Message message = new Message();
            			                      message.what = MSG_DISMISS_DLG;
            			                      UiHandler.sendMessage(message);
            			    		 }
            			    		});
            			    		thread.start();
            		            }catch(Exception e){
            		            	e.printStackTrace();
            				}
            			    } })
            			.show().setCanceledOnTouchOutside(false);
            		}else {
            			afterpay = false;

            			dlg.setTitle("确认")
            			.setMessage("您的钻石数为" + balance2 + "您的支付渠道充值到账有延迟，请稍后。")
            			.setPositiveButton("确认", null)
            			.show();  
            		}
            		break;
            	}
	            case MSG_DISMISS_DLG:
	            {
	            	pd.dismiss();
	                break;
	            }
	            case MSG_PAY:
	            {
	            	// Reached after the balance read in toSDKPay finishes, whether or not it
	            	// succeeded; a failed read leaves balance at its previous value.
	            	pd.dismiss();
	            	

	            	int number = (int)amount;
            		// Each unit of amount costs ten coins. Amount 6 needs 60, so a balance of 50
            		// takes the recharge branch, and 60 or more takes the spend branch.
            		if(balance<number*10){

	            		AlertDialog.Builder dlg = new AlertDialog.Builder(ProjectTK.getContext());
	            		// Back and search keys clear pressed so the user can retry after leaving
	            		// the dialog without pressing a button; returning false keeps the default
	            		// key handling.
	            		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {		
	            			@Override
	            			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            				if(keyCode==KeyEvent.KEYCODE_BACK)
	            					pressed= false;
	            				if(keyCode==KeyEvent.KEYCODE_SEARCH)
	   	    	    			 	pressed= false;
	            				return false;
	            			}
	            		});
	            		dlg.setTitle("确认")
	            			.setMessage("您的钻石数为" + balance + "，不足以兑换钻石，是否需要充值钻石数？")
	            			.setPositiveButton("是", new DialogInterface.OnClickListener(){
	            		            public void onClick(DialogInterface dialog, int which)
	            		            {
	            		    	 	pressed= false;

	            		    		// Plug-in settings are applied just before each recharge
	            		    		// because unipayAPI is rebuilt in every onStart.
	            		    		unipayAPI.setEnv("release");
	            		            unipayAPI.setOfferId(appid); 
	            		    		unipayAPI.setLogEnable(true);
	            		    		   
	            		    		// The coin icon is decoded and PNG-encoded at quality 100 so
	            		    		// that its bytes can be passed to the recharge call.
	            		    		Bitmap bmp = BitmapFactory.decodeResource(ProjectTK.getContext().getResources(), R.drawable.zuanshi); 
	            		    		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
	            		    		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos); 
	            		    		byte[] appResData = baos.toByteArray(); 
	            		    		OrderID = System.currentTimeMillis()/1000;
	            		    		try {
										// Platform 2 pays with the pay token and platform 1 with
										// the access token, each with its own session id and type
										// strings; any other platform value launches nothing.
										if(platform==2)
											unipayAPI.SaveGameCoinsWithNum(openid, paytocken, "openid", "kp_actoken", "1", pf, pfkey, "common",
													(int)amount*10+"", false, appResData);
										else if(platform==1)
											unipayAPI.SaveGameCoinsWithNum(openid, access_tocken, "hy_gameid", "wc_actoken", "1", pf, pfkey, "common",
													(int)amount*10+"", false, appResData);
									} catch (RemoteException e) {
										e.printStackTrace();
									}	

	            		    		}                               
	            		    })
	            			.setNegativeButton("否", new DialogInterface.OnClickListener()
	            		    {
	            		           public void onClick(DialogInterface dialog, int which){ pressed = false;}
	            		    }).show().setCanceledOnTouchOutside(false);

            		}else
            		{

            			// Enough coins: the user is asked to confirm, and the coins are spent
            			// through the same worker-thread pay request used after a recharge.
            			AlertDialog.Builder dlg = new AlertDialog.Builder(ProjectTK.getContext());
	            		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {		
	            			@Override
	            			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	            				if(keyCode==KeyEvent.KEYCODE_BACK)
	            					pressed= false;
	            				if(keyCode==KeyEvent.KEYCODE_SEARCH)
	   	    	    			 	pressed= false;
	            				return false;
	            			}
	            		});
	            		
	    	    		dlg.setTitle("确认")
	            			.setMessage("您的钻石数为" + balance + "，要兑换钻石吗？")
	            			.setPositiveButton("是", new DialogInterface.OnClickListener(){
	            		            public void onClick(DialogInterface dialog, int which)
	            		            {
	            		            	try{
	            		            		pressed = false;

	            		            		pd.show();
	            			    		Thread thread = new Thread(new Runnable()
	            			    		{
	            			    		 public void run()
	            			    		 {
	            			    			 long ts = System.currentTimeMillis() / 1000;
	            			    			Log.e("111111111", "ts ="+ts);
	            			        		HashMap<String, String> params = new HashMap<String, String>();
	            			        		
	            			        		
	            			    			payorder = SDKManager.getInsance().user_serverid+"."+SDKManager.getInsance().user_id;
	            			        		openApi.setAppmeta(payorder +"."+ ts);

	            			        		params.put("openid", openid);
	            			        		params.put("openkey", access_tocken);
	            			        		if(platform == 2)
	            			        			params.put("pay_token", paytocken);
	            			        		params.put("appid", appid);
	            			        		params.put("ts", ts+"");
	            			        		params.put("pf", pf);
	            			        		params.put("pfkey", pfkey);
	            			        		params.put("amt", ""+(int)amount*10);
	            			        		params.put("zoneid", "1");
	            			        		try
	            			        		{
	            			        			openApi.pay(platform, "/pay_yyb_hl2", params,  "https");
	            			        		}
	            			        		catch (OpensnsException e1)
	            			        		{
	            			        			e1.printStackTrace();
	            			        			UiHandler.sendEmptyMessage(MSG_PAY_ERROR);
	            			        		}
	            			    			  Message message = new Message();
	            			                      message.what = MSG_DISMISS_DLG;
	            			                      UiHandler.sendMessage(message);
	            			    		 }
	            			    		});
	            			    		thread.start();
	            		            }catch(Exception e){
	            		            	e.printStackTrace();
	            				}
	            		    		
	            		    		}                               
	            		    })
	            			.setNegativeButton("否", new DialogInterface.OnClickListener()
	            		    {
	            		           public void onClick(DialogInterface dialog, int which){ pressed = false;}
	            		    }).show().setCanceledOnTouchOutside(false);
	    	    		

            			
            		}
	            	
	                break;
	            }
	            case MSG_PAY_ERROR:
	            {
            		// Shared by the failure paths: a failed spend request, a failed post-recharge
            		// balance read, and any recharge result other than 0 or 2.
            		Log.e("AAAAAAAAAAAAAA", "PAY ERROR ");
	            	new AlertDialog.Builder(ProjectTK.getContext())
	    			.setTitle("确认")
	    			.setMessage("支付发生错误")
	    			.setPositiveButton("确定", null)
	    			.show();

	                break;
	            }
	            
	            
	            default:
	                break;
            }

            super.handleMessage(msg);
        }
    };
    
    
	public SDKManager() 
    {
		// Starts logged out; isLoginSuccess becomes true only when OnLoginNotify reports flag 0.
		isLogin = false;
		isLoginSuccess = false;
		mSrcType = ChannelIDS.ACCOUNT_TYPE_YYB_HL2;
		mIsNeedAddLogoutNode = true;
		mIsNeedCreateFAQ = false;
		mIsNeedCreateUsercenter = false;
		mIsNeedGuest = false;
		mIsNotCheckUpdate = false;
		mIsPlayVideo = ChannelIDS.PLAY_VIDEO_THIRD_LOGO;
		mIsShowTittle = false;
		mIsSkipCheck = false;
		((ProjectTK) ProjectTK.getContext()).projectID = "YOUR_QQ_APP_ID";
        	
		// When WGPlatform reports a different activity, the activity is finished, and appid,
		// openApi, pd and the observer below are not set up.
		if(WGPlatform.IsDifferentActivity((ProjectTK) ProjectTK.getContext())) {
			((ProjectTK) ProjectTK.getContext()).finish();
		} else {
			appid = "YOUR_QQ_APP_ID";
			String appkey = "YOUR_QQ_APP_KEY";
			
			FastSdk.init(ProjectTK.getContext());
			FastSdk.getChannelInterface().onCreate(ProjectTK.getContext());
			//设置初始化和充值回调
			InitCallback initCallback = new InitCallback() {
				@Override
				public void onInitSuccess(String s) {
				}
				@Override
				public void onInitFail(String s) {
				}
			};
			PayCallback payCallback = new PayCallback() {
				@Override
				public void onSuccess(String param) {
				}
				@Override
				public void onFail(String param) {
				}
			};
			// Registers the two callbacks above; both have empty bodies, so init and payment
			// results from the channel SDK are not acted on here.
			FastSdk.getChannelInterface().applicationInit(ProjectTK.getContext(), initCallback, payCallback);
			
			// The same appid and appkey serve the server API and MsdkBaseInfo; offerId reuses
			// appid, which setOfferId also receives before a recharge.
			openApi = new OpenApiV3(appid, appkey);
			openApi.setServerName(ProjectTK.getContext().getString(R.string.msdk_server_name));
			MsdkBaseInfo baseInfo = new MsdkBaseInfo();
			baseInfo.qqAppId = appid;
			baseInfo.qqAppKey = appkey;
			baseInfo.offerId = appid;
			baseInfo.wxAppId = "YOUR_WX_APP_ID";
			baseInfo.wxAppKey = "YOUR_WX_APP_KEY";
			
			WGPlatform.Initialized((ProjectTK) ProjectTK.getContext(), baseInfo);
			WGPlatform.WGSetPermission(16777215);
			// Hands the intent that launched the activity to WGPlatform; onNewIntent does the same
			// for later intents.
			WGPlatform.handleCallback(((ProjectTK) ProjectTK.getContext()).getIntent());
			WGPlatform.WGSetObserver(new MsdkCallback());
	    	pd = new ProgressDialog(ProjectTK.getContext());
	    	// Cancelable, so the user can dismiss the wait dialog while a worker thread is still
	    	// running.
	    	pd.setCancelable(true);
			pd.setIndeterminate(false);
			pd.setMessage("请稍等。。。");
		}
    }
	
	
	/**
	 * Receives results from the recharge plug-in; it is attached to unipayAPI in onStart.
	 */
	IUnipayServiceCallBack.Stub unipayStubCallBack = new IUnipayServiceCallBack.Stub()
    {
		@Override
		public void UnipayNeedLogin() throws RemoteException 
		{
			Log.i("UnipayPlugAPI", "UnipayNeedLogin");
			// A login request from the plug-in is answered by logging out of WGPlatform and the
			// game.
			toLogout();	
		}

		@Override
		public void UnipayCallBack(int resultCode, int payChannel, int payState,
				int providerState, int saveNum, String resultMsg, String extendInfo)
				throws RemoteException 
		{
			Log.i("UnipayPlugAPI", "UnipayCallBack \n\n" +
					"resultCode = " + resultCode + "\n" +
					"payChannel = " + payChannel + "\n" +
					"payState = " + payState + "\n" +
					"providerState = " + providerState + "\n" +
					"saveType = " + extendInfo);
			// afterpay and retCode are written here, outside UiHandler, and are read later by
			// toSDKPay and by the handler.
			afterpay = resultCode == 0;
			retCode = resultCode;
            // Result 0 is success and 2 is treated as a cancel, as the comment says, so only other
            // codes show the error dialog.
            if (resultCode == 0) 
            {
            }
            else if(retCode == 2)//取消支付
            {
            }
            else
            {
        		UiHandler.sendEmptyMessage(MSG_PAY_ERROR);

            }
            
            // Before rereading the balance, checks the stored login: flag 2007 refreshes the
            // access token and 2008 starts a new login on the Weixin platform, matching the log
            // labels.
            if(resultCode == 0) {
				
            	LoginRet loginRet = new LoginRet();
                WGPlatform.WGGetLoginRecord(loginRet);
                Log.e("111111111", "AAAA"+loginRet.flag);
        			switch (loginRet.flag) {
        			case 0:
        				Log.e("111111111", "eFlag_Succ");
                    			
        				break;
        			
        			case 2007:
        				Log.e("111111111", "eFlag_WX_AccessTokenExpired");
        				WGPlatform.WGRefreshWXToken();
        				break;
        			case 2008:
        				Log.e("111111111", "eFlag_WX_RefreshTokenExpired");
        				WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
        				break;
        			default:
        				Log.e("111111111", "not expire");
        				break;
        			}
            	
			// A fresh Timer for each successful recharge runs a single balance read 5000 ms later.
			Timer t = new Timer(); 
			class BalanceCheckTask extends TimerTask 
		    { 
		      public void run()      //要定时执行的代码 
		      { 
		    	// Cancelling first ends the timer's thread once this run finishes, since nothing
		    	// else is scheduled on it.
		    	t.cancel();
		  		long ts = System.currentTimeMillis() / 1000;
		  		HashMap<String, String> params = new HashMap<String, String>();

		  		params.put("openid", openid);
		  		params.put("openkey", access_tocken);
		  		if(platform == 2)
		  		{
		  			Log.e("111111111", "platform = SQ");
		  			params.put("pay_token", paytocken);
		  		}
		  		else Log.e("111111111", "platform = WX");
		  		params.put("appid", appid);
		  		params.put("ts", ts+"");
		  		params.put("pf", pf);
		  		params.put("pfkey", pfkey);
		  		params.put("zoneid", "1");
		  		
		  		Log.e("111111111", "openid ="+openid);
		  		Log.e("111111111", "appid = WX"+appid);
		  		Log.e("111111111", "pf = WX"+pf);
		  		
		  		try {
					// On failure, afterpay is cleared so that the next toSDKPay rereads the
					// balance, and MSG_PAY_SUC is not sent.
					balance2  = openApi.api_get_balance(platform, "/mpay/get_balance_m", params, "https");
		  		} catch (OpensnsException e) {
						e.printStackTrace();
						afterpay = false;
						UiHandler.sendEmptyMessage(MSG_PAY_ERROR);
						return;
		  		}
		  		
		  	  UiHandler.sendEmptyMessage(MSG_PAY_SUC);

		      } 
		   } 
		  BalanceCheckTask task = new BalanceCheckTask(); 
		  
		  t.schedule(task,5000); 

            }
		}	
	};  
	
	/**
	 * Runs on the UI thread and reacts only when the stored login belongs to none of the three
	 * known platform ids, in which case it shows a toast; a known platform leads to no action.
	 */
	public void letUserLogin() {
		((ProjectTK) ProjectTK.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		LoginRet ret = new LoginRet();
        		WGPlatform.WGGetLoginRecord(ret);
        	if(ret.platform==WeGame.QQPLATID||ret.platform==WeGame.QQHALL||ret.platform==WeGame.WXPLATID){
        	}else{
        		Toast.makeText(ProjectTK.getContext(), "letUserLogin error!!!", Toast.LENGTH_LONG).show();
        	}
            }
        });
	
	}
	 /**
	  * WGPlatform observer registered in the constructor; it copies login data into the shared
	  * fields that the pay requests read.
	  */
	 class MsdkCallback implements WGPlatformObserver {
	    	@Override
			public void OnLoginNotify(LoginRet ret) {
	    		System.out.println("platform = "+ ret.platform);
	    		System.out.println("ret.flag = "+ ret.flag);
	    		System.out.println("ret.desc = "+ ret.desc);
	    		
	    		// platform is updated for every notification, including failed ones, before the
	    		// flag is checked.
	    		platform = ret.platform;
	    		
	    		Logger.d("called");
	    		Logger.d("ret.flag"+ret.flag);
	    		switch (ret.flag) {
	    		case 0: {
	    			if (platform==2) {
	    				openid = ret.open_id;
	    				pf = ret.pf;
	    				pfkey = ret.pf_key;
	    				userId = ret.open_id;
	    	        	// Platform 2 logins take token type 1 as the access token and type 2 as
	    	        	// the pay token; other types are ignored.
	    	        	for (TokenRet tr : ret.token) {
	    					switch (tr.type) {
	    					case 1:
	    						//登陆成功的游戏，可以带给服务器验证票据（ret.platform平台值：1为微信；2为手Q）
	    						access_tocken = tr.value;
	    						break;
	    					case 2:
	    						paytocken = tr.value;
	    						break;
	    					default:
	    						break;
	    					}
	    				}
	    			}
	    			else if(platform==1){
	    				openid = ret.open_id;
	    				pf = ret.pf;
	    				pfkey = ret.pf_key;
	    	        	// Platform 1 logins take type 3 as the access token and type 5 as the
	    	        	// refresh token.
	    	        	for (TokenRet tr : ret.token) {
	    					switch (tr.type) {
	    					case 3:
	    						//登陆成功的游戏，可以带给服务器验证票据（ret.platform平台值：1为微信；2为手Q）
	    						access_tocken = tr.value;
	    						break;
		
	    					case 5:
	    						refresh_token = tr.value;
	    						break;
	    					default:
	    						break;
	    					}
	    				}
	    			}
					// Any other platform value skips token parsing but still marks success and
					// logs in with whatever openid and token are already stored.
					isLoginSuccess = true;
					
					String type;
					// Platform 1 maps to type "wx" and everything else to "qq"; platform 2 with
					// token abc and openid X gives "login_access_hl?sessionID=abc&uid=X&type=qq".
					if(platform == 1){
						type = "wx";
					}
					else {
						type = "qq";
					}
						String url = "login_access_hl?sessionID=" + access_tocken + "&uid=" + openid + "&type=" + type;
						login(url,openid);

	    			break;
	    		}
	    		case 2000:
	    		case 2002: {
	    			// Flags 2000 and 2002 show a dialog saying that the client app must be
	    			// installed and logged in.
	    			new AlertDialog.Builder(ProjectTK.getContext())
	    			.setTitle("确认")
	    			.setMessage("安装并登陆微信才可以登陆游戏！")
	    			.setPositiveButton("是", null)
	    			.show();
	    			break;
	    		}
	    		case 2001:
	    		case 2004: {
	    			Logger.d(ret.desc);
	    			break;
	    		}
	    		case 2005: {
	    			// Flag 2005 refreshes openid, pf, pfkey and the type 3 and type 5 tokens
	    			// without calling login again or setting isLoginSuccess.
	    			openid = ret.open_id;
	    			pf = ret.pf;
	    			pfkey = ret.pf_key;
	    			for (TokenRet tr : ret.token) {
	    				switch (tr.type) {
	    				case 3:
	    					access_tocken = tr.value;
	    					break;
	    				case 5:
	    					refresh_token = tr.value;
	    					break;
	    				default:
	    					break;
	    				}
	    			}
	    			break;
	    		}
	    		default: {
	    			break;
	    		}
	    		}
	    	}

	    	@Override
			public void OnShareNotify(ShareRet ret) {
	    		
	    		Logger.d("called");
	    		
	    		// Share results are only logged, whatever the flag.
	    		switch(ret.flag){
	    		case 1001:
	    		case 1003:{
	    			Logger.d(ret.desc);
	    			break;
	    		}
	    		case 2000:
	    		case 2001:
	    		case 2002:{
	    			Logger.d(ret.desc);
	    			break;
	    		}
	    		default:{
	    			break;
	    		}
	    		}
	    	}

	    	@Override
			public void OnWakeupNotify(WakeupRet ret) {
	    		Logger.d("OnWakeupNotify called");
	    		logCallbackRet(ret);
	    		
	    		// A successful wakeup triggers the login-platform check on the UI thread.
	    		if (ret.flag == 0) {
	            ((ProjectTK) ProjectTK.getContext()).runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    SDKManager.this.letUserLogin();
	                }
	            });
	    		}
	    	}
	    	private void logCallbackRet(CallbackRet cr) {
	    		Logger.d(cr.toString() + ":flag:" + cr.flag);
	    		Logger.d(cr.toString() + "desc:" + cr.desc);
	    		Logger.d(cr.toString() + "platform:" + cr.platform);
	    	}

	    	@Override
			public void OnRelationNotify(RelationRet relationRet) {
	    		Logger.d("OnRelationNotify"+relationRet);
	    		
	    	}

	    	@Override
			public void OnLocationNotify(RelationRet relationRet) {
	    		Logger.d(relationRet);
	    		
	    	}

	    	@Override
			public void OnFeedbackNotify(int flag, String desc) {
	    		Logger.d(String.format(Locale.CHINA, "flag: %d; desc: %s;", flag, desc));
	    	}
	    	
			@Override
			public String OnCrashExtMessageNotify() {
				// Returns a message stamped with the current local time in yyyy-MM-dd HH:mm:ss
				// form.
				Logger.d(String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
				String userAction = "Upload extra crashing message on ";
				Date nowTime = new Date();
				SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				userAction += time.format(nowTime);
				return userAction;
			}

	    }


	
	
	public void setTocken(String tocken){
		this.token = tocken;
		}
	
	public void setNotifyuri(String notifyuri){
			this.notifyuri = notifyuri;
			Log.v("pay url", notifyuri);
			}
	
	@Override
	public void toSDKPay(){
		// The order id has the same server.user form used by the spend request, for example
		// "3.1001".
		payorder = getInsance().user_serverid+"."+getInsance().user_id;
		System.out.println("heheheheheheheh is under examin = " +user_isunderexamin + payorder);
		// When user_isunderexamin is 0, the whole purchase goes to the channel SDK and the method
		// returns. The label is ten coins per unit and the price argument is the truncated amount
		// times 100, so amount 6 gives "60" plus the label and 600.
		if(user_isunderexamin==0){
			pressed=false;
			FastSdk.getChannelInterface().pay(ProjectTK.getContext(),
					openid,((int)amount*10)+"钻石", (int)amount*100, payorder);
			return;
		}
		try{
    		pd.show();
    		payorder = getInsance().user_serverid+"."+getInsance().user_id;
    		
    		LoginRet loginRet = new LoginRet();
            WGPlatform.WGGetLoginRecord(loginRet);
            Log.e("111111111", "AAAA"+loginRet.flag);
            // The same login-record token check as the one run after a recharge.
            switch (loginRet.flag) {
            case 0:
            	Log.e("111111111", "eFlag_Succ");
                    	
            	break;
            
            case 2007:
            	Log.e("111111111", "eFlag_WX_AccessTokenExpired");
            	WGPlatform.WGRefreshWXToken();
            	break;
            case 2008:
            	Log.e("111111111", "eFlag_WX_RefreshTokenExpired");
            	WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
            	break;
            default:
            	Log.e("111111111", "not expire");
            	break;
            }
            
    		// The balance is read off the UI thread; MSG_PAY then continues the flow on UiHandler.
    		Thread thread = new Thread(new Runnable()
    		{
    		 public void run()
    		 {
    			 long ts = System.currentTimeMillis() / 1000;
        		HashMap<String, String> params = new HashMap<String, String>();

        		params.put("openid", openid);
        		params.put("openkey", access_tocken);
        		if(platform == 2)
        		{
        			Log.e("111111111", "platform = SQ");
        			params.put("pay_token", paytocken);
        		}
        		else Log.e("111111111", "platform = WX");
        		params.put("appid", appid);
        		params.put("ts", ts+"");
        		params.put("pf", pf);
        		params.put("pfkey", pfkey);
        		params.put("zoneid", "1");
        		
        		Log.e("111111111", "openid ="+openid);
        		Log.e("111111111", "appid = WX"+appid);
        		Log.e("111111111", "pf = WX"+pf);
        		
        		try {
        			// After a successful recharge, the stored balance is kept instead of being
        			// reread.
        			if(!afterpay)
        				balance  = openApi.api_get_balance(platform, "/mpay/get_balance_m", params, "https");
        		} catch (OpensnsException e) {
   					// On failure, balance keeps its old value and MSG_PAY is still sent.
   					e.printStackTrace();
        		}
    			  Message message = new Message();
                    message.what = MSG_PAY;
                    UiHandler.sendMessage(message);
    		 }
    		});
    		thread.start();
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
	@Override
	public void toSDKLogin(){
		// Opens the LoginSelect screen and clears isLoginSuccess until OnLoginNotify sets it
		// again.
		Intent intent=new Intent(ProjectTK.getContext(),LoginSelect.class);
		ProjectTK.getContext().startActivity(intent);
		isLoginSuccess = false;
	}
	
	@Override
	public void toGetLoginRepost(String mStringLoginRepost) {
	}

	@Override
	public void toShowFlow(){
	}

	@Override	
	public void toHideFlow(){
	}
	
	@Override	
	public void toLevelUP(){
		
	}
	@Override	
	public void toEnterGame(){		
	}

	@Override	
	public void toCreateRole(){
	}
	
	@Override	
	public void toOpenCenter(){
	}
	
	@Override	
	public void toOpenFAQ(){
	}
	
	@Override	
	public void toOpenBBS(){
	}

	@Override	
	public void toLogout(){	
		// Logs out of WGPlatform first, then runs the base-class game logout.
		WGPlatform.WGLogout();
		toGameLogout();
	}

	@Override
	public void onResume(){
		super.onResume();
        WGPlatform.onResume();
        FastSdk.getChannelInterface().onResume(ProjectTK.getContext());
	}
	
	@Override
	public void onStart() 
	{
		FastSdk.getChannelInterface().onStart(ProjectTK.getContext());
        // A new UnipayPlugAPI is created and bound on each start, pairing with the unbind in
        // onStop.
        unipayAPI = new UnipayPlugAPI(ProjectTK.getContext());
        unipayAPI.setCallBack(unipayStubCallBack);
        unipayAPI.bindUnipayService();
		super.onStart();
	}
	
	@Override
	public void onStop() 
	{
		FastSdk.getChannelInterface().onStop(ProjectTK.getContext());
		unipayAPI.unbindUnipayService();
		super.onStop();
	}
	
	@Override
	public void onPause() 
	{
		FastSdk.getChannelInterface().onPause(ProjectTK.getContext());
        WGPlatform.onPause();
	}

	public void onDestory(){
		FastSdk.getChannelInterface().onDestroy(ProjectTK.getContext());
        WGPlatform.onDestory((ProjectTK) ProjectTK.getContext());
	}
	
	@Override
	public void onNewIntent(Intent intent){
		// Both branches hand the intent to WGPlatform; only the log line differs.
		if (WGPlatform.wakeUpFromHall(intent)) {
        	Logger.d("LoginPlatform is Hall");
        	Logger.d(intent);
        	WGPlatform.handleCallback(intent);
        } else {
        	Logger.d("LoginPlatform is not Hall");
        	Logger.d(intent);
        	WGPlatform.handleCallback(intent);
        }
    }
	
	@Override
	public void setPay(int amount,int payid){
		// Stores amount and payid, then sends MSG_PAY to mHandler only if no flow is pending;
		// while pressed is true, further calls just overwrite amount and payid.
		this.amount = amount;
		this.payid = payid;
		if(!pressed){
			pressed=true;
			mHandler.sendEmptyMessage(MSG_PAY);
		}
	}
	
}
