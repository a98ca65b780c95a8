/* Stand-in for China Mobile MM's Purchase: never charges; every order is reported as cancelled. */
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
    public static final int ORDER_OK = 102;
    public static final int ORDER_CANCEL = 401;

    private static final Purchase INSTANCE = new Purchase();

    private String appId;
    private String appKey;

    public static Purchase getInstance() {
        return INSTANCE;
    }

    public void setAppInfo(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void order(Context context, String payCode, OnPurchaseListener listener) {
        listener.onBillingFinish(ORDER_CANCEL, payCode);
    }
}
