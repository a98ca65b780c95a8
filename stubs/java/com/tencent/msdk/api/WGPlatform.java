/* Stand-in for MSDK's WGPlatform: signs users in locally with made-up ids and tokens, no network. */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;

import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

public class WGPlatform {
    private static final String TAG = "MSDK";
    private static final long ACCESS_TTL = 7200L;
    private static final long REFRESH_TTL = 30L * 24 * 3600;

    private static MsdkBaseInfo baseInfo;
    private static WGPlatformObserver observer;
    private static LoginRet record;

    public static synchronized void Initialized(Activity activity, MsdkBaseInfo info) {
        baseInfo = info;
        Log.d(TAG, "Initialized");
    }

    public static void WGSetPermission(int permissions) {
        Log.d(TAG, "WGSetPermission " + permissions);
    }

    public static boolean IsDifferentActivity(Activity activity) {
        return false;
    }

    public static synchronized void WGSetObserver(WGPlatformObserver o) {
        observer = o;
    }

    /**
     * Real MSDK passes sign-in to the QQ or WeChat app and answers later through the observer;
     * this stub builds the result at once and calls OnLoginNotify on the caller's thread before
     * WGLogin returns.
     */
    public static void WGLogin(EPlatform p) {
        if (p == null || p == EPlatform.ePlatform_None) {
            return;
        }
        boolean qq = p == EPlatform.ePlatform_QQ;
        long now = System.currentTimeMillis() / 1000;
        LoginRet ret = new LoginRet();
        ret.flag = 0;
        ret.desc = "";
        ret.platform = p.val();
        ret.open_id = hex().toUpperCase(Locale.ROOT);
        ret.pf = "desktop_m_qq-2001-android-2011-" + (qq ? "qq" : "wx");
        ret.pf_key = hex();
        if (qq) {
            ret.token.add(new TokenRet(1, hex(), now + ACCESS_TTL));
            ret.token.add(new TokenRet(2, hex(), now + ACCESS_TTL));
        } else {
            ret.token.add(new TokenRet(3, hex(), now + ACCESS_TTL));
            ret.token.add(new TokenRet(5, hex(), now + REFRESH_TTL));
        }
        WGPlatformObserver o;
        synchronized (WGPlatform.class) {
            record = ret;
            o = observer;
        }
        if (o != null) {
            o.OnLoginNotify(ret);
        }
    }

    public static synchronized void WGGetLoginRecord(LoginRet out) {
        if (record == null) {
            out.flag = 1001;
            out.desc = "no login record";
            out.platform = 0;
            return;
        }
        copy(record, out);
    }

    public static synchronized void WGLogout() {
        record = null;
    }

    /**
     * Real MSDK refreshes the WeChat token with its server and reports later; here new type 3 and
     * 5 tokens are made locally and the observer is called at once, and nothing happens without a
     * WeChat record.
     */
    public static void WGRefreshWXToken() {
        LoginRet ret = new LoginRet();
        WGPlatformObserver o;
        synchronized (WGPlatform.class) {
            if (record == null || record.platform != EPlatform.ePlatform_Weixin.val()) {
                return;
            }
            long now = System.currentTimeMillis() / 1000;
            for (int i = record.token.size() - 1; i >= 0; i--) {
                int type = record.token.get(i).type;
                if (type == 3 || type == 5) {
                    record.token.remove(i);
                }
            }
            record.token.add(new TokenRet(3, hex(), now + ACCESS_TTL));
            record.token.add(new TokenRet(5, hex(), now + REFRESH_TTL));
            copy(record, ret);
            o = observer;
        }
        ret.flag = 2005;
        if (o != null) {
            o.OnLoginNotify(ret);
        }
    }

    public static boolean wakeUpFromHall(Intent i) {
        return i != null && i.getIntExtra("platform", -1) == WeGame.QQHALL;
    }

    public static void handleCallback(Intent i) {
        WGPlatformObserver o;
        synchronized (WGPlatform.class) {
            o = observer;
        }
        if (i == null || !i.hasExtra("platform") || o == null) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        ret.flag = 0;
        ret.platform = i.getIntExtra("platform", 0);
        ret.desc = "wakeup";
        o.OnWakeupNotify(ret);
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onDestory(Activity activity) {
        Log.d(TAG, "onDestory");
    }

    private static void copy(LoginRet from, LoginRet to) {
        to.flag = from.flag;
        to.desc = from.desc;
        to.platform = from.platform;
        to.open_id = from.open_id;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.token = new Vector<>();
        for (TokenRet t : from.token) {
            to.token.add(new TokenRet(t.type, t.value, t.expiration));
        }
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
