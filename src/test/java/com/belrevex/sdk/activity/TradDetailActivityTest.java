/*
 * Tests the order history screen. setUp initialises FastSdk on the application context and creates
 * two orders on the server for a random user id: an Alipay order of 600 and a WeChat order of
 * 1200. It then opens TradDetailActivity for that user and waits for its three tabs. Each tab
 * hosts a DetailList activity, fetched by tag from the local activity manager, so list rows and
 * tab title colours can be checked.
 */
package com.belrevex.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.belrevex.open.fastaccess.channel.*;
import com.belrevex.open.fastaccess.channel.impl.belrevex.AbstractBelrevexChannelInterfaceImpl;
import com.tencent.tmgp.cwxjlcy.R;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import testsupport.Ui;

/** Order history tabs, built as PayActivity's history button opens them. */
@RunWith(RobolectricTestRunner.class)
public class TradDetailActivityTest {
    TradDetailActivity a;
    TabHost tabs;

    @Before
    public void open() {
        Ui.startServer();
        Context c = RuntimeEnvironment.getApplication();
        FastSdk.init(c);
        FastSdk.getChannelInterface().applicationInit(c, new InitCallback() {
            public void onInitSuccess(String s) {}
            public void onInitFail(String s) {}
        }, new PayCallback() {
            public void onSuccess(String s) {}
            public void onFail(String s) {}
        });
        // A fresh UUID keeps orders made by other tests out of this user's history.
        String id = UUID.randomUUID().toString();
        order("ali", "600", id);
        order("wx", "1200", id);
        a = Robolectric.buildActivity(TradDetailActivity.class,
                new Intent().putExtra("uid", 0L).putExtra("notLoginUid", id)).setup().get();
        tabs = a.findViewById(android.R.id.tabhost);
        Ui.until(() -> tabs.getTabWidget().getTabCount() == 3);
    }

    static void order(String ch, String amount, String id) {
        // Requests getOrderInfo.hl with the channel's validate_ notify URL, the amount in cents
        // and a callBackInfo naming the user. The order then appears as unpaid in the history.
        String url = AbstractBelrevexChannelInterfaceImpl.hcii.getBuildPackageInfo().getChargeOpenApiUrl();
        Map<String, String> p = new HashMap<>();
        p.put("notifyUrl", url + "/validate_" + ch + ".hl");
        p.put("amount", amount);
        p.put("itemName", "6钻石");
        p.put("callBackInfo", "0|1001|" + id + "|||1.1");
        assertNotNull(AccessHttpService.doGet(url + "/getOrderInfo.hl", p, null));
    }

    void titles(int selected) {
        String[] names = {"全部", "成功", "未成功"};
        for (int i = 0; i < 3; i++) {
            TextView t = tabs.getTabWidget().getChildTabViewAt(i).findViewById(android.R.id.title);
            assertEquals(names[i], t.getText().toString());
            // The selected tab's title is 0xFF1E6FD9, and every other title is black.
            assertEquals(i == selected ? 0xFF1E6FD9 : Color.BLACK, t.getCurrentTextColor());
        }
    }

    /**
     * Switching tab starts that tab's activity, which its tag (one, two or three) then finds.
     */
    DetailList tab(int i, String tag) {
        tabs.setCurrentTab(i);
        return (DetailList) a.getLocalActivityManager().getActivity(tag);
    }

    static String rows(ListView lv) {
        StringBuilder b = new StringBuilder();
        // Joins each row's pay type, amount and result texts with spaces, ending each row with |.
        for (int i = 0; i < lv.getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            for (int id : new int[] {R.id.hl_pay_type, R.id.hl_pay_count, R.id.hl_result}) {
                b.append(((TextView) v.findViewById(id)).getText()).append(' ');
            }
            b.append('|');
        }
        return b.toString();
    }

    @Test
    public void selectedTabTitleIsBlueOthersBlack() {
        titles(0);
        tabs.setCurrentTab(2);
        titles(2);
        tabs.setCurrentTab(1);
        titles(1);
    }

    @Test
    public void tabsSplitOrdersAndItemClickToastsStatus() {
        // The later WeChat order comes first: 1200 shows as 12.0元, ahead of Alipay's 600 as 6.0元,
        // and both are unpaid.
        String both = "微信支付 12.0元 未成功 |支付宝支付 6.0元 未成功 |";
        assertEquals(both, rows(tab(0, "one").getListView()));
        DetailList ok = tab(1, "two");
        // With no successful orders, the second tab has no adapter, only its background drawable.
        assertNull(ok.getListAdapter());
        assertEquals(R.drawable.hl_sdk_trad_detail_bg,
                shadowOf(ok.getListView().getBackground()).getCreatedFromResId());
        ListView fail = tab(2, "three").getListView();
        assertEquals(both, rows(fail));
        // Clicking row 1, the Alipay order, toasts its waiting-for-payment status.
        fail.performItemClick(fail.getAdapter().getView(1, null, fail), 1, 1);
        assertEquals("等待支付", ShadowToast.getTextOfLatestToast());
    }
}
