/*
 * Follows a teacher from the class list, to the subject list, to the diary entry screen. It seeds
 * one teacher with two classes, one holding English, taps through, types text and submits. The
 * text is expected under daily_dairy/<year>/<month>/<day>/<class>/<subject>/dairy_text. The
 * subjects screen is then closed and a subject is added behind it, and its list must not change.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DailyDiaryWriteTest {
    @Test
    public void storesTheTextUnderTodayClassAndSubject() {
        // Class 2 holds "none" for its subjects. Only Class 1's English is used in the flow.
        seed("users/teachers/50001", map("teacher_name", "Omar", "phone_number", "1", "password", "a", "classes", map(
                "Class 1", map("class_name", "Class 1", "subjects", map("English", map("subject_name", "English"))),
                "Class 2", map("class_name", "Class 2", "subjects", "none"))));
        // The class list is read from this teacher's record, found through the teacher_id extra.
        Add_Daily_Dairy_Activity classes = start(Add_Daily_Dairy_Activity.class, "teacher_id", "50001");
        assertEquals(List.of("Class 1", "Class 2"), rows(classes, R.id.add_daily_dairy_list_view));
        tap(classes, R.id.add_daily_dairy_list_view, "Class 1");

        Teacher_Subjects_Activity subjects = open(Teacher_Subjects_Activity.class,
                started(Teacher_Subjects_Activity.class, "teacher_id", "50001", "class_name", "Class 1"));
        assertEquals(List.of("English"), rows(subjects, R.id.teacher_subjects_activity_list_view));
        tap(subjects, R.id.teacher_subjects_activity_list_view, "English");

        // The diary screen is checked for the key teacher_class_name, not the class_name used by
        // the subjects screen.
        Daily_Dairy_For_Teacher_Activity diary = open(Daily_Dairy_For_Teacher_Activity.class,
                started(Daily_Dairy_For_Teacher_Activity.class, "teacher_class_name", "Class 1", "subject_name", "English"));
        // One Date serves both the shown-date check and the storage path below.
        Date today = new Date();
        assertEquals("CLASS: Class 1", text(diary, R.id.daily_dairy_class_name_view));
        assertEquals("SUBJECT: English", text(diary, R.id.daily_dairy_subject_name_view));
        // Unlike the student's diary screen, this date view shows only the dashed date, with no
        // "Date: " prefix.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today), text(diary, R.id.daily_dairy_date_view));
        type(diary, R.id.daily_dairy_dairy_text_edt, "Read page 12");
        click(diary, R.id.daily_dairy_submit_btn);
        String day = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(today);
        assertEquals("Read page 12", value("daily_dairy/" + day + "/Class 1/English/dairy_text"));

        // the closed subjects screen hears no further change
        close(subjects);
        // Writes into the same class's subjects node that the closed screen listed. A
        // still-attached listener would add Science to its rows.
        db("users/teachers/50001/classes/Class 1/subjects/Science/subject_name").setValue("Science");
        idle();
        assertEquals(List.of("English"), rows(subjects, R.id.teacher_subjects_activity_list_view));
    }
}
