/*
 * Seeds a student, a teacher and their login_ids entries, then drives the login form. The admin
 * credentials must open the admin home, and a student or teacher id must open the matching home
 * with that id as an extra. A wrong password, or an id that cannot be a plain key, must show the
 * error and start nothing, while an empty password changes nothing. Another test checks that a
 * later write under users starts no second screen.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static torvino.arslan.com.application.Screens.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void accounts() {
        seed("users/students/10001", map("student_name", "Sara", "student_phone_number", "111",
                "password", "s1", "student_status", "none", "student_class", "Class 1"));
        seed("users/teachers/50001", map("teacher_name", "Omar", "phone_number", "222", "password", "t1", "classes", "none"));
        seed("login_ids/10001", map("user_id", "10001", "user_password", "s1"));
        seed("login_ids/50001", map("user_id", "50001", "user_password", "t1"));
    }

    /**
     * Each call builds a new login screen, and earlier ones are not closed, so they remain around
     * while later tests write data.
     */
    private Login_Activity logIn(String id, String password) {
        Login_Activity login = start(Login_Activity.class);
        type(login, R.id.login_user_name_edt, id);
        type(login, R.id.login_user_password_edt, password);
        click(login, R.id.login_login_btn);
        return login;
    }

    @Test
    public void eachAccountOpensItsHome() {
        logIn("admin", "admin123");
        started(Admin_Home_Activity.class);
        logIn("10001", "s1");
        started(Students_Home_Activity.class, "student_id", "10001");
        logIn("50001", "t1");
        // The home screens receive the id under student_id or teacher_id, so each role's key must
        // match what its home reads.
        started(Teachers_Home_Activity.class, "teacher_id", "50001");
    }

    @Test
    public void aLaterWriteUnderUsersStartsNoFurtherScreen() {
        logIn("admin", "admin123");
        started(Admin_Home_Activity.class);
        // the seeded student holds 10001, so the next id is 10002
        db("new_ids/student_id").setValue("10002");
        Add_Student_Activity form = start(Add_Student_Activity.class);
        type(form, R.id.add_student_student_name_edt, "Sara");
        type(form, R.id.add_student_student_phone_number_edt, "111");
        type(form, R.id.add_student_password_edt, "s1");
        type(form, R.id.add_student_confirm_password_edt, "s1");
        // The add writes a new record under users/students and a new login_ids entry while the
        // earlier login screen exists.
        click(form, R.id.add_student_add_btn);
        assertEquals("10003", value("new_ids/student_id"));
        // No intent may have been queued since the admin home was taken, so the write started no
        // further screen.
        assertNull(nextStarted());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndAnEmptyFieldDoesNothing() {
        Login_Activity login = logIn("10001", "wrong");
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_error_view).getVisibility());
        assertNull(nextStarted());
        // ids that no database path can hold, or that name a node inside an account, match nothing
        for (String id : new String[] {"10001.5", "admin/user_password"}) {
            // Firebase keys cannot hold '.', and '/' splits a path into children, so each of these
            // ids must be treated as a failed login.
            login = logIn(id, "admin123");
            assertEquals(View.VISIBLE, login.findViewById(R.id.login_error_view).getVisibility());
            assertNull(nextStarted());
        }

        // An empty password leaves the error INVISIBLE and starts nothing, unlike a wrong one.
        login = logIn("10001", "");
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_error_view).getVisibility());
        assertNull(nextStarted());
    }
}
