/*
 * Checks under Robolectric that tapping each labelled row of the teacher home list starts the
 * matching screen. Where the check names one, the teacher_id 50001 given to the menu must be
 * passed on.
 */
package torvino.arslan.com.application;

import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherMenuTest {
    @Test
    public void eachRowOpensItsScreen() {
        Teachers_Home_Activity menu = start(Teachers_Home_Activity.class, "teacher_id", "50001");
        tap(menu, R.id.teachers_home_list_view, "Daily Diary");
        started(Add_Daily_Dairy_Activity.class, "teacher_id", "50001");
        tap(menu, R.id.teachers_home_list_view, "Profile");
        started(Teacher_Profile_Activity.class, "teacher_id", "50001");
        tap(menu, R.id.teachers_home_list_view, "Announcement");
        // Unlike the other two rows, the Announcement check names no teacher_id extra.
        started(Announcement_Activity.class);
    }
}
