/*
 * Lets the user choose metric (kg and cm) or imperial (lbs and ft) units and stores the choice in
 * the shared preferences file that BodyInfoFragment reads. The view setup fetches the preferences
 * before the radio buttons are set up, since restoring the saved choice reads them. Each change of
 * choice stores the new unit key at once and blanks the stored height and weight, so numbers
 * entered in the old unit are not carried over. Next opens BodyInfoFragment only once a unit is
 * checked.
 */
package com.lannotix.caloriescalculator.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lannotix.caloriescalculator.R;

public class CalcFragment extends Fragment {
    private static final String ARG_COUNT = "param1";
    private SharedPreferences sharedPref;
    /**
     * Static, so it holds the instance most recently built by newInstance for the whole process,
     * not necessarily this object.
     */
    private static CalcFragment fragment;
    private RadioGroup radioGroupMetrics;

    // ads
    private AdView mAdView;


    public CalcFragment() {
        // Required empty public constructor
    }

    /**
     * Stores counter in the arguments under ARG_COUNT; a null counter throws NullPointerException
     * when it is unboxed for putInt.
     */
    public static CalcFragment newInstance(Integer counter) {
        fragment = new CalcFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, counter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_calc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializing content
        initializeMetricsContent(view);
    }

    /**
     * The preferences must be fetched first because initializeRadioButtons reads the saved unit
     * type from sharedPref.
     */
    private void initializeMetricsContent(View view) {
        // get metrics preferences
        initializeSharedPrefs();

        // get radio buttons value
        initializeRadioButtons(view);

        // set "next bt" listener
        initializeNextButton(view);

        // ads
        loadAds(view);
    }

    private void loadAds(View view) {
        mAdView = view.findViewById(R.id.ad_view_calc_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initializeSharedPrefs() {
        //get shared prefs instance
        sharedPref = getActivity().getSharedPreferences(
                getString(R.string.prefs_fl_key), Context.MODE_PRIVATE);
    }

    /**
     * Stores either "kg_cm" or "lbs_ft", the values BodyInfoFragment matches with contains to
     * choose hints and ranges.
     */
    private void setMetricsResult(String result) {
        // set metrics to shared Prefs
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getString(R.string.metrics_key), result);
        editor.apply();
    }

    private void initializeRadioButtons(View view) {
        radioGroupMetrics = view.findViewById(R.id.radio_group_metrics);
        RadioButton kgRadioButton = view.findViewById(R.id.radio_button_kg_cm);
        RadioButton lbsRadioButton = view.findViewById(R.id.radio_button_lbs_ft);

        // populate saved metrics values if any
        String savedMetrics = sharedPref.getString(getString(R.string.metrics_key), "");
        if (savedMetrics != null && !savedMetrics.isEmpty()) {
            // Only the exact strings "kg_cm" and "lbs_ft" restore a checked button; anything else
            // leaves the group unchecked, and Next then asks for a choice.
            switch (savedMetrics) {
                case "kg_cm":
                    kgRadioButton.setChecked(true);
                    break;
                case "lbs_ft":
                    lbsRadioButton.setChecked(true);
                    break;
                default:
                    break;
            }
        }

        // add radio group listener
        radioGroupMetrics.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button_kg_cm:
                        setMetricsResult("kg_cm");
                        clearMetricsValuesFromStorage();
                        break;
                    case R.id.radio_button_lbs_ft:
                        setMetricsResult("lbs_ft");
                        clearMetricsValuesFromStorage();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Stores "" rather than removing the keys, which BodyInfoFragment shows as empty fields. The
     * stored age and gender are left as they are.
     */
    private void clearMetricsValuesFromStorage() {
        // reset height and weight values, because metrics change may cause issues
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getString(R.string.height_key), "");
        editor.putString(getString(R.string.weight_key), "");
        editor.apply();
    }

    private void initializeNextButton(View view) {
        // if no metrics chosen, ask for it, else go to the body info screen
        Button buttonMetricsNext = view.findViewById(R.id.button_metrics_next);
        buttonMetricsNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_ID means no button is checked. The user cannot continue until a unit type is
                // chosen; the choice itself is already saved by the change listener.
                if (radioGroupMetrics.getCheckedRadioButtonId() == View.NO_ID)
                {
                    Toast.makeText(getContext(),"Choose your metrics, please.",Toast.LENGTH_SHORT).show();
                }
                else {
                    //launch new fragment
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The new BodyInfoFragment has no arguments, so its counter stays null. The
                    // back-stack entry lets Back return to the unit choice.
                    transaction.replace(R.id.fragment_root_calc, new BodyInfoFragment());
                    transaction.show(new BodyInfoFragment());
                    transaction.addToBackStack(null);
                    transaction.commit();

                    if (sharedPref != null)
                        Log.d("NEXT PAGE click", "metrics type: " +
                                sharedPref.getString(getString(R.string.metrics_key), ""));
                }
            }
        });
    }
}
