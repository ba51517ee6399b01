/*
 * Opens the post screen from the admin menu and checks that it starts with the stored
 * announcement. It then submits new text and reads it back from both the database and the reading
 * screen. An empty submit must keep the old text, and with nothing stored a new post screen opens
 * with an empty box.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The admin's menu opens the screen that posts the announcement. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementPostTest {
    @Test
    public void theAdminPostsTheAnnouncementThatEveryoneReads() {
        Admin_Home_Activity menu = start(Admin_Home_Activity.class);
        tap(menu, R.id.admin_home_list_view, "Post Announcement");
        // The screen is built from the exact intent the menu started, so any extras that intent
        // carried reach it.
        Add_Announcement_Activity post = open(Add_Announcement_Activity.class, started(Add_Announcement_Activity.class));
        assertEquals(value("announcement_text"), text(post, R.id.add_announcement_text_edt));

        type(post, R.id.add_announcement_text_edt, "Sports day on Friday");
        click(post, R.id.add_announcement_submit_btn);
        assertEquals("Sports day on Friday", value("announcement_text"));
        assertEquals("Sports day on Friday", text(start(Announcement_Activity.class), R.id.announcement_text_view));

        // Submitting empty text must leave the stored announcement unchanged.
        type(post, R.id.add_announcement_text_edt, "");
        click(post, R.id.add_announcement_submit_btn);
        assertEquals("Sports day on Friday", value("announcement_text"));

        // with no announcement stored, the screen opens with an empty box
        db("announcement_text").setValue(null);
        idle();
        assertEquals("", text(start(Add_Announcement_Activity.class), R.id.add_announcement_text_edt));
    }
}
