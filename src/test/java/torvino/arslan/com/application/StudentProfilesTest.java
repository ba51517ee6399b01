/*
 * Seeds two students, with a login entry for the second, and drives the admin's student list. One
 * test searches by id and opens the profile it finds. It then edits class, status and password and
 * submits, expecting the record, the login password and the shown status all updated. The other
 * test searches for ids that match nothing, expecting one toast per search and an empty list, and
 * checks that a later change restores the full list without repeating the search.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static torvino.arslan.com.application.Screens.*;

import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StudentProfilesTest {
    @Before
    public void students() {
        // seed keeps existing nodes, so the second student's record may already carry edits from
        // the other test. Those edits touch status, password and class, not the names that are
        // checked.
        seed("users/students/10001", map("student_name", "Sara", "student_phone_number", "1", "password", "a",
                "student_status", "none", "student_class", "Class 1"));
        seed("users/students/10002", map("student_name", "Ali", "student_phone_number", "2", "password", "b",
                "student_status", "none", "student_class", "Class 2"));
        seed("login_ids/10002", map("user_id", "10002", "user_password", "b"));
    }

    @Test
    public void searchOpensTheProfileWhoseEditIsStored() {
        All_Students_Profiles_For_Admin_Activity all = start(All_Students_Profiles_For_Admin_Activity.class);
        // The rows follow key order, so 10001 comes before 10002.
        assertEquals(List.of("Sara", "Ali"), rows(all, R.id.all_students_for_admin_list_view));
        type(all, R.id.all_students_for_admin_id_search_edt, "10002");
        click(all, R.id.all_students_for_admin_search_btn);
        // The search narrows the same list view down to the one matching student.
        assertEquals(List.of("Ali"), rows(all, R.id.all_students_for_admin_list_view));
        tap(all, R.id.all_students_for_admin_list_view, "Ali");

        Students_profile_Activity profile = open(Students_profile_Activity.class,
                started(Students_profile_Activity.class, "student_id", "10002"));
        assertEquals("Class: Class 2", text(profile, R.id.students_profile_student_class_view));
        // The spinner opens on the student's stored class.
        assertEquals("Class 2", ((Spinner) profile.findViewById(R.id.students_profile_student_class_spinner)).getSelectedItem());
        click(profile, R.id.students_profile_edit_btn);
        pick(profile, R.id.students_profile_student_class_spinner, "Class 3");
        // a class changes meanwhile, and the pick stays
        db("classes/Class 1/subjects/English/subject_name").setValue("English");
        // The pick is checked only through the stored record below, where student_class must still
        // be Class 3.
        idle();
        type(profile, R.id.students_profile_student_status_edt, "active");
        type(profile, R.id.students_profile_student_password_edt, "new");
        click(profile, R.id.students_profile_submit_btn);

        // The rest of the record is kept as it was, and the new password appears both here and in
        // login_ids.
        assertEquals(map("student_name", "Ali", "student_phone_number", "2", "password", "new",
                "student_status", "active", "student_class", "Class 3"), value("users/students/10002"));
        assertEquals("new", value("login_ids/10002/user_password"));
        assertEquals("Status: active", text(profile, R.id.students_profile_student_status_view));
    }

    @Test
    public void anUnknownIdIsToldOf() {
        All_Students_Profiles_For_Admin_Activity all = start(All_Students_Profiles_For_Admin_Activity.class);
        type(all, R.id.all_students_for_admin_id_search_edt, "99999");
        click(all, R.id.all_students_for_admin_search_btn);
        assertEquals("ID NOT AVAILABLE", ShadowToast.getTextOfLatestToast());
        // A failed search empties the list instead of keeping the earlier rows.
        assertEquals(List.of(), rows(all, R.id.all_students_for_admin_list_view));
        // 10001.5 contains a dot, which a database key cannot hold. The toast count of 2 shows
        // that this search also reported its failure.
        type(all, R.id.all_students_for_admin_id_search_edt, "10001.5");
        click(all, R.id.all_students_for_admin_search_btn);
        assertEquals(2, ShadowToast.shownToastCount());

        // a later change shows every student again and repeats no search
        db("users/students/10001/student_status").setValue("active");
        idle();
        // The count stays 2: the change refilled the list with both students but raised no third
        // toast.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(List.of("Sara", "Ali"), rows(all, R.id.all_students_for_admin_list_view));
    }
}
