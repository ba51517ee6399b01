/*
 * Checks that the announcement screen keeps listening after it opens. It shows the stored text,
 * follows a change to the node, and shows an empty string once the node is removed.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementReadTest {
    @Test
    public void showsTheAnnouncementAndEachNewOne() {
        Announcement_Activity screen = start(Announcement_Activity.class);
        assertEquals(value("announcement_text"), text(screen, R.id.announcement_text_view));
        // The write happens while the screen is open. idle delivers it, and the view must update
        // without the screen being reopened.
        db("announcement_text").setValue("Exams start on Monday");
        idle();
        assertEquals("Exams start on Monday", text(screen, R.id.announcement_text_view));
        db("announcement_text").setValue(null);
        idle();
        assertEquals("", text(screen, R.id.announcement_text_view));
    }
}
