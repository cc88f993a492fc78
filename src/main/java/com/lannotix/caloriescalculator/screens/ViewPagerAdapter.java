/*
 * Supplies the two pages of a ViewPager2: position 0 builds RootCalcFragment and position 1 builds
 * RootFoodFragment, each given its position.
 */
package com.lannotix.caloriescalculator.screens;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ViewPagerAdapter extends FragmentStateAdapter {

    /**
     * The page count; the pager asks createFragment only for positions below it.
     */
    private static final int CARD_ITEM_SIZE = 2;

    public ViewPagerAdapter(FragmentActivity fa) {
        super(fa);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        switch (position) {
            case 0:
                return RootCalcFragment.newInstance(position);
            case 1:
                return RootFoodFragment.newInstance(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return CARD_ITEM_SIZE;
    }
}
