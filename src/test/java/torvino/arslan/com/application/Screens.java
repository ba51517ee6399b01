/*
 * Gives the tests one place to drive Robolectric activities and read and write the Firebase
 * database. Screens built through open keep their ActivityController in a map so that close can
 * end them later. Every action that can start callbacks ends by idling the main looper, so
 * database events and posted work have run before a test checks anything. Reads attach a listener
 * and idle, and writes use setValue followed by idle. Views are found by id, TextInputLayout is
 * unwrapped to its EditText, and list rows are compared as strings, so taps and picks work by row
 * text.
 */
package torvino.arslan.com.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Works the app's screens as a person would, and reads and writes the database that they use. */
final class Screens {
    /**
     * Holds one controller for each screen built by open. Screens from created are never added,
     * and only close removes an entry.
     */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    private Screens() {
    }

    /**
     * Firebase delivers its callbacks on the main thread, so without this drain a read or check
     * would see data from before the last action.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /**
     * Returns the node's value from the first snapshot delivered during idle, or null when the
     * node is absent or no snapshot came. The listener stays attached after the method returns.
     */
    static Object value(String path) {
        // A one-element array lets the anonymous listener hand its result back to the enclosing
        // method.
        final Object[] value = new Object[1];
        db(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /** Stores the value where nothing is stored yet, so that each test of a class may do it. */
    static void seed(String path, Object value) {
        // A value that is already present is kept even if it differs, so seeded data may carry
        // changes made by earlier tests.
        if (value(path) == null) {
            db(path).setValue(value);
            idle();
        }
    }

    /**
     * Arguments are read in key, value pairs, and each key must be a String. For example map("a",
     * 1, "b", 2) gives {a=1, b=2}. An odd count throws ArrayIndexOutOfBoundsException. HashMap
     * keeps no order, but equality checks compare contents only.
     */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Extras are name, value string pairs, for example start(X.class, "student_id", "10001").
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        return open(screen, intent(screen, extras));
    }

    /** A screen just created: its views are there, and none of its data has arrived yet. */
    static <T extends Activity> T created(Class<T> screen, String... extras) {
        // Only create runs here, not start or resume, and the controller is not kept, so close
        // cannot be used on the result.
        return Robolectric.buildActivity(screen, intent(screen, extras)).create().get();
    }

    private static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Pairs are read two at a time, so an odd number of extras throws on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the lifecycle through resume and makes the screen visible. The idle below
        // lets the screen's first database reads arrive.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Leaves the screen as the back key does: it pauses, stops and is destroyed. */
    static void close(Activity activity) {
        // remove returns the stored controller. A screen that was not built by open gives null
        // here, and the call throws NullPointerException.
        screens.remove(activity).pause().stop().destroy();
        idle();
    }

    /** The next screen that the app started, checked for its class and its extras. */
    static Intent started(Class<? extends Activity> screen, String... extras) {
        // The shadow application queues every started intent, and this call removes the head. When
        // nothing was started, intent is null and the next line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
        return intent;
    }

    /**
     * Takes the same queue head without checks. null means nothing has been started since the last
     * take.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        ((TextView) (view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view)).setText(text);
    }

    static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) (view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // The idle afterwards lets any write or screen start the click triggers finish before the
        // test looks.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The rows that a list or a spinner shows. */
    static List<String> rows(Activity activity, int id) {
        AdapterView<?> list = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        // A null adapter, as on a screen whose data has not arrived, gives an empty list instead
        // of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    static void pick(Activity activity, int spinner, String row) {
        ((AdapterView<?>) activity.findViewById(spinner)).setSelection(rows(activity, spinner).indexOf(row));
    }

    static void tap(Activity activity, int list, String row) {
        AdapterView<?> view = activity.findViewById(list);
        // The position comes from the row text, or is -1 when the row is absent. performItemClick
        // gets a null view and uses the position as the id too.
        int position = rows(activity, list).indexOf(row);
        view.performItemClick(null, position, position);
        idle();
    }
}
