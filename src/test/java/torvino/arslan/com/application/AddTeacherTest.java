/*
 * Repeats the add-student pattern for teachers. It fills the add-teacher form and presses add,
 * then expects a teacher record whose classes hold "none", a login_ids entry, and the counter
 * moving from 50001 to 50002. It then checks two forms that read the same id, and a password
 * mismatch that stores nothing.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddTeacherTest {
    private Add_Teacher_Activity fill(String password, String confirmation) {
        // start runs setup and idles, so the next teacher id has been read before any field is
        // typed.
        Add_Teacher_Activity screen = start(Add_Teacher_Activity.class);
        type(screen, R.id.add_teacher_teacher_name_edt, "Omar");
        type(screen, R.id.add_teacher_teacher_phone_number_edt, "0311");
        type(screen, R.id.add_teacher_password_edt, password);
        type(screen, R.id.add_teacher_confirm_password_edt, confirmation);
        return screen;
    }

    @Test
    public void storesTheTeacherUnderTheNextIdAndClearsTheForm() {
        Add_Teacher_Activity screen = fill("pw", "pw");
        click(screen, R.id.add_teacher_add_btn);

        // The new teacher's record has "none" in classes. The form is cleared after the add,
        // including the password field.
        assertEquals(map("teacher_name", "Omar", "phone_number", "0311", "password", "pw", "classes", "none"),
                value("users/teachers/50001"));
        assertEquals(map("user_id", "50001", "user_password", "pw"), value("login_ids/50001"));
        assertEquals("50002", value("new_ids/teacher_id"));
        assertEquals("", text(screen, R.id.add_teacher_teacher_name_edt));
        assertEquals("", text(screen, R.id.add_teacher_password_edt));

        // two admins press add at once, both having read 50002: the second takes the next id on a new press
        Add_Teacher_Activity other = fill("pw2", "pw2");
        type(other, R.id.add_teacher_teacher_name_edt, "Lina");
        // This second screen reads 50002, the same as other, so the two presses below compete for
        // one id.
        screen = fill("pw", "pw");
        // Without idle between the clicks, both presses are queued before their database work
        // runs. idle then settles both.
        screen.findViewById(R.id.add_teacher_add_btn).performClick();
        other.findViewById(R.id.add_teacher_add_btn).performClick();
        idle();
        assertEquals("Omar", value("users/teachers/50002/teacher_name"));
        assertEquals("pw", value("login_ids/50002/user_password"));
        // After the settle, other's new press reads 50003, stores Lina there and leaves the
        // counter at 50004.
        click(other, R.id.add_teacher_add_btn);
        assertEquals("Lina", value("users/teachers/50003/teacher_name"));
        assertEquals("50004", value("new_ids/teacher_id"));
    }

    @Test
    public void passwordsThatDifferStoreNothing() {
        // The current counter names the slot a wrong write would take. Both the slot and the
        // counter must stay as they were.
        Object next = value("new_ids/teacher_id");
        click(fill("pw", "other"), R.id.add_teacher_add_btn);
        assertNull(value("users/teachers/" + next));
        assertEquals(next, value("new_ids/teacher_id"));
    }
}
