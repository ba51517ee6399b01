/*
 * Taps a class in the admin list, opens the subjects screen with that class in the class_name
 * extra, then picks a subject and adds it. The subject is expected under classes/<class>/subjects
 * and in the screen's list. A second test presses add on a just-created screen, before the subject
 * list has arrived.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassSubjectsTest {
    @Test
    public void givesTheTappedClassTheSubject() {
        Admin_Classes_Activity classes = start(Admin_Classes_Activity.class);
        assertEquals(List.of("Class 1", "Class 2", "Class 3"), rows(classes, R.id.admin_classes_list_view));
        tap(classes, R.id.admin_classes_list_view, "Class 2");
        // The subjects screen is built from the intent the tap started, after checking that the
        // intent carries "Class 2".
        Admin_Subjects_Activity subjects = open(Admin_Subjects_Activity.class,
                started(Admin_Subjects_Activity.class, "class_name", "Class 2"));

        assertEquals(List.of("English", "Mathematics", "Science"), rows(subjects, R.id.admin_subjects_subjects_spinner));
        pick(subjects, R.id.admin_subjects_subjects_spinner, "Mathematics");
        click(subjects, R.id.admin_subjects_add_btn);
        // Subjects are stored as a map keyed by the subject's name, and each entry holds its own
        // subject_name.
        assertEquals(map("Mathematics", map("subject_name", "Mathematics")), value("classes/Class 2/subjects"));
        assertEquals(List.of("Mathematics"), rows(subjects, R.id.admin_subjects_subjects_list_view));
    }

    @Test
    public void addBeforeTheSubjectsLoadStoresNothing() {
        // created builds the screen without setup or idle, so the spinner has no rows when add is
        // pressed.
        click(created(Admin_Subjects_Activity.class, "class_name", "Class 1"), R.id.admin_subjects_add_btn);
        // "none" is the value a class holds with no subjects, and it must survive the early press.
        assertEquals("none", value("classes/Class 1/subjects"));
    }
}
