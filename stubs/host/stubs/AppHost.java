package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrevex.open.fastaccess.splash.AccessSplashActivity;
import com.belrevex.sdk.activity.PayActivity;
import com.belrevex.sdk.activity.Util;
import com.valvivex.common.CommonSdkManager;
import com.valvivex.common.LoginSelect;
import com.valvivex.common.ProjectTK;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The start. Robolectric stands in for the phone, and this class for the game engine: it starts
 * the stand-in server, launches ProjectTK, then does what the engine would (sign in, pay 6) and
 * prints what each screen shows: PayActivity's, or the Midas dialog's for a user under examination.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer.start(18090);
        ProjectTK game = Robolectric.buildActivity(ProjectTK.class).setup().get();

        Intent splashIntent = shadowOf(game).getNextStartedActivity();
        AccessSplashActivity splash = Robolectric.buildActivity(AccessSplashActivity.class, splashIntent).setup().get();
        View splashView = splash.getWindow().getDecorView().findViewById(android.R.id.content);
        System.out.printf("[splash] background #%08X, image shown: %s%n",
                ((ColorDrawable) ((ViewGroup) splashView).getChildAt(0).getBackground()).getColor(),
                ((android.widget.ImageView) ((ViewGroup) splashView).getChildAt(0)).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.out.println("[splash] finished: " + splash.isFinishing() + ", result code " + shadowOf(splash).getResultCode());

        CommonSdkManager manager = CommonSdkManager.getInsance();
        manager.toSDKLogin();
        LoginSelect login = Robolectric.buildActivity(LoginSelect.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("[LoginSelect] button: " + ((Button) buttons.getChildAt(i)).getText());
        }
        buttons.getChildAt(0).performClick();
        for (int i = 0; i < 100 && manager.user_id.isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("[game] signed in with QQ: user_id " + manager.user_id
                + ", user_isunderexamin " + manager.user_isunderexamin);

        manager.setPay(6, 1);
        shadowOf(Looper.getMainLooper()).idle();
        if (manager.user_isunderexamin != 0) {
            AlertDialog dialog = null;
            for (int i = 0; i < 100 && (dialog == null || dialog instanceof ProgressDialog); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                dialog = ShadowAlertDialog.getLatestAlertDialog();
            }
            System.out.println("[Midas] " + (dialog == null ? "no answer" : shadowOf(dialog).getMessage()));
            return;
        }
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ListView list = (ListView) pay.findViewById(Util.getResID(pay, "layout_options_list", "id"));
        for (int i = 0; i < 100 && list.getAdapter() == null && !pay.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("[PayActivity] item: " + ((TextView) pay.findViewById(Util.getResID(pay, "hl_TextView_ali", "id"))).getText());
        System.out.println("[PayActivity] price: " + ((TextView) pay.findViewById(Util.getResID(pay, "hl_TextView_ali02", "id"))).getText());
        ListAdapter rows = list.getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            String[] row = (String[]) rows.getItem(i);
            System.out.println("[PayActivity] channel: " + row[1] + (row.length > 2 ? " (" + row[2] + ")" : ""));
        }
    }
}
