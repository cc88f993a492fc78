/*
 * Drives the food page: it opens page 1 of the pager, waits for the food list to load in the
 * background, then searches, taps rows and checks the detail screen's texts and pie chart. search
 * and openFoodPage wait on the adapter's item count, because loading and filtering finish off the
 * main thread. row lays the list out before reading a row, since RecyclerView binds no rows until
 * it has a size.
 */
package com.lannotix.caloriescalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.lannotix.caloriescalculator.screens.BodyInfoFragment;
import com.lannotix.caloriescalculator.screens.FoodFragment;
import com.lannotix.caloriescalculator.screens.FoodInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FoodScreensTest {

    /** Foods in src/main/assets/foods.csv. */
    private static final int FOODS = 23;

    private MainActivity activity;
    private RecyclerView list;

    private void openFoodPage() throws InterruptedException {
        // Switching to page 1 without animation creates the food page at once.
        activity = App.start();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        App.idle();
        list = activity.findViewById(R.id.recyclerView);
        // Waits until all 23 rows from the CSV have arrived.
        App.waitFor(() -> list.getAdapter().getItemCount() == FOODS);
    }

    private void search(String query, int expectedRows) throws InterruptedException {
        ((SearchView) activity.findViewById(R.id.action_search)).setQuery(query, false);
        // Filtering runs as the query text changes, with no submit.
        App.waitFor(() -> list.getAdapter().getItemCount() == expectedRows);
    }

    private TextView row(int position) {
        // Without a measure and layout at a fixed size, findViewHolderForAdapterPosition finds no
        // holder and returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listLoadsEveryFoodAndSearchFiltersByName() throws InterruptedException {
        openFoodPage();
        assertEquals("Apple", row(0).getText().toString());
        // An upper-case query still finds "Olive oil", so matching ignores case; an empty query
        // brings back all 23 rows.
        search("OLIVE", 1);
        assertEquals("Olive oil", row(0).getText().toString());
        search("", FOODS);
    }

    @Test
    public void tappingARowShowsThatFoodAndBackReturns() throws InterruptedException {
        openFoodPage();
        search("banana", 1);
        row(0).performClick();
        App.idle();
        assertTrue(App.shown(activity, R.id.fragment_root_food) instanceof FoodInfoFragment);
        // The texts use a dot as the decimal mark. Energy is shown converted from kJ, as the
        // comment below works out.
        assertEquals("Banana (100g)", App.text(activity, R.id.food_name_text_view));
        assertEquals("Protein - 1.1g", App.text(activity, R.id.text_protein_result_food));
        assertEquals("Carbs - 22.8g", App.text(activity, R.id.text_carbs_result_food));
        assertEquals("Fat - 0.3g", App.text(activity, R.id.text_fat_result_food));
        assertEquals("Sugar - 12.2g", App.text(activity, R.id.text_sugar_result_food));
        PieChart chart = activity.findViewById(R.id.pie_chart_results_food);
        // 371 kJ / 4.184
        assertEquals("Calories\n 89 kcal", chart.getCenterText().toString());
        assertEquals(4, chart.getData().getDataSet().getEntries().size());

        // Back replaces the detail screen with the list in the same container.
        activity.getOnBackPressedDispatcher().onBackPressed();
        App.idle();
        assertTrue(App.shown(activity, R.id.fragment_root_food) instanceof FoodFragment);
    }

    @Test
    public void backOnTheFoodListLeavesTheAppWhileBodyInfoIsOpen() throws InterruptedException {
        openFoodPage();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(0, false);
        App.idle();
        App.click(activity, R.id.radio_button_kg_cm);
        App.click(activity, R.id.button_metrics_next);
        pager.setCurrentItem(1, false);
        App.idle();

        // Back on the food page finishes the activity, even though the calc page has moved on to
        // BodyInfoFragment; that screen is still in its container afterwards.
        activity.getOnBackPressedDispatcher().onBackPressed();
        App.idle();
        assertTrue(activity.isFinishing());
        assertTrue(App.shown(activity, R.id.fragment_root_calc) instanceof BodyInfoFragment);
    }

    @Test
    public void foodWithNoPartsShowsOneGreySlice() throws InterruptedException {
        openFoodPage();
        // Water has zero energy and zero parts.
        search("water", 1);
        row(0).performClick();
        App.idle();
        PieChart chart = activity.findViewById(R.id.pie_chart_results_food);
        assertEquals("Calories\n 0 kcal", chart.getCenterText().toString());
        PieDataSet slices = chart.getData().getDataSet();
        // With nothing to split, the chart gets one grey entry instead of slices that sum to zero.
        assertEquals(1, slices.getEntries().size());
        assertEquals(Collections.singletonList(activity.getColor(R.color.grey)), slices.getColors());
    }
}
