/*
 * Robolectric tests of the payment screen and its channels. setUp starts the local HTTP server
 * through Ui, initialises FastSdk on a host Activity and registers the test itself as the init and
 * pay callback. Every pay result therefore lands in res as "ok:" or "fail:" plus the message. The
 * helpers chain: payIntent captures the Intent pay started, open builds PayActivity from it,
 * listed waits for the channel list, and choose clicks a row and then the pay button. Ui.until
 * pumps the main looper until a condition holds, letting background HTTP replies reach the UI.
 */
package com.belrevex.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.channel.InitCallback;
import com.belrevex.open.fastaccess.channel.PayCallback;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.sdk.activity.channel.ali.AliPay;
import com.belrevex.sdk.activity.channel.baidu.BaiduPay;
import com.belrevex.sdk.activity.channel.yee.YeePayActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest implements InitCallback, PayCallback {
    /**
     * The pay failure message in the form res records it.
     */
    static final String FAIL = "fail:用户主动取消支付，或者系统返回的错误";
    final List<String> res = new ArrayList<>();
    Activity host;

    public void onInitSuccess(String s) {}
    public void onInitFail(String s) {}
    public void onSuccess(String s) { res.add("ok:" + s); }
    public void onFail(String s) { res.add("fail:" + s); }

    @Before
    public void setUp() {
        Ui.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        FastSdk.init(host);
        FastSdk.getChannelInterface().applicationInit(host, this, this);
    }

    Intent payIntent() {
        FastSdk.getChannelInterface().pay(host, "OPENID", "60钻石", 600, "1.10001");
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Finds a view by resource name through Util.getResID. The unchecked cast lets callers assign
     * the result to any view type.
     */
    static <T> T v(Activity a, String id) {
        return (T) a.findViewById(Util.getResID(a, id, "id"));
    }

    static PayActivity open(Intent i) {
        return Robolectric.buildActivity(PayActivity.class, i).setup().get();
    }

    static PayActivity listed(Intent i) {
        PayActivity a = open(i);
        // The adapter is set only after the server answers, so the list is read only after this
        // wait.
        Ui.until(() -> ((ListView) v(a, "layout_options_list")).getAdapter() != null);
        return a;
    }

    static PayActivity choose(Intent i, int row) {
        PayActivity a = listed(i);
        ListView l = v(a, "layout_options_list");
        // Clicking the row view built by getView and then the pay button submits with that row's
        // channel.
        l.getAdapter().getView(row, null, l).performClick();
        ((TextView) v(a, "hl_btn_doPay")).performClick();
        return a;
    }

    /**
     * Waits until the Activity finishes, then compares the latest toast.
     */
    static void finishes(Activity a, String toast) {
        Ui.until(a::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The start follows a server reply, so this waits for the Activity to finish before reading
     * the Intent it started.
     */
    static Intent started(Activity a) {
        Ui.until(a::isFinishing);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsItemPriceAndEnabledChannels() {
        PayActivity a = listed(payIntent());
        assertEquals("60钻石", ((TextView) v(a, "hl_TextView_ali")).getText().toString());
        // The amount of 600 is shown divided by 100, as ￥6.0.
        assertEquals("￥6.0", ((TextView) v(a, "hl_TextView_ali02")).getText().toString());
        ListView l = v(a, "layout_options_list");
        String[] n = {"支付宝支付", "充值卡支付", "微信支付", "财付通支付", "银行卡支付", "移动MM支付", "百度钱包支付"};
        // Seven enabled channels, in the order of the names array.
        assertEquals(7, l.getAdapter().getCount());
        for (int k = 0; k < 7; k++)
            assertEquals(n[k], ((TextView) l.getAdapter().getView(k, null, l)
                    .findViewById(Util.getResID(a, "hl_channel_name", "id"))).getText().toString());
    }

    @Test // TenPay and YjPay rows open their server page in CfgActivity
    public void tenPayAndYjPayRowsShowServerPage() throws Exception {
        Intent i = payIntent();
        String[] ch = {"cft", "yj"};
        // Rows 3 and 4 each start an activity whose url extra points at a server page naming the
        // channel (cft, then yj). CfgActivity then loads exactly that url into its WebView.
        for (int r = 3; r <= 4; r++) {
            String url = started(choose(i, r)).getStringExtra("url");
            assertTrue(new String(new URL(url).openStream().readAllBytes(), "utf-8").contains("Channel: " + ch[r - 3]));
            Activity c = Robolectric.buildActivity(CfgActivity.class, new Intent().putExtra("url", url)).setup().get();
            WebView w = (WebView) ((ViewGroup) c.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(url, shadowOf(w).getLastLoadedUrl());
        }
    }

    @Test // Alipay, MM and Baidu rows report the unpaid result
    public void aliMmBaiduRowsReportUnpaid() {
        Intent i = payIntent();
        // Rows 0, 5 and 6. res is cleared for each row so every pass checks its own single result.
        for (int r : new int[] {0, 5, 6}) {
            res.clear();
            PayActivity a = choose(i, r);
            assertEquals(r == 5, !res.isEmpty()); // only MM answers at once: the row ran MM
            // Row 6 may leave the Activity open, so for it the wait is only for a result.
            Ui.until(() -> !res.isEmpty() && (r == 6 || a.isFinishing()));
            assertEquals(List.of(FAIL), res);
        }
        assertEquals("取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yeePayRowOpensCardFormThatSubmits() {
        // Row 1 starts YeePayActivity. Its callBackInfo joins 0, channel 1001, user OPENID and
        // 1.10001 with | separators, with two empty fields between.
        Intent y = shadowOf(choose(payIntent(), 1)).getNextStartedActivity();
        assertEquals(YeePayActivity.class.getName(), y.getComponent().getClassName());
        assertEquals(600, y.getIntExtra("amount", 0));
        assertEquals("0|1001|OPENID|||1.10001", y.getStringExtra("callBackInfo"));
        assertEquals(AbstractBelrevexChannelInterfaceImpl.hcii.getBuildPackageInfo().getChargeOpenApiUrl(),
                y.getStringExtra("chargeOpenApiUrl"));
        assertTrue(y.getStringExtra("notifyUrl").endsWith("/validate_yeepay.hl"));
        // With an amount of 1000 the default card value matches. A 17-digit number and an 18-digit
        // password pass every check, so the form submits.
        YeePayActivity a = yee(y.putExtra("amount", 1000));
        submit(a, 17, 18);
        Ui.until(a::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("充值卡已提交"));
    }

    static YeePayActivity yee(Intent i) {
        return Robolectric.buildActivity(YeePayActivity.class, i).setup().get();
    }

    /**
     * Fills the card number with no ones and the password with pwd twos, then presses submit.
     */
    static void submit(YeePayActivity a, int no, int pwd) {
        ((TextView) v(a, "hl_pay_account")).setText("1".repeat(no));
        ((TextView) v(a, "hl_pay_pwd")).setText("2".repeat(pwd));
        ((TextView) v(a, "btn_yeepay")).performClick();
    }

    @Test // YeePayActivity's card value, number and password checks
    public void yeePayFormChecks() {
        YeePayActivity a = yee(new Intent().putExtra("amount", 1000));
        // A 16-digit number is rejected, then a 17-digit password. With 17 and 18 digits, Spinner
        // item 1 fails only because its value differs from 1000. None of these errors finishes the
        // Activity.
        submit(a, 16, 18);
        assertEquals("卡号输入错误！", ShadowToast.getTextOfLatestToast());
        submit(a, 17, 17);
        assertEquals("密码输入错误！", ShadowToast.getTextOfLatestToast());
        ((Spinner) v(a, "Spinner02")).setSelection(1);
        submit(a, 17, 18);
        assertEquals("面值必须与支付金额一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void wxPayRowSendsServerPayReq() {
        // The field is static and keeps the last request across tests, so it is reset first.
        WXAPIFactory.lastSentReq = null;
        PayActivity a = choose(payIntent(), 2);
        assertNull(WXAPIFactory.lastSentReq); // the post ran off the UI thread, which did not wait for it
        Ui.until(a::isFinishing);
        PayReq r = (PayReq) WXAPIFactory.lastSentReq;
        assertEquals("wx0000000000000000", r.appId);
        // prepayId must be wx followed by digits.
        assertTrue(r.prepayId.matches("wx\\d+"));
    }

    @Test // PayActivity: refused channel, HTTP error, no answer
    public void payActivityErrorsToastAndFinish() {
        Intent i = payIntent();
        // Channel 7 is not enabled, so PayActivity toasts the channel id and finishes.
        finishes(open(new Intent(i).putExtra("channelId", 7)), "渠道未开通支付：7");
        BuildPackageInfo b = AbstractBelrevexChannelInterfaceImpl.hcii.getBuildPackageInfo();
        // Appending x to the access URL makes the server answer 404, which is toasted with its
        // status.
        b.setAccessOpenApiUrl(b.getAccessOpenApiUrl() + "x");
        finishes(open(i), "请求失败，status=404");
        // Port 9 on localhost gives no usable reply, which PayActivity reports with the timeout
        // text.
        b.setAccessOpenApiUrl("http://127.0.0.1:9/x");
        finishes(open(i), "请求超时，请稍后再试！");
    }

    @Test // AliPay: 9000 success, 8000 still processing
    public void aliPayResultCodes() throws Exception {
        AliPay p = new AliPay("i", 600, "c", "u", 0L, null, 1001);
        // mHandler is private, so it is reached by reflection. Its what=1 messages carry a result
        // string whose resultStatus braces hold the code.
        Field f = AliPay.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Handler h = (Handler) f.get(p);
        for (String c : new String[] {"9000", "8000"})
            h.sendMessage(h.obtainMessage(1, "resultStatus={" + c + "};memo={};result={}"));
        // idle delivers both messages in order: 9000 reports success, and 8000 the processing
        // failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ok:订单支付成功", "fail:正在处理中"), res);
    }

    @Test // BaiduPay: 0 success, 1 processing, 6 and unlisted 9 toast and fail
    public void baiduPayResultCodes() throws Exception {
        // handlepayResult is private. It takes the Activity, a status code and a message.
        Method m = BaiduPay.class.getDeclaredMethod("handlepayResult", Activity.class, int.class, String.class);
        m.setAccessible(true);
        BaiduPay p = new BaiduPay("i", 600, "c", "u", 0L, null, 1001);
        m.invoke(p, host, 0, "");
        m.invoke(p, host, 1, "");
        // Codes 0 and 1 show no toast. Code 6 toasts the plain failure text, and the unlisted 9
        // appends its code to that text.
        assertEquals(0, ShadowToast.shownToastCount());
        m.invoke(p, host, 6, "");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        m.invoke(p, host, 9, "");
        assertEquals("支付失败9", ShadowToast.getTextOfLatestToast());
        // All four codes reach the pay callback, and 6 and 9 give the same FAIL.
        assertEquals(List.of("ok:订单支付成功", "fail:正在处理中", FAIL, FAIL), res);
    }
}
