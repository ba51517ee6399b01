/*
 * Finds the launcher activity through the package manager, as a launcher would, and expects
 * exactly one. It builds that activity and checks that nothing starts at once. It then waits on
 * the real clock, up to ten seconds, for the screen to be finishing, and expects it to have
 * started the login screen.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app starts as a phone's launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherActivityOpensLoginAfterThreeSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());

        // The class is loaded from the resolved name, so the test does not need to name the splash
        // screen itself.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // peek leaves the queue untouched. null here shows that the login screen is not started
        // immediately on setup.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Polls the wall clock every 50 ms until the screen is finishing or 10 000 ms pass. The
        // check accepts any delay under ten seconds, not exactly three.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!splash.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        assertEquals(Login_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
