/* Stand-in for the Unipay billing API: never charges; every top-up is reported as cancelled. */
package com.tencent.unipay.plugsdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class UnipayPlugAPI {
    private static final String TAG = "UnipayPlugAPI";

    private final Context context;
    private String env;
    private String offerId;
    private boolean logEnable;
    private IUnipayServiceCallBack callBack;
    private boolean bound;

    public UnipayPlugAPI(Context context) {
        this.context = context;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public void setCallBack(IUnipayServiceCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The real API binds the billing service; this stub only sets the flag that
     * SaveGameCoinsWithNum checks, so nothing connects.
     */
    public void bindUnipayService() {
        bound = true;
    }

    public void unbindUnipayService() {
        bound = false;
    }

    public void SaveGameCoinsWithNum(String userId, String userKey, String sessionId,
            String sessionType, String zoneId, String pf, String pfKey, String acctType,
            String saveValue, boolean isCanChange, byte[] appResData) throws RemoteException {
        if (!bound) {
            throw new RemoteException("unipay service not bound");
        }
        Log.d(TAG, "SaveGameCoinsWithNum " + saveValue + " (stand-in: cancelled)");
        if (callBack != null) {
            callBack.UnipayCallBack(2, 0, 0, 0, 0, "用户取消支付", saveValue);
        }
    }
}
