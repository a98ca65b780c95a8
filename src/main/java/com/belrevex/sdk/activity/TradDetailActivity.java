/*
 * Fetches the user's order history, splits it into all, successful and unsuccessful lists, and
 * shows each list in a tab backed by a DetailList activity. The request runs asynchronously behind
 * a progress dialog. Its callback is moved onto the UI thread, builds the lists with putData and
 * then adds the three tabs. DetailList gets its data by calling getListByType on the static tda,
 * which onCreate sets to the current instance, so the lists must exist before the tabs are added.
 */
package com.belrevex.sdk.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.impl.belrevex.BelrevexPayChannelInfo;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.Loadding;
import com.belrevex.sdk.BelrevexToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TradDetailActivity extends ActivityGroup {
	/**
	 * Set to the most recently created instance; DetailList reads resultMap through it.
	 */
	public static TradDetailActivity tda = null;
	private TabHost mTabHost;
	/**
	 * Keys 0, 1 and 2 map to the all, successful and unsuccessful records, filled by putData.
	 */
	private Map<Integer, List<Map<String, Object>>> resultMap = new HashMap<Integer, List<Map<String, Object>>>();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(Util.getResID(this, "hl_trad_detail",
				"layout"));
		tda = this;
		
		Button button01 = (Button) findViewById(Util.getResID(this,
				"hl_return_btn01", "id"));
		button01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TradDetailActivity.this.finish();
			}
		});
		View returnView=findViewById(Util.getResID(this,
                "hl_return_view", "id"));
        returnView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TradDetailActivity.this.finish();
            }
        });

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup();
		// The activity-manager form of setup is what lets tabs use Intents as their content.
		mTabHost.setup(this.getLocalActivityManager());

		Bundle bundle = this.getIntent().getExtras();
		// These come from the extras that PayActivity copies into this Intent.
		long uid = bundle.getLong("uid");
		String notLoginUid = bundle.getString("notLoginUid");
		final BelrevexPayChannelInfo channelInfo = AbstractBelrevexChannelInterfaceImpl.hcii
				.getBelrevexPayChannelInfo();

		String url = AbstractBelrevexChannelInterfaceImpl.hcii.getBuildPackageInfo()
				.getChargeOpenApiUrl();
		// Both ids are substituted as text by String.format, so a null notLoginUid appears as
		// "null".
		AccessHttpService.doAsynncGet(
				String.format(url + "/belrevex_order.hl?uid=%s&notLoginUid=%s",
						uid, notLoginUid), new Loadding() {
					@Override
					public void show() {
						progressDialog = ProgressDialog.show(TradDetailActivity.this, "数据请求中", "请稍后", true, false);
					}

					@Override
					public void hidden() {
						progressDialog.dismiss();
					}

				} , new AsyncHttpResponse() {

					@Override
					public void getMsg(final int status, final String msg) {
						TradDetailActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (1 == status) {
									// A response that fails Util.checkHttpResponse is reported as
									// a timeout, and no tabs are added.
									if(!Util.checkHttpResponse(msg)){
										BelrevexToast.makeText(TradDetailActivity.this, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
									}else{
										Log.d("fastaccess", "请求结果：" + msg);
										JSONArray array = JSON
												.parseArray(msg);
										// Must run before addTab, because the first addTab makes
										// that tab current and starts its DetailList, which reads
										// resultMap at once.
										putData(array, channelInfo);
										Intent intent = new Intent(
												TradDetailActivity.this,
												DetailList.class);
										// para selects the list key: 0 for all, 1 for successful,
										// 2 for unsuccessful.
										intent.putExtra("para", 0);
										Intent intent1 = new Intent(
												TradDetailActivity.this,
												DetailList.class);
										intent1.putExtra("para", 1);
										Intent intent2 = new Intent(
												TradDetailActivity.this,
												DetailList.class);
										intent2.putExtra("para", 2);

										mTabHost.addTab(mTabHost
												.newTabSpec("one")
												.setIndicator("全部")
												.setContent(intent));
										mTabHost.addTab(mTabHost
												.newTabSpec("two")
												.setIndicator("成功")
												.setContent(intent1));
										mTabHost.addTab(mTabHost
												.newTabSpec("three")
												.setIndicator("未成功")
												.setContent(intent2));

										// Colors the title of the tab that is selected at first.
										updateTab(mTabHost);

										// Recolors the titles on every switch so that only the
										// current tab's title is blue.
										mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
													public void onTabChanged(
															String tabId) {
														mTabHost.setCurrentTabByTag(tabId);
														updateTab(mTabHost);
													}
												});
									}
								} else {
									// Unlike in PayActivity, a failure here leaves the activity
									// open.
									BelrevexToast.makeText(TradDetailActivity.this, "请求失败，status="
											+ status, Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
	}

	/**
	 * Walks every tab indicator and colors its android.R.id.title text with TextColorBlue for the
	 * current tab and black for the others.
	 */
	private void updateTab(TabHost tabHost) {
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(this.getResources().getColorStateList(
						Util.getResID(this, "TextColorBlue",
								"color")));
			} else {
				tv.setTextColor(this.getResources().getColorStateList(
						android.R.color.black));
			}
		}
	}

	/**
	 * Builds one row map per order record; the same map object goes into list_All and into exactly
	 * one of list_Success or list_Fail.
	 */
	private void putData(JSONArray array, BelrevexPayChannelInfo channelInfo) {
		List<Map<String, Object>> list_All = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list_Success = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list_Fail = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject job = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("hl_desc", job.getString("status_desc"));
			String channel = job.getString("channel");
			// Compares the record's channel code with the configured codes; a code matching none
			// of them gets the label of the first channel in PayActivity's list.
			if (channel.equals(channelInfo.getYeepay_Channel())) {
				map.put("hl_pay_type", "充值卡支付");
			} else if (channel.equals(channelInfo.getWx_Channel())) {
				map.put("hl_pay_type", "微信支付");
			} else if (channel.equals(channelInfo.getCft_Channel())) {
				map.put("hl_pay_type", "财付通支付");
			} else if (channel.equals(channelInfo.getYj_Channel())) {
				map.put("hl_pay_type", "银行卡支付");
			} else if (channel.equals(channelInfo.getMm_Channel())) {
				map.put("hl_pay_type", "移动MM支付");
			} else if (channel.equals(channelInfo.getBd_Channel())) {
				map.put("hl_pay_type", "百度钱包支付");
			} else {
				map.put("hl_pay_type", "支付宝支付");
			}
			// money is in hundredths, so "250" becomes 2.5 followed by the yuan sign.
			map.put("hl_pay_count", Integer.parseInt(job.getString("money"))
					/ 100f + "元");
			map.put("hl_pay_time", job.getString("order_date"));
			// Only status "1" counts as unsuccessful; every other value is filed as successful.
			if (job.getString("status").equals("1")) {
				map.put("hl_result", "未成功");
				list_Fail.add(map);
			} else {
				map.put("hl_result", "成功");
				list_Success.add(map);
			}
			list_All.add(map);
		}

		// Replaces any earlier lists stored under the three keys.
		resultMap.put(0, list_All);
		resultMap.put(1, list_Success);
		resultMap.put(2, list_Fail);
	}

	/**
	 * Returns null for any type other than 0, 1 or 2, and also before putData has run.
	 */
	public List<Map<String, Object>> getListByType(int type) {
		return resultMap.get(type);
	}
}
