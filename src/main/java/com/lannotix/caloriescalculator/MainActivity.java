/*
 * Inflates activity_main and gives its ViewPager2 a ViewPagerAdapter built on this activity. The
 * adapter supplies each page as a fragment, and those fragments later use this activity's fragment
 * manager for their own screens.
 */
package com.lannotix.caloriescalculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.lannotix.caloriescalculator.screens.ViewPagerAdapter;

/**
 * The app's start: a two-page pager with the calculator and the food list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager2 viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter(this));
    }
}
