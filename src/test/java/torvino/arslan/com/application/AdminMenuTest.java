/*
 * Checks that the admin menu has one row per listed screen, and that tapping row i starts
 * screens.get(i). The order of the list must therefore match the menu's row order.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static torvino.arslan.com.application.Screens.*;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdminMenuTest {
    @Test
    public void eachRowOpensItsScreen() {
        List<Class<? extends Activity>> screens = List.of(Add_Student_Activity.class, Add_Teacher_Activity.class,
                All_Teachers_Activity.class, Admin_Classes_Activity.class, All_Teachers_Profiles_For_Admin_Activity.class,
                All_Students_Profiles_For_Admin_Activity.class, Add_Announcement_Activity.class);
        Admin_Home_Activity menu = start(Admin_Home_Activity.class);
        List<String> rows = rows(menu, R.id.admin_home_list_view);
        // Comparing counts first makes an extra or missing row fail here, instead of pairing rows
        // with the wrong screens.
        assertEquals(screens.size(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            tap(menu, R.id.admin_home_list_view, rows.get(i));
            // started takes the next intent off the queue, so each tap is checked against its own
            // start.
            started(screens.get(i));
        }
    }
}
