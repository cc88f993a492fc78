/*
 * Computes and shows the user's daily calorie and macronutrient targets. getBodyInfo reads units,
 * gender, age, height, weight, activity level and weekly goal from the shared preferences the
 * earlier screens fill. It converts imperial values to metric, feeds everything to Computation and
 * stores the results in four fields. The text views and a three-slice pie chart with the calories
 * at its center then read those fields, so getBodyInfo runs first in initializeContent.
 */
package com.lannotix.caloriescalculator.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lannotix.caloriescalculator.R;
import com.lannotix.caloriescalculator.calc.Computation;

import java.util.ArrayList;

public class ResultsFragment extends Fragment{

    private static final String ARG_COUNT = "param1";

    // shared prefs
    private SharedPreferences sharedPref;

    /**
     * Filled from Computation in getBodyInfo; only calories is rounded, to two decimals.
     */
    private double protein;
    private double carbs;
    private double fat;
    private double calories;

    // google ads
    private AdView mAdView;

    public ResultsFragment() { // do not delete
    }

    /*
        Use this factory method to create a new instance of
        this fragment using the provided parameters.
    */
    public static ResultsFragment newInstance(Integer cont) {
        ResultsFragment fragment = new ResultsFragment();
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
        return inflater.inflate(R.layout.fragment_results, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeContent(view);
    }

    private void initializeContent(View view) {
        // Must come first, because the later steps read the fields it sets.
        getBodyInfo();
        doTextViews(view);
        initializePieChart(view);
        loadAds(view);
    }

    private void loadAds(View view) {
        mAdView = view.findViewById(R.id.ad_view_results_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void doTextViews(View view) {
        TextView proteinMacro = view.findViewById(R.id.text_protein_result);
        TextView carbsMacro = view.findViewById(R.id.text_carbs_result);
        TextView fatMacro = view.findViewById(R.id.text_fat_result);

        // Printed with Double's own formatting and no rounding.
        proteinMacro.setText("Protein - " + this.protein + "g");
        carbsMacro.setText("Carbs - " + this.carbs + "g");
        fatMacro.setText("Fat - " + this.fat + "g");
    }


    private void initializePieChart(View view) {
        PieChart pieChartProgress = view.findViewById(R.id.pie_chart_results);
        // Calories already carry at most two decimals, and a whole value still prints as, e.g.,
        // "2000.0".
        pieChartProgress.setCenterText("Calories\n " + calories + " kcal");

        // fill pie chart graph with data
        ArrayList<PieEntry> nutritionalInfo = new ArrayList<>();
        // The entries go in order protein, carbs, fat, matching the three colors below by index;
        // each double reaches float through its text.
        nutritionalInfo.add(new PieEntry(Float.parseFloat(String.valueOf(this.protein))));
        nutritionalInfo.add(new PieEntry(Float.parseFloat(String.valueOf(this.carbs))));
        nutritionalInfo.add(new PieEntry(Float.parseFloat(String.valueOf(this.fat))));

        PieDataSet pieDataSet = new PieDataSet(nutritionalInfo, "Your daily needs.");
        PieData pieData = new PieData(pieDataSet);
        pieChartProgress.setData(pieData);

        // hide description
        pieChartProgress.getDescription().setEnabled(false);

        pieDataSet.setColors(
                getResources().getColor(R.color.purple_dark_material_600),
                getResources().getColor(R.color.purple_material_400),
                getResources().getColor(R.color.purple_light_material_300)
        );
        // Hides the numbers on the slices, which the text views show.
        pieDataSet.setValueTextColor(Color.TRANSPARENT);

        // hides legend
        Legend legend = pieChartProgress.getLegend();
        legend.setEnabled(false);

    }


    private void getBodyInfo() {
        sharedPref = getActivity().getSharedPreferences(
                getString(R.string.prefs_fl_key), Context.MODE_PRIVATE);

        // Uses the same file that GoalFragment writes, named by prefs_fl_key.
        String metrics = sharedPref.getString(getString(R.string.metrics_key), "");
        String gender = sharedPref.getString(getString(R.string.gender_key), "");

        // The "" default makes parseInt and parseDouble throw NumberFormatException, so age,
        // height, weight, activity level and weekly goal must all be stored before this screen
        // opens.
        int age = Integer.parseInt(sharedPref.getString(getString(R.string.age_key), ""));
        double height = Double.parseDouble(sharedPref.getString(getString(R.string.height_key), ""));
        double weight = Double.parseDouble(sharedPref.getString(getString(R.string.weight_key), ""));

        // activity_level = dropdown option selected. It's stored as 0 to 4
        int activityLevel = Integer.parseInt(sharedPref.getString(getString(R.string.activity_level_key), ""));
        // GoalFragment stores this as the dropdown index from 0 to 4, as text.
        int weeklyGoal = Integer.parseInt(sharedPref.getString(getString(R.string.weekly_goal_key), ""));

        Computation calc = new Computation();

        // handle height & weight
        if (metrics != null && metrics.contains("lbs_ft")) {
            // Reached when the units value contains "lbs_ft"; otherwise weight and height are
            // passed on unchanged.
            weight = convertWeightFromLbsToKg(weight);
            height = convertHeightFromFootToCm(height);
        }

        calc.setWeight(weight);
        calc.setHeight(height);
        calc.setAge(age);
        // handling gender (using enum in Computation)
        if (gender != null && gender.contains("female")) {
            // Only a value containing "female" selects FEMALE; anything else, including "male" or
            // an empty string, selects MALE.
            calc.setGender(Computation.Gender.FEMALE); // female
        } else {
            calc.setGender(Computation.Gender.MALE); // male
        }
        // Called after weight, height, age and gender are set, and the getters below are read
        // after it.
        calc.setBMR(activityLevel, weeklyGoal);

        // get the values
        this.protein = calc.getProtein();
        this.carbs = calc.getCarbs();
        this.fat = calc.getFat();
        this.calories = calc.getBMR();

        // just round the number
        this.calories = Math.round(this.calories * 100.0);
        // Together with the line above this rounds to two decimals: 2345.678 times 100 is
        // 234567.8, which rounds to 234568 and divides to 2345.68.
        this.calories = this.calories / 100;
    }

    /**
     * Takes one decimal number of feet, so 5 ft 6 in must arrive as 5.5, which gives 167.64 cm.
     */
    private double convertHeightFromFootToCm(double heightInFoot) {
        // 1 foot = 30.48 cm
        return heightInFoot * 30.48;
    }

    /**
     * For example, 150 lbs gives 68.0388 kg.
     */
    private double convertWeightFromLbsToKg(double weightInLbs) {
        // 1lbs = 0.453592 kg
        return weightInLbs * 0.453592;
    }
}
