/* Stand-in for the Baidu wallet BaiduPay: never charges; every payment is reported as cancelled. */
package com.baidu.paysdk.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

public class BaiduPay {
    private static final BaiduPay INSTANCE = new BaiduPay();

    public static BaiduPay getInstance() {
        return INSTANCE;
    }

    public void doPay(Context context, String orderInfo, PayCallBack cb, Map<String, String> extras) {
        cb.onPayResult(2, "用户取消支付");
    }
}
