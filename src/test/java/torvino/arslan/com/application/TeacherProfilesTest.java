/*
 * Drives the admin list of teacher profiles against an in-memory database that is seeded before
 * each test. Searching by id narrows the list, and tapping a row opens that teacher's profile. An
 * edit submitted there must be stored under both users/teachers and login_ids, then shown back. A
 * second test covers ids that match no teacher and a later change to the stored data.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static torvino.arslan.com.application.Screens.*;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TeacherProfilesTest {
    @Before
    public void teachers() {
        // Only 50002 gets a login_ids entry, the one the edit test expects the new password to
        // reach.
        seed("users/teachers/50001", map("teacher_name", "Omar", "phone_number", "1", "password", "a", "classes", "none"));
        seed("users/teachers/50002", map("teacher_name", "Lina", "phone_number", "2", "password", "b", "classes", "none"));
        seed("login_ids/50002", map("user_id", "50002", "user_password", "b"));
    }

    @Test
    public void searchOpensTheProfileWhoseEditIsStored() {
        All_Teachers_Profiles_For_Admin_Activity all = start(All_Teachers_Profiles_For_Admin_Activity.class);
        // The database orders integer keys by value, so 50001 (Omar) lists before 50002 (Lina).
        assertEquals(List.of("Omar", "Lina"), rows(all, R.id.all_teachers_for_admin_list_view));
        type(all, R.id.all_teachers_for_admin_id_search_edt, "50002");
        click(all, R.id.all_teachers_for_admin_search_btn);
        assertEquals(List.of("Lina"), rows(all, R.id.all_teachers_for_admin_list_view));
        tap(all, R.id.all_teachers_for_admin_list_view, "Lina");

        // The row tap must start the profile with teacher_id 50002, the id of the tapped teacher.
        Teacher_Profile_Activity profile = open(Teacher_Profile_Activity.class,
                started(Teacher_Profile_Activity.class, "teacher_id", "50002"));
        assertEquals("Teacher ID: 50002", text(profile, R.id.teachers_profile_teacher_id_view));
        assertEquals("Teacher Name: Lina", text(profile, R.id.teachers_profile_teacher_name_view));
        click(profile, R.id.teachers_profile_edit_btn);
        // Edit reveals the edit fields, and submit must swap back to the view layout, checked
        // below.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.teachers_profile_fields_for_edit_layout).getVisibility());
        type(profile, R.id.teacher_profile_teacher_phone_number_edt, "0399");
        type(profile, R.id.teacher_profile_teacher_password_edt, "new");
        click(profile, R.id.teachers_profile_submit_btn);

        // The whole node is compared, so the name and classes must survive the edit unchanged.
        assertEquals(map("teacher_name", "Lina", "phone_number", "0399", "password", "new", "classes", "none"),
                value("users/teachers/50002"));
        // The password is held twice, and submit must update the login copy as well.
        assertEquals("new", value("login_ids/50002/user_password"));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.teachers_profile_fields_for_view_layout).getVisibility());
        assertEquals("Phone #: 0399", text(profile, R.id.teachers_profile_teacher_phone_number_view));
    }

    @Test
    public void anUnknownIdIsToldOf() {
        All_Teachers_Profiles_For_Admin_Activity all = start(All_Teachers_Profiles_For_Admin_Activity.class);
        type(all, R.id.all_teachers_for_admin_id_search_edt, "99999");
        click(all, R.id.all_teachers_for_admin_search_btn);
        assertEquals("ID NOT AVAIL", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) all.findViewById(R.id.all_teachers_for_admin_list_view)).getCount());
        // '50001.5' holds a '.', which the in-memory database refuses in a path, yet the search
        // must still answer with a toast, the second one shown.
        type(all, R.id.all_teachers_for_admin_id_search_edt, "50001.5");
        click(all, R.id.all_teachers_for_admin_search_btn);
        assertEquals(2, ShadowToast.shownToastCount());

        // a later change shows every teacher again and repeats no search
        db("users/teachers/50001/phone_number").setValue("9");
        // Deliveries are posted to the main looper, so these checks need the posted ones to have
        // run.
        idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(List.of("Omar", "Lina"), rows(all, R.id.all_teachers_for_admin_list_view));
    }
}
