/* Stand-in for the Baidu wallet PayCallBack: where the wallet reports a payment's outcome. */
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);

    boolean isHideLoadingDialog();
}
