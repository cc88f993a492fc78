/*
 * Checks the results screen end to end. One test answers every calc screen through the UI; the
 * other stores lbs_ft answers in the preferences before start and then only presses next on each
 * screen. assertResults reads the protein text and the pie chart's centre text and entries, which
 * show bmr and the macros that Computation derives.
 */
package com.lannotix.caloriescalculator;

import static com.lannotix.caloriescalculator.App.click;
import static com.lannotix.caloriescalculator.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.github.mikephil.charting.charts.PieChart;
import com.lannotix.caloriescalculator.screens.ResultsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * The results chart always has three entries here.
     */
    private static void assertResults(MainActivity activity, String protein, String kcal) {
        assertTrue(App.shown(activity, R.id.fragment_root_calc) instanceof ResultsFragment);
        assertEquals(protein, text(activity, R.id.text_protein_result));
        PieChart chart = activity.findViewById(R.id.pie_chart_results);
        assertEquals("Calories\n " + kcal + " kcal", chart.getCenterText().toString());
        assertEquals(3, chart.getData().getDataSet().getEntries().size());
    }

    @Test
    public void resultsFromTheAnswersOfEachScreen() {
        MainActivity activity = App.start();
        click(activity, R.id.radio_button_kg_cm);
        click(activity, R.id.button_metrics_next);
        App.fill(activity, "30", "180", "75");
        click(activity, R.id.radio_button_male);
        click(activity, R.id.button_body_info_next);
        App.pick(activity, R.id.filled_exposed_dropdown_activity_level, 2);
        App.pick(activity, R.id.filled_exposed_dropdown_week_goal, 2);
        click(activity, R.id.button_goal_next);

        // Male, 75 kg, 180 cm, 30 years: 1730 × 1.55 = 2681.5, with goal 2 adding 0. Protein is
        // 2681.5 × 0.3 / 4 = 201.1 → 201, carbs 268.15 → 268, and fat 89.38 → 89; the grams show
        // as doubles.
        assertResults(activity, "Protein - 201.0g", "2681.5");
        assertEquals("Carbs - 268.0g", text(activity, R.id.text_carbs_result));
        assertEquals("Fat - 89.0g", text(activity, R.id.text_fat_result));
    }

    @Test
    public void lbsAndFeetAreConvertedBeforeTheComputation() {
        Context app = RuntimeEnvironment.getApplication();
        // Committed before start, so every screen opens filled in and each next passes straight
        // through.
        App.prefs(app).edit()
                .putString(app.getString(R.string.metrics_key), "lbs_ft")
                .putString(app.getString(R.string.age_key), "30")
                .putString(app.getString(R.string.height_key), "5.5")
                .putString(app.getString(R.string.weight_key), "150")
                .putString(app.getString(R.string.gender_key), "male")
                .putString(app.getString(R.string.activity_level_key), "2")
                .putString(app.getString(R.string.weekly_goal_key), "2")
                .commit();
        MainActivity activity = App.start();
        click(activity, R.id.button_metrics_next);
        click(activity, R.id.button_body_info_next);
        // 680.388 + 1047.75 - 150 + 5 = 1583.138, and × 1.55 gives 2453.8639, which the centre
        // text shows as 2453.86. Protein is 184.04 → 184.
        click(activity, R.id.button_goal_next);

        // 5.5 ft = 167.64 cm, 150 lbs = 68.0388 kg
        assertResults(activity, "Protein - 184.0g", "2453.86");
    }
}
