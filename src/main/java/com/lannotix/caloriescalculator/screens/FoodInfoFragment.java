/*
 * Shows the nutrition of one food per 100 g as a name heading, four amount lines, a pie chart of
 * protein, carbs, fat and sugars with the energy in kcal at its center, and a banner ad. All data
 * arrives as argument strings that the row click in RecyclerAdapter fills under food_name,
 * protein, carbs, fat, sugars and energy_kj. onViewCreated calls initializeContent, which parses
 * those strings into fields first; the text and chart steps then read the fields.
 */
package com.lannotix.caloriescalculator.screens;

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

import java.util.ArrayList;

public class FoodInfoFragment extends Fragment {

    private static final String ARG_COUNT = "param1";

    /**
     * Filled by getFoodInfo from the arguments; the amounts are grams per 100 g, and energyKj is
     * in kilojoules.
     */
    private String foodName;
    private double protein;
    private double carbs;
    private double fat;
    private double energyKj;
    private double sugars;

    // google ads
    private AdView mAdView;

    public FoodInfoFragment() {
    }


    public static FoodInfoFragment newInstance(Integer cont) {
        FoodInfoFragment fragment = new FoodInfoFragment();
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
        return inflater.inflate(R.layout.fragment_food_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initializeContent(view);
    }

    private void initializeContent(View view) {
        // Must run first, because the three steps after it read the fields it fills, which hold 0
        // and null until then.
        getFoodInfo();
        doTextViews(view);
        initializePieChart(view);
        loadAds(view);
    }

    private void loadAds(View view) {
        mAdView = view.findViewById(R.id.ad_view_food_info_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void doTextViews(View view) {
        TextView foodNameText = view.findViewById(R.id.food_name_text_view);
        TextView proteinText = view.findViewById(R.id.text_protein_result_food);
        TextView carbsText = view.findViewById(R.id.text_carbs_result_food);
        TextView fatText = view.findViewById(R.id.text_fat_result_food);
        TextView sugarsText = view.findViewById(R.id.text_sugar_result_food);

        // Amounts print with Double's own formatting, so 3 g reads "Protein - 3.0g".
        foodNameText.setText(this.foodName + " (100g)");
        proteinText.setText("Protein - " + this.protein + "g");
        carbsText.setText("Carbs - " + this.carbs + "g");
        fatText.setText("Fat - " + this.fat + "g");
        sugarsText.setText("Sugar - " + this.sugars + "g");
    }


    private void initializePieChart(View view) {
        PieChart pieChartFoodInfo = view.findViewById(R.id.pie_chart_results_food);
        // The center shows the energy converted to whole kcal by convertKjToKcal.
        pieChartFoodInfo.setCenterText("Calories\n " + convertKjToKcal(energyKj) + " kcal");

        // fill pie chart graph with data
        ArrayList<PieEntry> nutritionalInfo = new ArrayList<>();

        // When all four amounts are zero, one entry of 1 is used, so the chart still draws a full
        // ring instead of four empty slices; the grey color below marks this case.
        if (isFoodPartsZero()) {
            nutritionalInfo.add(new PieEntry(1f));
        } else {
            // Each double reaches float through its text, e.g. 12.5 becomes "12.5" and then 12.5f;
            // the order protein, carbs, fat, sugars matches the color order below.
            nutritionalInfo.add(new PieEntry(Float.parseFloat(String.valueOf(protein))));
            nutritionalInfo.add(new PieEntry(Float.parseFloat(String.valueOf(carbs))));
            nutritionalInfo.add(new PieEntry(Float.parseFloat(String.valueOf(fat))));
            nutritionalInfo.add(new PieEntry(Float.parseFloat(String.valueOf(sugars))));
        }

        PieDataSet pieDataSet = new PieDataSet(nutritionalInfo, "Food Info");
        PieData pieData = new PieData(pieDataSet);

        pieChartFoodInfo.setData(pieData);

        // hide description
        pieChartFoodInfo.getDescription().setEnabled(false);

        // adjust color for single & multiple ingredients
        if (isFoodPartsZero()) { // single
            // A single grey color for the lone entry of the all-zero case.
            pieDataSet.setColors(getResources().getColor(R.color.grey));
        } else { // multiple
            // Colors are applied to entries by index: protein dark purple, carbs purple, fat light
            // purple, sugars light grey.
            pieDataSet.setColors(
                    getResources().getColor(R.color.purple_dark_material_600),
                    getResources().getColor(R.color.purple_material_400),
                    getResources().getColor(R.color.purple_light_material_300),
                    getResources().getColor(R.color.grey_light)
            );
        }
        // Transparent value text hides the numbers on the slices, which the text views already
        // show.
        pieDataSet.setValueTextColor(Color.TRANSPARENT);

        // hides legend
        Legend legend = pieChartFoodInfo.getLegend();
        legend.setEnabled(false);

    }

    /**
     * Commas become dots before parsing, so "1,5" turns into "1.5" and parses to 1.5; "\\." is the
     * regex escape for a literal dot in the replacement. A missing numeric key gives null and text
     * that is not a number throws, so all five numeric keys must hold numbers.
     */
    private void getFoodInfo() {
        this.foodName = getArguments().getString("food_name");
        this.protein = Double.parseDouble(getArguments().getString("protein").replaceAll(",", "\\."));
        this.carbs = Double.parseDouble(getArguments().getString("carbs").replaceAll(",", "\\."));
        this.fat = Double.parseDouble(getArguments().getString("fat").replaceAll(",", "\\."));
        this.energyKj = Double.parseDouble(getArguments().getString("energy_kj").replaceAll(",", "\\."));
        this.sugars = Double.parseDouble(getArguments().getString("sugars").replaceAll(",", "\\."));
    }

    /**
     * Divides by 4.184 kJ per kcal and rounds to the nearest whole number, e.g. 1000 kJ gives
     * 239.0, which becomes 239.
     */
    private int convertKjToKcal(double kiloJoules) {
        double toKcal = kiloJoules / 4.184;
        return (int) Math.round(toKcal);
    }

    /**
     * Uses exact comparison with 0 and ignores energy, so a food with energy but no amounts still
     * takes the grey single-entry path.
     */
    private boolean isFoodPartsZero() {
        return this.protein == 0 && this.carbs == 0 && this.fat == 0 && this.sugars == 0;
    }

}
