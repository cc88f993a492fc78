package com.lannotix.caloriescalculator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.lannotix.caloriescalculator.screens.CalcFragment;
import com.lannotix.caloriescalculator.screens.FoodFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsCalculatorThenFoodPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager manager = activity.getSupportFragmentManager();
        assertTrue(manager.findFragmentById(R.id.fragment_root_calc) instanceof CalcFragment);

        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.findFragmentById(R.id.fragment_root_food) instanceof FoodFragment);
    }
}
