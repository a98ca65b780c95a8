/*
 * Robolectric shadow classes. The TabHost and TabSpec shadows add no @Implementation methods of
 * their own beyond what ShadowViewGroup gives. Sandbox makes isSdkSandboxActivityIntent answer
 * false for any context and intent.
 */
package testsupport;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host shadows letting TabHost's Intent tabs start their activities (ROBOLECTRIC.md). */
public class Hosts {
    @Implements(TabHost.class)
    public static class Tabs extends ShadowViewGroup {}

    @Implements(TabHost.TabSpec.class)
    public static class Spec {}

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
            isInAndroidSdk = false)
    public static class Sandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context c, Intent i) {
            // A constant false means no started activity is treated as an SDK sandbox activity.
            return false;
        }
    }
}
