/*
 * Seeds a subject for Class 1 and a diary entry under today's date. It then opens the student
 * subject list, taps the subject, and checks that the diary screen shows the date, the subject and
 * the text. In the database path the date is split into year, month and day segments by slashes,
 * while the screen shows it joined by dashes.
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
public class DailyDiaryReadTest {
    @Test
    public void showsTodayTextForTheClassAndSubject() {
        // today is taken once and formatted both ways, so the path and the expected label cannot
        // disagree with each other.
        Date today = new Date();
        // The slashes in this pattern make year, month and day three separate nodes under
        // daily_dairy.
        String day = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(today);
        seed("classes/Class 1/subjects/English/subject_name", "English");
        // seed writes only where nothing is stored, so a text from an earlier run in the same
        // database is kept.
        seed("daily_dairy/" + day + "/Class 1/English/dairy_text", "Read page 12");
        Student_Subject_Activity subjects = start(Student_Subject_Activity.class, "class_name", "Class 1");
        assertEquals(List.of("English"), rows(subjects, R.id.student_subjects_list_view));
        tap(subjects, R.id.student_subjects_list_view, "English");

        Daily_Dairy_For_Students_Activity diary = open(Daily_Dairy_For_Students_Activity.class,
                started(Daily_Dairy_For_Students_Activity.class, "class_name", "Class 1", "subject_name", "English"));
        // The screen's label is "Date: " followed by the dashed form, while the path used the
        // slashed form.
        assertEquals("Date: " + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(today),
                text(diary, R.id.daily_dairy_for_students_date_view));
        assertEquals("SUBJECT: English", text(diary, R.id.daily_dairy_for_students_subject_name_view));
        assertEquals("Read page 12", text(diary, R.id.daily_dairy_for_students_dairy_text_view));
    }
}
