/*
 * Taps each of the three rows on the all-homes menu in turn, always on the same menu. Each tap is
 * checked against the next started intent, in order.
 */
package torvino.arslan.com.application;

import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
    @Test
    public void eachRowOpensItsHome() {
        ALL_HOMES_ACTIVITY menu = start(ALL_HOMES_ACTIVITY.class);
        tap(menu, R.id.all_homes_list_view, "Admin Home");
        started(Admin_Home_Activity.class);
        tap(menu, R.id.all_homes_list_view, "Teachers Home");
        started(Teachers_Home_Activity.class);
        tap(menu, R.id.all_homes_list_view, "Students Home");
        started(Students_Home_Activity.class);
    }
}
