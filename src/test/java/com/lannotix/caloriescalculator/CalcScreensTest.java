/*
 * Walks the calculator screens through the UI and checks what each next button accepts, which
 * toast it shows on refusal and which preference strings it saves. bodyInfoScreen reaches the
 * second screen by choosing a unit and pressing next. Each test checks the fragment in
 * fragment_root_calc after every step, because a refused step must leave the same screen in place.
 */
package com.lannotix.caloriescalculator;

import static com.lannotix.caloriescalculator.App.click;
import static com.lannotix.caloriescalculator.App.fill;
import static com.lannotix.caloriescalculator.App.prefs;
import static com.lannotix.caloriescalculator.App.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.android.material.textfield.TextInputLayout;
import com.lannotix.caloriescalculator.screens.BodyInfoFragment;
import com.lannotix.caloriescalculator.screens.CalcFragment;
import com.lannotix.caloriescalculator.screens.GoalFragment;
import com.lannotix.caloriescalculator.screens.ResultsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalcScreensTest {

    private static final int ROOT = R.id.fragment_root_calc;

    /**
     * Asserts the move so later failures are not blamed on the unit screen.
     */
    private MainActivity bodyInfoScreen(int unitButton) {
        MainActivity activity = App.start();
        click(activity, unitButton);
        click(activity, R.id.button_metrics_next);
        assertTrue(shown(activity, ROOT) instanceof BodyInfoFragment);
        return activity;
    }

    @Test
    public void unitTypeIsChosenSavedAndClearsBodyValues() {
        MainActivity activity = App.start();
        SharedPreferences prefs = prefs(activity);
        // With no unit chosen, next only shows a toast and the first screen stays.
        click(activity, R.id.button_metrics_next);
        assertEquals("Choose your metrics, please.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity, ROOT) instanceof CalcFragment);

        // Stored values are seeded so the next assertions can show that picking a unit empties
        // them.
        prefs.edit().putString(activity.getString(R.string.height_key), "180")
                .putString(activity.getString(R.string.weight_key), "75").commit();
        click(activity, R.id.radio_button_kg_cm);
        assertEquals("kg_cm", prefs.getString(activity.getString(R.string.metrics_key), ""));
        // The null default tells an empty stored string apart from a missing key.
        assertEquals("", prefs.getString(activity.getString(R.string.height_key), null));
        assertEquals("", prefs.getString(activity.getString(R.string.weight_key), null));

        click(activity, R.id.button_metrics_next);
        assertTrue(shown(activity, ROOT) instanceof BodyInfoFragment);
        // The hint follows the chosen unit, here cm; the lbs_ft test sees ft.
        assertEquals("Height (cm)", ((TextInputLayout) activity.findViewById(R.id.input_height)).getHint());
    }

    @Test
    public void bodyInfoInKgCmIsCheckedThenSaved() {
        MainActivity activity = bodyInfoScreen(R.id.radio_button_kg_cm);
        SharedPreferences prefs = prefs(activity);
        // An empty height is refused before anything is saved, so the age key is still absent.
        fill(activity, "30", "", "75");
        click(activity, R.id.radio_button_male);
        click(activity, R.id.button_body_info_next);
        assertEquals("Fill in all info, please.", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains(activity.getString(R.string.age_key)));

        // "." is not empty, so it passes the first check, but it is not a number and gets the
        // second message.
        fill(activity, "30", ".", "75");
        click(activity, R.id.button_body_info_next);
        assertEquals("Please make sure data is entered correctly.", ShadowToast.getTextOfLatestToast());

        // 250 is above the 245 cm limit; the screen stays.
        fill(activity, "30", "250", "75");
        click(activity, R.id.button_body_info_next);
        assertEquals("Maximum supported height is 245 cm.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity, ROOT) instanceof BodyInfoFragment);

        // Valid values move on to the goal screen and are saved as the typed strings, with the
        // gender as "male".
        fill(activity, "30", "180", "75");
        click(activity, R.id.button_body_info_next);
        assertTrue(shown(activity, ROOT) instanceof GoalFragment);
        assertEquals("30", prefs.getString(activity.getString(R.string.age_key), ""));
        assertEquals("180", prefs.getString(activity.getString(R.string.height_key), ""));
        assertEquals("75", prefs.getString(activity.getString(R.string.weight_key), ""));
        assertEquals("male", prefs.getString(activity.getString(R.string.gender_key), ""));
    }

    @Test
    public void bodyInfoInLbsFtHasItsOwnRanges() {
        MainActivity activity = bodyInfoScreen(R.id.radio_button_lbs_ft);
        assertEquals("Height (ft)", ((TextInputLayout) activity.findViewById(R.id.input_height)).getHint());
        click(activity, R.id.radio_button_female);
        // In ft, 2 is below the 3 ft minimum, while 5.5 is accepted below.
        fill(activity, "40", "2", "150");
        click(activity, R.id.button_body_info_next);
        assertEquals("Minimum supported height is 3 ft.", ShadowToast.getTextOfLatestToast());

        fill(activity, "40", "5.5", "150");
        click(activity, R.id.button_body_info_next);
        assertTrue(shown(activity, ROOT) instanceof GoalFragment);
        assertEquals("female", prefs(activity).getString(activity.getString(R.string.gender_key), ""));
    }

    @Test
    public void backFromBodyInfoSavesTheFieldsAndReturns() {
        MainActivity activity = bodyInfoScreen(R.id.radio_button_kg_cm);
        // 999 cm and an empty weight would both be refused by next.
        fill(activity, "30", "999", "");
        // Back saves the fields without checking them, unlike next, and returns to the unit
        // screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        App.idle();
        assertTrue(shown(activity, ROOT) instanceof CalcFragment);
        // Returning to the screen shows the saved text again.
        assertEquals("999", prefs(activity).getString(activity.getString(R.string.height_key), ""));

        click(activity, R.id.button_metrics_next);
        assertEquals("999", App.text(activity, R.id.input_height_text));
    }

    @Test
    public void goalNeedsBothChoicesWhichAreSavedAndRestored() {
        MainActivity activity = bodyInfoScreen(R.id.radio_button_kg_cm);
        fill(activity, "30", "180", "75");
        click(activity, R.id.radio_button_male);
        click(activity, R.id.button_body_info_next);
        // Neither list has been chosen, so next refuses.
        click(activity, R.id.button_goal_next);
        assertEquals("Select items from both lists, please.", ShadowToast.getTextOfLatestToast());

        // One choice is still not enough to move on.
        App.pick(activity, R.id.filled_exposed_dropdown_activity_level, 2);
        click(activity, R.id.button_goal_next);
        assertTrue(shown(activity, ROOT) instanceof GoalFragment);
        // Each pick is saved at once as its index string, before next is pressed.
        App.pick(activity, R.id.filled_exposed_dropdown_week_goal, 2);
        assertEquals("2", prefs(activity).getString(activity.getString(R.string.activity_level_key), ""));
        assertEquals("2", prefs(activity).getString(activity.getString(R.string.weekly_goal_key), ""));

        // Going back and forward again rebuilds the goal screen from the saved indexes: index 2
        // shows as "Sports 3-5 days", and next now reaches the results.
        activity.getOnBackPressedDispatcher().onBackPressed();
        App.idle();
        click(activity, R.id.button_body_info_next);
        assertEquals("Sports 3-5 days", App.text(activity, R.id.filled_exposed_dropdown_activity_level));
        click(activity, R.id.button_goal_next);
        assertTrue(shown(activity, ROOT) instanceof ResultsFragment);
    }
}
