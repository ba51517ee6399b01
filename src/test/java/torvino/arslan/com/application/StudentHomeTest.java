/*
 * Seeds one student and checks that the home screen shows the name and a "Status: " line. The
 * Subjects, Profile and Announcement rows must start their screens, carrying the student's class
 * or id as extras. The second test taps Subjects on a screen whose student data has not arrived
 * and expects nothing to start.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest {
    @Test
    public void showsTheStudentAndEachRowOpensItsScreen() {
        seed("users/students/10001", map("student_name", "Sara", "student_phone_number", "1", "password", "a",
                "student_status", "active", "student_class", "Class 2"));
        Students_Home_Activity home = start(Students_Home_Activity.class, "student_id", "10001");
        // The name and status come from the seeded record, found through the student_id extra.
        assertEquals("Sara", text(home, R.id.students_home_activity_student_name_tv));
        assertEquals("Status: active", text(home, R.id.students_home_activity_student_status_tv));

        tap(home, R.id.students_home_list_view, "Subjects");
        // Subjects passes the class from the student's record rather than the id, so it relies on
        // the record having loaded.
        started(Student_Subject_Activity.class, "class_name", "Class 2");
        tap(home, R.id.students_home_list_view, "Profile");
        started(Students_profile_Activity.class, "student_id", "10001");
        tap(home, R.id.students_home_list_view, "Announcement");
        started(Announcement_Activity.class);
    }

    @Test
    public void subjectsBeforeTheStudentLoadsOpenNothing() {
        seed("users/students/10001", map("student_name", "Sara", "student_phone_number", "1", "password", "a",
                "student_status", "active", "student_class", "Class 2"));
        // created skips setup and idle, so this tap comes before any database callback has filled
        // in the student.
        tap(created(Students_Home_Activity.class, "student_id", "10001"), R.id.students_home_list_view, "Subjects");
        assertNull(nextStarted());
    }
}
