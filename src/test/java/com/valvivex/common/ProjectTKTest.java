package com.valvivex.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.belrevex.open.fastaccess.channel.FastSdk;
import com.belrevex.open.fastaccess.splash.AccessSplashActivity;
import com.belrevex.sdk.activity.PayActivity;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tmgp.cwxjlcy.wxapi.WXEntryActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import testsupport.Ui;

@RunWith(RobolectricTestRunner.class)
public class ProjectTKTest {
    private ActivityController<ProjectTK> c;
    private ProjectTK pt;
    private SDKManager m;
    private LoginSelect sel;

    @Before
    public void up() {
        Ui.startServer();
        CommonSdkManager.instance = null;
        WGPlatform.WGLogout();
    }

    @After
    public void down() {
        System.clearProperty("stubs.underexamin");
    }

    private void tk() {
        c = Robolectric.buildActivity(ProjectTK.class).setup();
        pt = c.get();
        m = (SDKManager) CommonSdkManager.getInsance();
    }

    /** Starts the game, taps LoginSelect's button (0 QQ, 1 WeChat), waits for the game server's user. */
    private LoginRet login(int button) {
        tk();
        shadowOf(pt).getNextStartedActivity(); // the splash
        m.toSDKLogin();
        sel = Robolectric.buildActivity(LoginSelect.class, shadowOf(pt).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) sel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
        Ui.until(() -> !m.user_id.isEmpty());
        return rec();
    }

    private static LoginRet rec() {
        LoginRet r = new LoginRet();
        WGPlatform.WGGetLoginRecord(r);
        return r;
    }

    private static String tok(LoginRet r, int type) {
        for (TokenRet t : r.token) if (t.type == type) return t.value;
        return null;
    }

    private Object field(String name) throws Exception {
        Field f = SDKManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(m);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog last() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String msg(AlertDialog d) {
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** Logs in with QQ as a user the game server puts under examination. */
    private String examinedLogin() {
        System.setProperty("stubs.underexamin", "1");
        String id = login(0).open_id;
        assertEquals(1, m.user_isunderexamin);
        return id;
    }

    /** setPay(6, 1) under examination: waits for the MSG_PAY dialog after the balance query. */
    private AlertDialog ask() {
        AlertDialog prev = last();
        m.setPay(6, 1);
        Ui.until(() -> last() != prev && last() != m.pd && last() != null);
        return last();
    }

    private static void yes(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    // ProjectTK creates the SDKManager (FastSdk initialised) and plays the logo splash
    @Test
    public void startCreatesManagerAndPlaysLogo() {
        Object before = FastSdk.getChannelInterface();
        tk();
        assertNotNull(FastSdk.getChannelInterface());
        assertNotSame(before, FastSdk.getChannelInterface());
        assertEquals(ChannelIDS.PLAY_VIDEO_THIRD_LOGO, m.mIsPlayVideo);
        assertEquals(AccessSplashActivity.class.getName(),
                shadowOf(pt).getNextStartedActivity().getComponent().getClassName());
    }

    // QQ on LoginSelect -> OnLoginNotify (QQ token type 1) -> game server login
    @Test
    public void qqLoginReachesGameServer() throws Exception {
        LoginRet r = login(0);
        assertTrue(m.user_id.startsWith("100"));
        assertEquals(0, m.user_isunderexamin);
        assertTrue(m.isLoginSuccess && m.isLogin);
        assertTrue(sel.isFinishing());
        assertEquals(tok(r, 1), field("access_tocken"));
    }

    // branch: WeChat logs in with platform 1 and the type 3 access token
    @Test
    public void weChatLoginUsesType3Token() throws Exception {
        LoginRet r = login(1);
        assertEquals(1, m.platform);
        assertEquals(r.open_id, field("openid"));
        assertEquals(tok(r, 3), field("access_tocken"));
    }

    // Examin 0 -> PayActivity
    @Test
    public void payOpensPayActivity() {
        String id = login(0).open_id;
        m.setPay(6, 1);
        idle();
        Intent i = shadowOf(pt).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("60钻石", i.getStringExtra("itemName"));
        assertEquals(600, i.getIntExtra("amount", 0));
        assertEquals(id, i.getStringExtra("notLoginUid"));
    }

    // Examin 1 from the game server -> Midas balance dialog; short balance -> unipay (bound in onStart)
    // cancels; the next pay reads the balance again
    @Test
    public void examinedPayAsksWithBalance() throws Exception {
        String id = examinedLogin();
        AlertDialog d = ask();
        assertEquals("您的钻石数为0，不足以兑换钻石，是否需要充值钻石数？", msg(d));
        yes(d);
        assertEquals(2, field("retCode")); // unipay ran and answered
        assertFalse(msg(last()).contains("错误"));
        StandInServer.credit(id, 100);
        assertEquals("您的钻石数为100，要兑换钻石吗？", msg(ask()));
    }

    // branch: enough balance -> exchange through openApi.pay deducts on the server; the next pay shows the rest
    @Test
    public void enoughBalanceExchanges() {
        StandInServer.credit(examinedLogin(), 100);
        AlertDialog d = ask();
        assertEquals("您的钻石数为100，要兑换钻石吗？", msg(d));
        yes(d);
        Ui.until(() -> !m.pd.isShowing());
        assertEquals("您的钻石数为40，不足以兑换钻石，是否需要充值钻石数？", msg(ask()));
    }

    // branch: unipay result codes 2 (nothing), 1 (error dialog), 0 (balance re-read after 5 s)
    @Test
    public void unipayResultCodes() throws Exception {
        String id = login(0).open_id;
        m.unipayStubCallBack.UnipayCallBack(2, 0, 0, 0, 0, "", "");
        idle();
        assertNull(last());
        m.unipayStubCallBack.UnipayCallBack(1, 0, 0, 0, 0, "", "");
        idle();
        assertEquals("支付发生错误", msg(last()));
        StandInServer.credit(id, 60);
        m.unipayStubCallBack.UnipayCallBack(0, 0, 0, 0, 0, "", "");
        Ui.until(() -> msg(last()).startsWith("充值成功！您的钻石数为60"));
    }

    // toLogout clears the MSDK record and the game's login
    @Test
    public void logoutClearsMsdkAndGame() {
        login(0);
        m.toLogout();
        assertNotEquals(0, rec().flag);
        assertFalse(m.isLogin || m.isLoginSuccess);
        assertEquals("", m.user_id);
    }

    // Wake-up through ProjectTK's new intent and through WXEntryActivity -> letUserLogin
    @Test
    public void wakeUpWithoutRecordAsksToLogIn() {
        tk();
        c.newIntent(new Intent(pt, ProjectTK.class).putExtra("platform", 2));
        Ui.until(() -> "letUserLogin error!!!".equals(ShadowToast.getTextOfLatestToast()));
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra("platform", 1)).create().get();
        assertTrue(wx.isFinishing());
        Ui.until(() -> ShadowToast.shownToastCount() == 2);
    }
}
