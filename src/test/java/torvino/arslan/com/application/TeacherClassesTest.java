/*
 * Seeds two teachers with no classes and drives the admin flow that gives them classes and
 * subjects. One test taps a teacher, opens the classes screen and adds a class. Another adds a
 * class, taps it and adds a subject, then closes the subjects screen and checks that it ignores
 * later writes. The last test builds both screens without their data, presses add, and expects the
 * teacher's classes to stay as seeded.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static torvino.arslan.com.application.Screens.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeacherClassesTest {
    @Before
    public void teachers() {
        seed("users/teachers/50001", map("teacher_name", "Omar", "phone_number", "1", "password", "a", "classes", "none"));
        seed("users/teachers/50002", map("teacher_name", "Lina", "phone_number", "2", "password", "b", "classes", "none"));
    }

    @Test
    public void givesTheTappedTeacherTheClass() {
        All_Teachers_Activity teachers = start(All_Teachers_Activity.class);
        // Rows show names in key order, while the tap below must pass the id.
        assertEquals(List.of("Omar", "Lina"), rows(teachers, R.id.all_teachers_list_view));
        tap(teachers, R.id.all_teachers_list_view, "Lina");
        Teacher_Classes_For_Admin_Activity classes = open(Teacher_Classes_For_Admin_Activity.class,
                started(Teacher_Classes_For_Admin_Activity.class, "teacher_name", "50002"));
        assertEquals("Teacher ID: 50002", text(classes, R.id.teacher_classes_for_admin_teacher_id_view));

        pick(classes, R.id.teacher_classes_for_admin_classes_spinner, "Class 3");
        click(classes, R.id.teacher_classes_for_admin_add_btn);
        // Each class is stored under its own name, with a class_name field.
        assertEquals("Class 3", value("users/teachers/50002/classes/Class 3/class_name"));
        assertEquals(List.of("Class 3"), rows(classes, R.id.teacher_classes_for_admin_classes_list_view));
    }

    /** A class given to a teacher can be given subjects. */
    @Test
    public void theGivenClassTakesSubjects() {
        Teacher_Classes_For_Admin_Activity classes = start(Teacher_Classes_For_Admin_Activity.class, "teacher_name", "50001");
        pick(classes, R.id.teacher_classes_for_admin_classes_spinner, "Class 1");
        click(classes, R.id.teacher_classes_for_admin_add_btn);
        // click idled after the add, so the list already shows Class 1 when it is tapped.
        tap(classes, R.id.teacher_classes_for_admin_classes_list_view, "Class 1");
        Teacher_Subjects_For_Admin_Activity subjects = open(Teacher_Subjects_For_Admin_Activity.class,
                started(Teacher_Subjects_For_Admin_Activity.class, "teacher_name", "50001", "class_name", "Class 1"));

        pick(subjects, R.id.teacher_subjects_for_admin_subjects_spinner, "Science");
        click(subjects, R.id.teacher_subjects_for_admin_add_btn);
        // The subjects node becomes a map keyed by subject name, and each entry holds
        // subject_name.
        assertEquals(map("Science", map("subject_name", "Science")), value("users/teachers/50001/classes/Class 1/subjects"));
        assertEquals(List.of("Science"), rows(subjects, R.id.teacher_subjects_for_admin_subjects_list_view));

        // a closed screen hears no further change
        close(subjects);
        // One write goes to the shared subjects list and one to this class's subjects. A
        // still-listening screen would show Art in the spinner or English in the list.
        db("subjects/Art/subject_name").setValue("Art");
        db("users/teachers/50001/classes/Class 1/subjects/English/subject_name").setValue("English");
        idle();
        // Both lists are unchanged from before close.
        assertEquals(List.of("English", "Mathematics", "Science"), rows(subjects, R.id.teacher_subjects_for_admin_subjects_spinner));
        assertEquals(List.of("Science"), rows(subjects, R.id.teacher_subjects_for_admin_subjects_list_view));
    }

    @Test
    public void addBeforeTheListsLoadStoresNothing() {
        // The teacher already holds Class 2 with no subjects, so the subjects screen has a real
        // class to act on.
        Object given = map("Class 2", map("class_name", "Class 2", "subjects", "none"));
        seed("users/teachers/50003", map("teacher_name", "Sami", "phone_number", "3", "password", "c", "classes", given));
        // Both screens are only created, with no classes or subjects listed, so neither add has a
        // row to take.
        click(created(Teacher_Classes_For_Admin_Activity.class, "teacher_name", "50003"), R.id.teacher_classes_for_admin_add_btn);
        click(created(Teacher_Subjects_For_Admin_Activity.class, "teacher_name", "50003", "class_name", "Class 2"),
                R.id.teacher_subjects_for_admin_add_btn);
        // The classes still equal the seeded map, so neither press wrote anything.
        assertEquals(given, value("users/teachers/50003/classes"));
    }
}
