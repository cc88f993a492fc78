/*
 * Checks that the calc page puts CalcFragment in its container at start, and that moving the pager
 * to page 1 without animation puts FoodFragment in the food container once the looper has idled.
 */
package com.lannotix.caloriescalculator;

import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.lannotix.caloriescalculator.screens.CalcFragment;
import com.lannotix.caloriescalculator.screens.FoodFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsCalculatorThenFoodPage() {
        MainActivity activity = App.start();
        assertTrue(App.shown(activity, R.id.fragment_root_calc) instanceof CalcFragment);

        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        App.idle();
        assertTrue(App.shown(activity, R.id.fragment_root_food) instanceof FoodFragment);
    }
}
