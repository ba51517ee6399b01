/*
 * Drives the add-student form through Screens. Each test fills in the name, phone, password and
 * confirmation, picks a class and presses add, then reads the database back to check the stored
 * student, its login_ids entry and the advanced new_ids counter. The first test expects the
 * counter to start at 10001. The later tests read the current counter instead of assuming a fixed
 * id. The concurrent case has two forms holding the same id and checks that one record lands while
 * the other form takes the following id on its next press.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static torvino.arslan.com.application.Screens.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddStudentTest {
    /**
     * Starts the screen fully, so its id and class list have loaded before the fields are typed.
     */
    private Add_Student_Activity fill(String password, String confirmation) {
        return fill(start(Add_Student_Activity.class), password, confirmation);
    }

    /**
     * Name and phone are fixed, so callers vary only the two password fields. The same screen is
     * returned so the call can be chained into click.
     */
    private Add_Student_Activity fill(Add_Student_Activity screen, String password, String confirmation) {
        type(screen, R.id.add_student_student_name_edt, "Sara");
        type(screen, R.id.add_student_student_phone_number_edt, "0300");
        type(screen, R.id.add_student_password_edt, password);
        type(screen, R.id.add_student_confirm_password_edt, confirmation);
        return screen;
    }

    @Test
    public void storesTheStudentUnderTheNextIdAndClearsTheForm() {
        Add_Student_Activity screen = fill("pw", "pw");
        // pick finds its row by text through indexOf, so the spinner must already list "Class 2".
        // A missing row would pass -1.
        assertEquals(List.of("Class 1", "Class 2", "Class 3"), rows(screen, R.id.add_student_classes_spinner));
        pick(screen, R.id.add_student_classes_spinner, "Class 2");
        click(screen, R.id.add_student_add_btn);

        // The new record carries status "none" and the picked class. The counter moves from 10001
        // to 10002, and after the add the form's fields are empty again.
        assertEquals(map("student_name", "Sara", "student_phone_number", "0300", "password", "pw",
                "student_status", "none", "student_class", "Class 2"), value("users/students/10001"));
        assertEquals(map("user_id", "10001", "user_password", "pw"), value("login_ids/10001"));
        assertEquals("10002", value("new_ids/student_id"));
        assertEquals("", text(screen, R.id.add_student_student_name_edt));
        assertEquals("", text(screen, R.id.add_student_confirm_password_edt));

        // two admins press add at once, both having read 10002: the second takes the next id on a new press
        Add_Student_Activity other = fill("pw2", "pw2");
        type(other, R.id.add_student_student_name_edt, "Ali");
        // This fresh screen reads the counter as 10002, the same value other read when it was
        // filled, so both presses target one id.
        screen = fill("pw", "pw");
        // Uses plain performClick without idle, so both presses are queued before any database
        // callback runs. The idle below then settles them together.
        screen.findViewById(R.id.add_student_add_btn).performClick();
        other.findViewById(R.id.add_student_add_btn).performClick();
        idle();
        assertEquals("Sara", value("users/students/10002/student_name"));
        assertEquals("pw", value("login_ids/10002/user_password"));
        // This press comes after the settle, so it reads the advanced counter, stores Ali at 10003
        // and leaves 10004.
        click(other, R.id.add_student_add_btn);
        assertEquals("Ali", value("users/students/10003/student_name"));
        assertEquals("10004", value("new_ids/student_id"));
    }

    @Test
    public void addBeforeTheIdAndClassesLoadStoresNothing() {
        // A created screen has its views but neither the id nor the classes. The current counter
        // names the slot that a wrong write would fill, and it must stay empty and unchanged.
        Object next = value("new_ids/student_id");
        click(fill(created(Add_Student_Activity.class), "pw", "pw"), R.id.add_student_add_btn);
        assertNull(value("users/students/" + next));
        assertEquals(next, value("new_ids/student_id"));
    }

    @Test
    public void passwordsThatDifferStoreNothing() {
        // With mismatched passwords, neither the counter nor the slot it names may change.
        Object next = value("new_ids/student_id");
        click(fill("pw", "other"), R.id.add_student_add_btn);
        assertNull(value("users/students/" + next));
        assertEquals(next, value("new_ids/student_id"));
    }
}
