/*
 * Test helpers shared by the Robolectric tests. Each action idles the main looper afterwards, so
 * queued fragment transactions, clicks and toasts have run before the test asserts. start runs
 * MainActivity through its full setup. fill, click and pick imitate input, while text, shown and
 * prefs read results from views, the fragment manager and the preferences file named by
 * prefs_fl_key.
 */
package com.lannotix.caloriescalculator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.function.BooleanSupplier;

/** Drives the app as a user does: start, tap, wait for the main looper and background work. */
final class App {

    private App() {
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on background threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds: the assertTrue then fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // The sleep lets background threads finish, and idle then delivers what they posted to
            // the main thread.
            Thread.sleep(10);
            idle();
        }
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Only sets the three texts and presses nothing, so callers still press the next button. An
     * empty string clears a field.
     */
    static void fill(MainActivity activity, String age, String height, String weight) {
        ((EditText) activity.findViewById(R.id.input_age_text)).setText(age);
        ((EditText) activity.findViewById(R.id.input_height_text)).setText(height);
        ((EditText) activity.findViewById(R.id.input_weight_text)).setText(weight);
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Fragment shown(MainActivity activity, int containerId) {
        // Returns whatever fragment now sits in that container, or null.
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.prefs_fl_key), Context.MODE_PRIVATE);
    }

    /** Opens the dropdown and picks the item at the position, as a tap on it does. */
    static void pick(MainActivity activity, int dropdownId, int position) {
        AutoCompleteTextView dropdown = activity.findViewById(dropdownId);
        // The popup must be showing before getLatestListPopupWindow can return it.
        dropdown.showDropDown();
        idle();
        // Fails the test when the popup cannot click that position.
        assertTrue(ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position));
        idle();
    }
}
