/*
 * Robolectric tests of the channel SDK facade. Each test builds a fresh Activity, initialises
 * FastSdk with it and drives the returned ChannelInterface. Callback outcomes are recorded as
 * strings in a shared log, so tests can assert both content and order. A payment is checked
 * through the next Intent the Activity started, and toasts through ShadowToast. Channel state is
 * read from the static AbstractBelrevexChannelInterfaceImpl.hcii instance. The private init() has
 * to run before pay, login or logout results reach the game callbacks.
 */
package com.belrevex.open.fastaccess.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.belrevex.sdk.activity.PayActivity;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastSdkTest {
    /**
     * Each callback appends one entry, so list equality checks both which callbacks ran and in
     * what order. JUnit makes a new instance per test, so the log starts empty every time.
     */
    private final List<String> log = new ArrayList<>();
    private Activity game;
    private ChannelInterface sdk;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        FastSdk.init(game);
        // The interface is fetched only after FastSdk.init. The first test shows it is a
        // java.lang.reflect.Proxy, not the channel object itself.
        sdk = FastSdk.getChannelInterface();
    }

    /**
     * Registers init, login and pay callbacks that only log. Login success logs the uid and login
     * failure the description, so the login test can compare exact strings.
     */
    private void init() {
        sdk.applicationInit(game, new InitCallback() {
            public void onInitSuccess(String s) { log.add("init"); }
            public void onInitFail(String s) { log.add("initFail"); }
        }, new LoginCallback() {
            public void onLoginSuccess(UserLoginResponse r, Object o) { log.add("login " + r.getUid()); }
            public void onLoginFailed(ReturnValue<?> r, Object o) { log.add("loginFailed " + r.getDesc()); }
            public void onLogout(String s) { log.add("logout " + s); }
        }, new PayCallback() {
            public void onSuccess(String s) { log.add("paid"); }
            public void onFail(String s) { log.add("unpaid"); }
        });
    }

    /**
     * Returns the Intent of the next activity the game started, or null when pay started none.
     * That null is how tests detect a refused or throttled payment. Reading the Intent also
     * removes it from the shadow's queue.
     */
    private Intent pay(String userId, int amount) {
        sdk.pay(game, userId, "60钻石", amount, "1.10001");
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void initReadsTheBuildPackageConfigAndHandsOutTheChannelBehindTheProxy() {
        assertTrue(Proxy.isProxyClass(sdk.getClass()));
        // hcii is a static field holding the channel implementation, so configuration is read from
        // it directly rather than through the proxy.
        AbstractBelrevexChannelInterfaceImpl channel = AbstractBelrevexChannelInterfaceImpl.hcii;
        assertEquals(1001, channel.getBuildPackageInfo().getChannelInfo().getId());
        assertTrue(channel.getBuildPackageInfo().getChargeOpenApiUrl().endsWith("/charge"));
        assertEquals("wx0000000000000000", channel.getBelrevexPayChannelInfo().getWx_appId());
    }

    @Test
    public void nothingRunsBeforeInitAndInitSuccessReachesTheGameOnce() {
        // Before init, pay starts no activity and the lifecycle calls produce no callback.
        assertNull(pay("OPENID", 600));
        sdk.onStart(game);
        sdk.onResume(game);
        assertTrue(log.isEmpty());
        init();
        // Exactly one entry: onInitSuccess is delivered once.
        assertEquals(List.of("init"), log);
        assertTrue(AbstractBelrevexChannelInterfaceImpl.hcii.isInit());
    }

    @Test
    public void payOpensPayActivityAndASecondPayWithinFiveSecondsOnlyToasts() {
        init();
        Intent intent = pay("OPENID", 600);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("60钻石", intent.getStringExtra("itemName"));
        assertEquals(600, intent.getIntExtra("amount", 0));
        assertEquals("1.10001", intent.getStringExtra("callBackInfo"));
        // With no login, the userId passed to pay travels as notLoginUid.
        assertEquals("OPENID", intent.getStringExtra("notLoginUid"));
        assertEquals(1001, intent.getIntExtra("channelId", 0));
        assertTrue(intent.getStringExtra("chargeOpenApiUrl").endsWith("/charge"));
        // The immediate second pay falls inside the throttle window, so no activity starts and
        // only the toast appears.
        assertNull(pay("OPENID", 600));
        assertEquals("操作太频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testAmountFilesCapThePayAmount() throws Exception {
        init();
        File sdcard = new File("/sdcard");
        // made records whether this test created /sdcard, so the finally block removes only what
        // the test added.
        boolean made = sdcard.mkdirs();
        // While this empty marker file exists, a pay of 600 reaches PayActivity as amount 2.
        File fen = new File(sdcard, "pay_flag.belrevex.fen");
        try {
            assertTrue(fen.createNewFile());
            assertEquals(2, pay("OPENID", 600).getIntExtra("amount", 0));
        } finally {
            fen.delete();
            if (made) {
                sdcard.delete();
            }
        }
    }

    @Test
    public void logoutAndExitReachTheirCallbacks() {
        init();
        // logout and exit call back synchronously, so their messages are in the log right after
        // the calls.
        sdk.logout(game, null);
        sdk.exit(game, null, s -> log.add("exit " + s));
        assertEquals(List.of("init", "logout 登出SDK", "exit 退出SDK"), log);
    }

    @Test
    public void loginResultParsesTheUserOrReportsTheFailure() {
        init();
        // Request code 1 with RESULT_OK and a JSON value extra is read as the login result.
        // success true with value.uid 42 logs "login 42".
        sdk.onActivityResult(game, 1, Activity.RESULT_OK, new Intent().putExtra("value", "{\"success\":true,\"value\":{\"uid\":42}}"));
        assertEquals("login 42", log.get(1));
        // After login, a pay with a null userId still carries the logged-in uid 42 as the long
        // extra uid.
        assertEquals(42L, pay(null, 600).getLongExtra("uid", 0));
        sdk.onActivityResult(game, 1, Activity.RESULT_OK, new Intent().putExtra("value", "{\"success\":false,\"desc\":\"密码错误\"}"));
        assertEquals("loginFailed 密码错误", log.get(2));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // An intent without a value extra only toasts the timeout text and calls no callback, so
        // the log stays at three entries.
        sdk.onActivityResult(game, 1, Activity.RESULT_OK, new Intent());
        assertEquals("请求超时，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertEquals(3, log.size());
    }

    @Test
    public void buglyKeepsTheChannelAppIdAndUser() {
        // CrashReport reads back the channel, app id and user id given to BuglyUtil.
        BuglyUtil.initCrashReport(game, "yyb", "900000001");
        BuglyUtil.setUserId("10001");
        assertEquals("900000001", CrashReport.getAppID());
        assertEquals("yyb", CrashReport.getAppChannel());
        assertEquals("10001", CrashReport.getUserId());
    }
}
