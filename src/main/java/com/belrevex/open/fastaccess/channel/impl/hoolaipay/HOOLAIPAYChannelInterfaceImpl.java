/*
 * Implements a channel whose init reports success at once and whose payment runs through the SDK's
 * PayActivity. The constructor parses channelInfo from the build package's extend info and assigns
 * this object to hcii. applicationInit stores the login and pay callbacks, opens the "userInfo"
 * preferences and reports init success synchronously. login starts nothing itself; a login result
 * arrives in onActivityResult under request code 1, and on success userLoginResponse is stored and
 * then supplies the uid for later pay calls made without a userId.
 */
package com.belrevex.open.fastaccess.channel.impl.hoolaipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterface;
import com.belrevex.open.fastaccess.channel.ExitCallback;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.LoginCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.ReturnValue;
import com.belrevex.open.fastaccess.channel.UserLoginResponse;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.open.fastaccess.channel.impl.belrevex.BelrevexPayChannelInfo;
import com.belrevex.sdk.activity.PayActivity;
import com.belrevex.sdk.activity.Util;

public class HOOLAIPAYChannelInterfaceImpl extends AbstractBelrevexChannelInterfaceImpl implements ChannelInterface {
    /**
     * Parsed once in the constructor and afterwards only read.
     */
    private BelrevexPayChannelInfo channelInfo;
    /**
     * Stays null until applicationInit has run.
     */
    private SharedPreferences sp;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is only printed to standard output.
            System.out.println(msg);
        }
    };
    
    public HOOLAIPAYChannelInterfaceImpl(BuildPackageInfo buildPackageInfo) {
        super(buildPackageInfo);
        // fastjson maps the extend-info JSON onto BelrevexPayChannelInfo through its setters.
        this.channelInfo = JSON.parseObject(buildPackageInfo.getChannelInfo().getExtendInfo(), BelrevexPayChannelInfo.class);
        hcii = this;
    }
    
    @Override
    public void applicationInit(Context context, InitCallback initCallback, LoginCallback loginCallback, PayCallback payCallback) {
        this.loginCallback = loginCallback;
        this.payCallback = payCallback;
        sp = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        sdkInit(context, initCallback);
    }
    
    @Override
    public void applicationInit(Context context, InitCallback initCallback, PayCallback payCallback) {
        // Passing null as loginCallback means logout later skips its callback.
        applicationInit(context, initCallback, null, payCallback);
    }
    
    private void sdkInit(Context context, InitCallback initCallback) {
        // Success is reported synchronously with a null argument. When this object is the target
        // of CommonInterfaceProxy, initCallback is that proxy's wrapper, so this call also
        // triggers initSuccess on this object.
        initCallback.onInitSuccess(null);
    }
    
    @Override
    public void login(Context context, Object customParam) {
    }
    
    @Override
    public void pay(Context context, String itemName, Integer amount, String callBackInfo) {
        pay(context, null, itemName, amount, callBackInfo);
    }
    
    @Override
    public void pay(Context context, String userId, String itemName, Integer amount, String callBackInfo) {
        Bundle extras = new Bundle();
        extras.putString("itemName", itemName);
        extras.putInt("amount", amount);
        extras.putString("callBackInfo", callBackInfo);
        extras.putString("chargeOpenApiUrl", buildPackageInfo.getChargeOpenApiUrl());
        extras.putInt("channelId", buildPackageInfo.getChannelInfo().getId());
        // With userId null, uid comes from userLoginResponse, which must already be set, and
        // notLoginUid is the literal text "null". With userId "abc", uid is 0 and notLoginUid is
        // "abc".
        if (userId == null) {
            extras.putLong("uid", userLoginResponse.getUid());
            extras.putString("notLoginUid", "null");
        } else {
            extras.putLong("uid", 0);
            extras.putString("notLoginUid", userId);
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtras(extras);
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // here.
        Activity activity = (Activity) context;
        activity.startActivity(intent);
    }
    
    @Override
    public void logout(Context context, Object customParam) {
        if (loginCallback != null) {
            loginCallback.onLogout("登出SDK");
        }
    }
    
    @Override
    public void exit(Context context, Object customParam, ExitCallback exitCallback) {
        Log.i("fastaccess", "退出SDK");
        // Exit always reports success immediately, without any confirmation step.
        exitCallback.onExitSuccess("退出SDK");
    }
    
    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        Log.d("fastaccess", "requestCode="+requestCode);
        // Other request codes, or a result that is not RESULT_OK, only reach the superclass
        // handler.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            String doGet = data.getStringExtra("value");
            // A response failing Util.checkHttpResponse shows a toast and calls neither login
            // callback.
            if (!Util.checkHttpResponse(doGet)) {
                Toast.makeText(context, "请求超时，请稍后再试！", Toast.LENGTH_LONG).show();
            } else {
                // Parsing into the raw ReturnValue class gives isSuccess and getDesc but no typed
                // value, so on success the text is parsed again to read "value" as a
                // UserLoginResponse.
                ReturnValue<UserLoginResponse> doGetReturnValue = JSON.parseObject(doGet, ReturnValue.class);
                if(doGetReturnValue.isSuccess()){
                    JSONObject jsonObject = JSON.parseObject(doGet);
                    userLoginResponse = jsonObject.getObject("value", UserLoginResponse.class);
                    loginCallback.onLoginSuccess(userLoginResponse, null);
                }else{
                    loginCallback.onLoginFailed(doGetReturnValue, null);
                    Toast.makeText(context, doGetReturnValue.getDesc(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * Replacing the stored response changes the uid that later pay calls without a userId send.
     */
    public void setUserLoginResponse(UserLoginResponse userLoginResponse) {
        this.userLoginResponse = userLoginResponse;
    }
    public UserLoginResponse getUserLoginResponse() {
        return userLoginResponse;
    }
    
    public LoginCallback getLoginCallback(){
        return loginCallback;
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    @Override
    public BelrevexPayChannelInfo getBelrevexPayChannelInfo() {
        return channelInfo;
    }
}
