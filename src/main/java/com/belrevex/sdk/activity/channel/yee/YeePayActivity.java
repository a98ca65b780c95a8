/*
 * Takes a prepaid phone-card number and password and submits them to the charge server as payment.
 * onCreate reads amount, callBackInfo, chargeOpenApiUrl and notifyUrl from the intent extras,
 * makes both back controls finish the screen, and fills two spinners from array resources. On the
 * pay button, the first spinner's position selects a channel code and the required number and
 * password lengths, and the second selects the card's face value. Input is rejected when face
 * value times 100 differs from amount or a length is wrong; otherwise an asynchronous GET is sent.
 * The progress dialog and the response are both handled through callbacks.
 */
package com.belrevex.sdk.activity.channel.yee;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.Loadding;
import com.belrevex.sdk.BelrevexToast;
import com.belrevex.sdk.activity.Util;

import java.util.HashMap;
import java.util.Map;

public class YeePayActivity extends Activity
{
	/**
	 * Comes from the "amount" extra and is compared with face value × 100, so it is counted in
	 * hundredths.
	 */
	private int amount;
	private String callBackInfo;
	private String chargeOpenApiUrl;
	private String notifyUrl;
	/**
	 * Created in Loadding.show and dismissed in hidden; both callbacks share this one field.
	 */
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and view ids are found by name at run time, so the layout has to define every id
		// name used below.
		setContentView(getResources().getIdentifier("hl_pay_yee", "layout", getPackageName()));
		//返回
		Button returnButton = (Button) findViewById(Util.getResID (this,"hl_return_btn01","id"));
		returnButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				YeePayActivity.this.finish();
			}
		});
		View returnView = findViewById(Util.getResID (this,"hl_return_view","id"));
		returnView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				YeePayActivity.this.finish();
			}
		});
		// All four order values are read once here and stay fixed while the screen is open.
		Bundle bundle = getIntent().getExtras();
		amount = bundle.getInt("amount");
		callBackInfo = bundle.getString("callBackInfo");
		chargeOpenApiUrl = bundle.getString("chargeOpenApiUrl");
		notifyUrl = bundle.getString("notifyUrl");
		Spinner spinner1 = (Spinner) findViewById(Util.getResID (this,"Spinner01","id"));
        // The item order in "plantes1" (card types) and "plantes2" (face values) must match the
        // switch cases in the click handler, which work only by position.
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this, Util.getResID (this,"plantes1","array"), android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(adapter1);
        spinner1.setOnItemSelectedListener(new SpinnerSelectedListener());
        spinner1.setVisibility(View.VISIBLE);
        Spinner spinner2 = (Spinner) findViewById(Util.getResID (this,"Spinner02","id"));
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, Util.getResID (this,"plantes2","array"), android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(adapter2);
        spinner2.setOnItemSelectedListener(new SpinnerSelectedListener());
        spinner2.setVisibility(View.VISIBLE);
		Button btn_yeepay = (Button) findViewById(Util.getResID (this,"btn_yeepay","id"));
		btn_yeepay.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The views are looked up on each click, so the current text is what gets read.
				TextView cardNoView = (TextView) findViewById(getResources().getIdentifier("hl_pay_account", "id", getPackageName()));
				TextView cardPwdView = (TextView) findViewById(getResources().getIdentifier("hl_pay_pwd", "id", getPackageName()));
    			String p1_MerId = AbstractBelrevexChannelInterfaceImpl.hcii.getBelrevexPayChannelInfo().getYeepay_p1_MerId();
				String pa8_cardNo = cardNoView.getText().toString();
    			String pa9_cardPwd = cardPwdView.getText().toString();
    			String pd_FrpId = null;
    			int cardNoLength = 0, cardPwdLength = 0;
    			String pa7_cardAmt = null;
    			// Example: position 1 gives "UNICOM" with a 15-character number and a 19-character
    			// password. A position not listed leaves both lengths at 0, so any non-empty input
    			// fails the length checks.
    			switch(spinner1.getSelectedItemPosition())
    			{
    			case 0:
    				pd_FrpId = "SZX";
    				cardNoLength= 17;
    				cardPwdLength = 18;
    				break;
    			case 1:
    				pd_FrpId = "UNICOM";
    				cardNoLength = 15;
    				cardPwdLength = 19;
    				break;
    			case 2:
    				pd_FrpId = "TELECOM";
    				cardNoLength = 19;
    				cardPwdLength = 18;
    				break;
    			}
    			switch(spinner2.getSelectedItemPosition())
    			{
    			case 0:
    				pa7_cardAmt = "10";
    				break;
    			case 1:
    				pa7_cardAmt = "20";
    				break;
    			case 2:
    				pa7_cardAmt = "30";
    				break;
    			case 3:
    				pa7_cardAmt = "100";
    				break;
    			}
    			// Example: spinner2 at position 1 gives "20", and 20 × 100 = 2000, so only an
    			// amount of 2000 passes. The checks run in order, so only the first failure is
    			// reported.
    			if(Integer.parseInt(pa7_cardAmt)*100 != amount)
    			{
    				Toast.makeText(YeePayActivity.this, "面值必须与支付金额一致！", Toast.LENGTH_LONG).show();
    			}else if(pa8_cardNo.length() != cardNoLength){
    				Toast.makeText(YeePayActivity.this, "卡号输入错误！", Toast.LENGTH_LONG).show();
    			}else if(pa9_cardPwd.length() != cardPwdLength){
    				Toast.makeText(YeePayActivity.this, "密码输入错误！", Toast.LENGTH_LONG).show();
    			}else{
    				// callBackInfo is sent as pa_MP, and the card number and password go in the
    				// request parameters together with the merchant id from the channel info.
    				Map<String, String> params = new HashMap<String, String>();
    				params.put("p1_MerId", p1_MerId);
    				params.put("pa_MP", callBackInfo);
    				params.put("pa7_cardAmt",  pa7_cardAmt);
    				params.put("pa8_cardNo",  pa8_cardNo);
    				params.put("pa9_cardPwd", pa9_cardPwd);
    				params.put("pd_FrpId", pd_FrpId);
    				params.put("notifyUrl", notifyUrl);
    				// show and hidden bracket the request; if hidden runs before show has created
    				// progressDialog, the field is still null.
    				AccessHttpService.doAsynncGet(chargeOpenApiUrl+"/yeepay2.hl", params, new Loadding()
    				{
    		            
    		            @Override
    		            public void show()
    		            {
    		                progressDialog =  ProgressDialog.show(YeePayActivity.this, "数据请求中", "请稍后", true, false);
    		            }
    		            
    		            @Override
    		            public void hidden()
    		            {
    		                progressDialog.dismiss();
    		            }
    		        }, new AsyncHttpResponse()
    				{
    					@Override
    					public void getMsg(final int status, final String msg)
    					{
    						// Toasts and finish are posted to the UI thread instead of running
    						// inside the callback.
    						YeePayActivity.this.runOnUiThread(new Runnable()
    						{
    							@Override
    							public void run()
    							{
    								// Only status 1 reads the body; any other status is shown in a
    								// toast and the screen stays open.
    								if(1 == status)
    								{
    									if(!Util.checkHttpResponse(msg))
    									{
    										BelrevexToast.makeText(YeePayActivity.this,"请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
    									}else{
    										Log.d("fastaccess","请求结果："+msg);
    										JSONObject jo = JSON.parseObject(msg);
    										// The server's "msg" value is shown, and the screen
    										// then closes whatever that message says.
    										Toast.makeText(YeePayActivity.this, jo.getString("msg"), Toast.LENGTH_LONG).show();
    										YeePayActivity.this.finish();//关闭自身
    									}
    								}else{
    									BelrevexToast.makeText(YeePayActivity.this, "请求失败，status="+status, Toast.LENGTH_LONG).show();
    								}
    							}
    						});
    					}
    				});
    			}
			}
		});
	}
	
	/**
	 * One instance is attached to each spinner.
	 */
	private class SpinnerSelectedListener implements OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
        	Log.w("fastaccess", " position= "+position+" id= "+id+" view="+view);
        	// With no row view, a selection at position 0 is moved to 1; otherwise the row is cast
        	// to TextView, which holds for simple_spinner_item, and its text is painted black.
        	if( view == null )
        	{
        		if(position == 0 )
        		{
        			parent.setSelection(1);
        		}
        	}else{
        		((TextView) view).setTextColor(Color.BLACK);
        	}
		}

		/**
		 * Nothing is done when the selection is cleared.
		 */
		public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
