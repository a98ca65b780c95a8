/*
 * Payment screen: it shows the item name and price passed in the launching Intent, logs the
 * attempt to the server, then asks the server which payment channels are open and lists them.
 * Control goes from onCreate to initParameters, then to the asynchronous channel request, then
 * doPayChannels, and finally the pay button handler. The controller string is the shared state.
 * Each of its digits picks one row of channelPars for the list, and the same digit picks the
 * payment class when the button is pressed, so list position and string index must stay aligned.
 */
package com.belrevex.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.AccessHttpService;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.util.AsyncHttpResponse;
import com.belrevex.open.fastaccess.channel.util.Loadding;
import com.belrevex.sdk.BelrevexToast;
import com.belrevex.sdk.activity.channel.AbstractChannelPay;
import com.belrevex.sdk.activity.channel.ali.AliPay;
import com.belrevex.sdk.activity.channel.baidu.BaiduPay;
import com.belrevex.sdk.activity.channel.ten.TenPay;
import com.belrevex.sdk.activity.channel.yee.YeePay;
import com.belrevex.sdk.activity.channel.yj.YjPay;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends Activity {

    /**
     * These are copied from the Intent extras by initParameters and passed unchanged to whichever
     * channel object is built.
     */
    private String itemName;
    private int amount;
    private String callBackInfo;
    private String chargeOpenApiUrl;
    /**
     * Bundle.getLong gives 0 when the extra is missing; the value is boxed to Long here.
     */
    private Long uid;
    private String notLoginUid;
    private int channelId;

    /**
     * Holds one digit per open channel, in display order; this default is replaced by the server's
     * value before the list is built.
     */
    private String controller = "1234567";

    /**
     * Row n-1 describes channel digit n: a resource name, a label and, for some rows, a subtitle,
     * so rows have two or three entries.
     */
    private final String[][] channelPars = new String[][] {
            new String[] { "hl_sdk_ali", "支付宝支付", "推荐支付宝用户使用" },
            new String[] { "hl_sdk_yee", "充值卡支付" },
            new String[] { "hl_sdk_wx", "微信支付", "推荐微信用户使用" },
            new String[] { "hl_sdk_ten", "财付通支付", "推荐财付通用户使用" },
            new String[] { "hl_sdk_yj", "银行卡支付", "支持信用卡及储蓄卡" },
            new String[] { "hl_sdk_mm", "移动MM支付" },
            new String[] { "hl_sdk_bd", "百度钱包支付", "推荐百度钱包用户使用" } };

    /**
     * Created by the loader's show callback and dismissed by its hidden callback.
     */
    private ProgressDialog progressDialog;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is looked up by name at run time.
        this.setContentView(this.getResources().getIdentifier("hl_pay_main",
                "layout", this.getPackageName()));

        // Opens the order history, passing a copy of this activity's extras; TradDetailActivity
        // reads uid and notLoginUid from them.
        Button button = (Button) findViewById(Util.getResID(this,
                "hl_detail_btn01", "id"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this,
                        TradDetailActivity.class);
                Bundle bundle = PayActivity.this.getIntent().getExtras();
                intent.putExtras(new Bundle(bundle));
                PayActivity.this.startActivity(intent);
            }
        });

        button = (Button) findViewById(Util.getResID(this,
                "hl_return_btn01", "id"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayActivity.this.finish();
            }
        });
        // Both the return button and this view close the screen.
        View returnView=findViewById(Util.getResID(this,
                "hl_return_view", "id"));
        returnView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PayActivity.this.finish();
            }
        });
        if (!initParameters()) {

        }
    }

    private boolean initParameters() {
        Bundle bundle = this.getIntent().getExtras();
        this.itemName = bundle.getString("itemName");
        // The amount is an int that is shown divided by 100; the raw int goes to the server and to
        // the channels.
        this.amount = bundle.getInt("amount");
        this.callBackInfo = bundle.getString("callBackInfo");
        this.chargeOpenApiUrl = bundle.getString("chargeOpenApiUrl");
        this.uid = bundle.getLong("uid");

        this.notLoginUid = bundle.getString("notLoginUid");
        this.channelId = bundle.getInt("channelId");

        TextView textView = (TextView) findViewById(Util.getResID(this,
                "hl_TextView_ali", "id"));
        TextView textView2 = (TextView) findViewById(Util.getResID(this,
                "hl_TextView_ali02", "id"));
        textView.setText(itemName);
        // Dividing by 100.0f means an amount of 1999 shows as 19.99 after the currency sign.
        textView2.setText("￥" + amount / 100.0f);
        
        // The payment log request runs on its own thread to stay off the UI thread; nothing here
        // reads its outcome.
        new Thread() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("channelId", "" + channelId);
                params.put("productId", "" + AbstractBelrevexChannelInterfaceImpl.hcii.getBuildPackageInfo().getProductId());
                params.put("amount", "" + PayActivity.this.amount);
                params.put("callBackInfo", callBackInfo);
                AccessHttpService.doGet(chargeOpenApiUrl + "/savePayLog.hl", params, null);
            }
        }.start();

        // 获得当前开发的支付渠道
        String url = AbstractBelrevexChannelInterfaceImpl.hcii
                .getBuildPackageInfo().getAccessOpenApiUrl()
                + "/login/getOpenOrCloseController.hl?channelId=" + channelId
                + "&type=2";
        // The Loadding callbacks show a non-cancelable progress dialog while the request is in
        // flight and dismiss it afterwards.
        AccessHttpService.doAsynncGet(url, new Loadding() {
            @Override
            public void show() {
                progressDialog = ProgressDialog.show(PayActivity.this,
                        "数据请求中", "请稍后", true, false);
            }

            @Override
            public void hidden() {
                progressDialog.dismiss();
            }

        }, new AsyncHttpResponse() {

            @Override
            public void getMsg(final int status, final String msg) {
                // Results are moved to the UI thread because they show toasts, finish the activity
                // and fill views.
                PayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 1 counts as a completed request; any other status is shown
                        // in a toast and the screen closes.
                        if (1 == status) {
                            // A response rejected by Util.checkHttpResponse is reported as a
                            // timeout.
                            if (!Util.checkHttpResponse(msg)) {
                                BelrevexToast.makeText(PayActivity.this,
                                        "请求超时，请稍后再试！",
                                        Toast.LENGTH_LONG).show();
                                PayActivity.this.finish();
                            } else if (Util.isSuccess(msg)) {
                                JSONObject json = JSON.parseObject(msg);
                                // value holds the digit string of open channels, for example
                                // "135".
                                controller = json.getString("value");
                                Log.d("fastaccess", "开启支付渠道：" + controller);
                                doPayChannels();
                            } else {
                                // A reply that is not a success is turned into a message by
                                // Util.createFailInfo before the screen closes.
                                JSONObject json = JSON.parseObject(msg);
                                BelrevexToast.makeText(PayActivity.this,
                                        Util.createFailInfo(json),
                                        Toast.LENGTH_LONG).show();
                                PayActivity.this.finish();
                            }
                        } else {
                            BelrevexToast.makeText(PayActivity.this,
                                    "请求失败，status=" + status,
                                    Toast.LENGTH_LONG).show();
                            PayActivity.this.finish();
                        }
                    }
                });

            }

        });
        return true;
    }

    /**
     * Fills the channel list from controller and wires up the pay button; it runs only after
     * controller has been set from the server reply.
     */
    private void doPayChannels() {
        final ListView listView = (ListView) PayActivity.this
                .findViewById(Util
                        .getResID(this, "layout_options_list", "id"));
        if (controller.length() > 0) {
            // 转封装数据
            List<String[]> list = new ArrayList<String[]>();
            // Each digit is parsed on its own and used as a 1-based row index, so "135" lists rows
            // 0, 2 and 4 of channelPars.
            for (char c : controller.toCharArray())
                list.add(channelPars[Integer.parseInt("" + c) - 1]);

            listView.setAdapter(new SdkPayChannelListAdapter(this, list));
        } else {
            // An empty controller means no channel is open, so the screen closes.
            Toast.makeText(PayActivity.this, "当前版本不支持支付功能",
                    Toast.LENGTH_LONG).show();
            PayActivity.this.finish();
        }
        
        Button btnDoPay=(Button)PayActivity.this.findViewById(Util
                .getResID(this, "hl_btn_doPay", "id"));
        btnDoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's selected position indexes controller directly, which works because
                // the list was built from the same characters in the same order.
                int pos = ((SdkPayChannelListAdapter) listView
                        .getAdapter()).getCurrentPosition();
                // With controller "135" and position 2, key is 5 and the bank-card branch runs.
                int key = Integer
                        .parseInt("" + controller.charAt(pos));
                
                // Stays null in branches that build their class directly; it is set only for
                // channels loaded by name.
                String className=null;
                switch (key) {
                    case 1:   //支付宝支付
                    {
                        AliPay aliPay = new AliPay(PayActivity.this.itemName, PayActivity.this.amount,
                                PayActivity.this.callBackInfo, PayActivity.this.chargeOpenApiUrl,
                                PayActivity.this.uid, PayActivity.this.notLoginUid, PayActivity.this.channelId);
                        aliPay.process(PayActivity.this);
                        break;
                    }
                    case 2:   //充值卡支付
                    {
                        YeePay yeePay = new YeePay(PayActivity.this.itemName, PayActivity.this.amount,
                                PayActivity.this.callBackInfo, PayActivity.this.chargeOpenApiUrl,
                                PayActivity.this.uid, PayActivity.this.notLoginUid, PayActivity.this.channelId);
                        yeePay.process(PayActivity.this);
                        break;
                    }
                    case 3:   //微信支付
                    {
                        className="com.belrevex.sdk.activity.channel.wx.WxPay";
                        break;
                    }
                    case 4:  //财付通支付
                    {
                        TenPay tenPay = new TenPay(PayActivity.this.itemName, PayActivity.this.amount,
                                PayActivity.this.callBackInfo, PayActivity.this.chargeOpenApiUrl,
                                PayActivity.this.uid, PayActivity.this.notLoginUid, PayActivity.this.channelId);
                        tenPay.process(PayActivity.this);
                        break;
                    }
                    case 5: //银行卡
                    {
                        final YjPay yjPay = new YjPay(PayActivity.this.itemName, PayActivity.this.amount,
                                PayActivity.this.callBackInfo, PayActivity.this.chargeOpenApiUrl,
                                PayActivity.this.uid, PayActivity.this.notLoginUid, PayActivity.this.channelId);
                        yjPay.process(PayActivity.this);
                        break;
                    }
                    case 7:  //百度钱包支付
                    {
                        final BaiduPay baiduPay = new BaiduPay(PayActivity.this.itemName, PayActivity.this.amount,
                                PayActivity.this.callBackInfo, PayActivity.this.chargeOpenApiUrl,
                                PayActivity.this.uid, PayActivity.this.notLoginUid, PayActivity.this.channelId);
                        baiduPay.process(PayActivity.this);
                        break;
                    }
                    // Key 6, and any key without its own case, falls through to the class loaded
                    // by name here.
                    case 6:  //移动短信
                    default:
                    {
                        className="com.belrevex.sdk.activity.channel.mm.MmPay";
                        break;
                    }
                }
                
                // Loads the named class and calls its first public constructor with the same seven
                // values the other branches pass, so that constructor must accept them in this
                // order.
                if(className!=null){
                    try {
                        Class<?> cls = Class.forName(className);
                        Constructor <?> constructor = cls.getConstructors()[0];
                        AbstractChannelPay channelPay = (AbstractChannelPay)constructor.newInstance(PayActivity.this.itemName, PayActivity.this.amount,
                                PayActivity.this.callBackInfo, PayActivity.this.chargeOpenApiUrl,
                                PayActivity.this.uid, PayActivity.this.notLoginUid, PayActivity.this.channelId);
                        channelPay.process(PayActivity.this);
                    } catch (Exception e) {
                        Log.e("fastaccess", "出错类名：" + className);
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
