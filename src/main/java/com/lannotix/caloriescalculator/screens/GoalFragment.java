/*
 * Lets the user pick an activity level and a weekly weight goal from two dropdowns, then opens the
 * results screen. Each dropdown click saves the chosen list index as text in shared preferences
 * and sets a flag. The next button navigates only once both flags are true. initializeContent
 * opens the preferences, wires the button and builds both dropdowns before restoreData writes
 * earlier choices back into them. ResultsFragment later reads the same two keys from the same file
 * and parses them as ints.
 */
package com.lannotix.caloriescalculator.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lannotix.caloriescalculator.R;

public class GoalFragment extends Fragment {

    // required constant
    private static final String ARG_COUNT = "param1";
    private String tag = "GoalFragment";

    // objects
    private View view;
    private AutoCompleteTextView levelOfActivityDropdown;
    /**
     * The order matters because the saved value is the index into this array, and ResultsFragment
     * reads it as an activity level from 0 to 4.
     */
    private final String[] levelOfActivityItems = {
            "Little or no exercise",
            "Light exercise 1-3 days",
            "Sports 3-5 days",
            "Hard sports 6-7 days",
            "Intensive sports + physical job"
    };
    private AutoCompleteTextView weekGoalDropdown;
    /**
     * Also saved by index, e.g. "Maintain current weight" is stored as "2".
     */
    private final String[] weekGoalItems = {
            "Lose 1 kg",
            "Lose 0.5 kg",
            "Maintain current weight",
            "Gain 0.5 kg",
            "Gain 1 kg"
    };

    // shared preferences to keep user's input
    private SharedPreferences sharedPref;

    // check dropdown selection
    private boolean isLvlOfActivitySelected = false;
    /**
     * Like the activity flag, this is set by a dropdown click or by restoreData finding a saved
     * value; both flags start false and are only ever set to true here.
     */
    private boolean isWeekGoalSelected = false;

    // Google's ads
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    public GoalFragment() { // do not delete
    }

    /*
        Use this factory method to create a new instance of
        this fragment using the provided parameters.
    */
    public static GoalFragment newInstance(Integer cont) {
        GoalFragment fragment = new GoalFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, cont);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_goal, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // use this pattern to load views
        initializeContent(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The two calls below rebuild both dropdowns with a fresh adapter and listener on the view
        // kept by initializeContent. On first display this follows onViewCreated, so the setup
        // runs twice.
        Log.d(tag, "onResume called");

        // load dropdowns
        listenToLevelOfActivityDropdown(this.view);
        listenToWeekGoalDropdown(this.view);
    }

    private void initializeContent(View view) {
        // Kept because onResume receives no view but needs one to rebuild the dropdowns.
        this.view = view;
        initializeSharedPrefs();
        initializeButtonNext(view);
        listenToLevelOfActivityDropdown(view);
        listenToWeekGoalDropdown(view);
        // Must follow both dropdown builds, because it sets their text.
        restoreData();
        loadAds(view);
        initializeInterstitialAd();
    }

    private void loadAds(View view) {
        mAdView = view.findViewById(R.id.ad_view_goal_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initializeInterstitialAd() {
        // Loaded during view setup so it may be ready when the next button is pressed;
        // getContext() needs the fragment attached.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void initializeButtonNext(View view) {
        Button buttonNext = view.findViewById(R.id.button_goal_next);

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is shown only if it has finished loading, and both branches
                // navigate, so an ad that is not ready never blocks moving on.
                if (isLvlOfActivitySelected && isWeekGoalSelected) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        invokeNextFragment();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        invokeNextFragment();
                    }
                } else {
                    // Reached while either list has no saved or clicked choice.
                    Toast.makeText(getContext(), "Select items from both lists, please.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void invokeNextFragment() {

        // Created without arguments, because it reads its input from shared preferences.
        ResultsFragment resultsFragment = new ResultsFragment();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();

        // Replaces the content of the calc container and adds the step to the back stack, so Back
        // returns to this screen.
        transaction.replace(R.id.fragment_root_calc, resultsFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Wraps the items in an ArrayAdapter with the popup item layout, attaches it to the
     * AutoCompleteTextView with the given id and returns that view.
     */
    private AutoCompleteTextView createDropdownList(View view, int dropdownId, String[] items) {
        // create dropdown
        ArrayAdapter<String> dropdownMenuItems = new ArrayAdapter<>(getContext(),
                R.layout.dropdown_menu_popup_item, items);

        AutoCompleteTextView textView = view.findViewById(dropdownId);
        textView.setAdapter(dropdownMenuItems);
        return textView;
    }

    private void listenToLevelOfActivityDropdown(View view) {
        this.levelOfActivityDropdown = createDropdownList(view,
                R.id.filled_exposed_dropdown_activity_level, this.levelOfActivityItems);
        this.levelOfActivityDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedPref.edit();
                // Saves the clicked position as text, e.g. the third item saves "2". apply writes
                // to disk in the background but updates the in-memory values at once, so the log
                // below already sees the new value.
                editor.putString(getString(R.string.activity_level_key), String.valueOf(position));
                editor.apply();

                if (sharedPref != null) {
                    Log.d(tag, "<<< ACTIVITY_LVL:   " + sharedPref.getString(
                            getString(R.string.activity_level_key), "") + "   >>>");
                }

                // check if user has selected level of activity
                isLvlOfActivitySelected = true;
            }
        });
    }

    private void listenToWeekGoalDropdown(View view) {
        this.weekGoalDropdown = createDropdownList(view,
                R.id.filled_exposed_dropdown_week_goal, this.weekGoalItems);
        this.weekGoalDropdown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(getString(R.string.weekly_goal_key),
                        String.valueOf(position));
                editor.apply();

                if (sharedPref != null) {
                    Log.d(tag, "<<< WEEKLY_GOAL:   "
                            + sharedPref.getString(getString(R.string.weekly_goal_key), "")
                            + "   >>>");
                }

                // check if user has selected weekly goal
                isWeekGoalSelected = true;
            }
        });
    }

    /**
     * Opens the private file named by prefs_fl_key, which ResultsFragment also reads; this must
     * run before restoreData and before any dropdown click uses sharedPref.
     */
    private void initializeSharedPrefs() {
        // load mapped file values
        sharedPref = getActivity().getSharedPreferences(
                getString(R.string.prefs_fl_key), Context.MODE_PRIVATE);
    }

    // selections are stored as the index of the chosen dropdown item
    private void restoreData() {

        // get data from shared prefs
        String lvlOfActivity = sharedPref.getString(getString(R.string.activity_level_key), "");
        // An empty string means nothing was saved yet. A saved "1" shows "Light exercise 1-3
        // days"; the number indexes the array directly, so it must be 0 to 4.
        if (lvlOfActivity != null && !lvlOfActivity.isEmpty()) {
            // display same selection from last time
            int index = Integer.parseInt(lvlOfActivity);
            levelOfActivityDropdown.setText(levelOfActivityItems[index]);
            isLvlOfActivitySelected = true;
        }

        String weekGoal = sharedPref.getString(getString(R.string.weekly_goal_key), "");
        // The same rule applies to the goal, e.g. "0" shows "Lose 1 kg"; restoring also marks it
        // selected, so next works without a new click.
        if (weekGoal != null && !weekGoal.isEmpty()) {
            // display same selection from last time
            weekGoalDropdown.setText(weekGoalItems[Integer.parseInt(weekGoal)]);
            isWeekGoalSelected = true;
        }
    }
}
