/*
 * Collects the user's age, height, weight and gender, prefills them from the shared preferences
 * file and writes them back there before moving on. The view setup fetches the preferences handle
 * first, because the text fields, hints and gender buttons all read from it. The unit type saved
 * on the metrics screen picks the field hints and later the ranges that Next checks. Next
 * validates and saves the input, then swaps in GoalFragment on the back stack. Back while this
 * page is visible pops the back stack and stores whatever is entered at that moment, even if it is
 * incomplete, so it reappears next time.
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

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lannotix.caloriescalculator.R;

public class BodyInfoFragment extends Fragment {

    private static final String ARG_COUNT = "param1";
    private Integer counter;
    private SharedPreferences sharedPref;
    private TextInputEditText inputAge;
    private TextInputEditText inputHeight;
    private TextInputEditText inputWeight;
    private TextInputLayout inputHeightLayout;
    private TextInputLayout inputWeightLayout;
    private RadioGroup radioGroupGender;
    /**
     * Last values read from the fields or the preferences, shared by validateAndSave and the back
     * handler; radioGroupGenderId holds View.NO_ID when no gender is checked.
     */
    private String inputAgeText;
    private String inputHeightText;
    private String inputWeightText;
    private int radioGroupGenderId;

    // ads
    private AdView mAdView;

    public BodyInfoFragment() { }

    /**
     * Stores counter in the arguments under ARG_COUNT for onCreate to read back; a null counter
     * throws NullPointerException when it is unboxed for putInt.
     */
    public static BodyInfoFragment newInstance(Integer counter) {
        BodyInfoFragment bodyInfoFragment = new BodyInfoFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COUNT, counter);
        bodyInfoFragment.setArguments(args);

        return bodyInfoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built with the no-arg constructor, as
        // CalcFragment does, and counter then stays null.
        if (getArguments() != null) {
            counter = getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_body_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializing fragment content
        initializeBodyInfoContent(view);
    }

    private void initializeBodyInfoContent(View view) {
        // Must run first: the text field, hint and radio setup all call sharedPref and would fail
        // on a null handle.
        initializeSharedPrefs();
        initializeTextFields(view);
        initializeRadioButtons(view);
        initializeNextButton(view);

        // ads
        loadAds(view);
    }

    private void loadAds(View view) {
        mAdView = view.findViewById(R.id.ad_view_body_fragment);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initializeTextFields(View view) {
        inputAge = view.findViewById(R.id.input_age_text);
        inputHeightLayout = view.findViewById(R.id.input_height);
        inputHeight = view.findViewById(R.id.input_height_text);
        inputWeightLayout = view.findViewById(R.id.input_weight);
        inputWeight = view.findViewById(R.id.input_weight_text);

        // set text fields hints, considering saved metrics type
        setHintsWithMetricsType();

        // retrieve values from prefs
        inputAgeText = sharedPref.getString(getString(R.string.age_key), "");
        // A default of "" means keys never saved show as empty fields rather than as text such as
        // "null".
        inputHeightText = sharedPref.getString(getString(R.string.height_key), "");
        inputWeightText = sharedPref.getString(getString(R.string.weight_key), "");

        // set existing text values to field layouts
        if (inputAgeText != null) inputAge.setText(inputAgeText);
        if (inputHeightText != null) inputHeight.setText(inputHeightText);
        if (inputWeightText != null) inputWeight.setText(inputWeightText);

    }

    private void setHintsWithMetricsType() {
        // retrieve metrics option from shared prefs
        String metrics = sharedPref.getString(getString(R.string.metrics_key), "");
        // The check uses contains rather than equals. Any saved value other than one containing
        // "kg_cm", including an unset key, gets the feet and pounds hints.
        if (metrics != null && metrics.contains("kg_cm")) {
            inputHeightLayout.setHint("Height (cm)");
            inputWeightLayout.setHint("Weight (kg)");
        } else {
            inputHeightLayout.setHint("Height (ft)");
            inputWeightLayout.setHint("Weight (lbs)");
        }
    }

    private void initializeRadioButtons(View view) {
        radioGroupGender = view.findViewById(R.id.radio_group_gender);
        RadioButton maleRadioButton = view.findViewById(R.id.radio_button_male);
        RadioButton femaleRadioButton = view.findViewById(R.id.radio_button_female);

        // populate saved gender values if any
        String savedGender = sharedPref.getString(getString(R.string.gender_key), "");
        // Only the exact strings "male" and "female" check a button; any other stored value leaves
        // the group unchecked.
        if (savedGender != null && !savedGender.isEmpty()) {
            switch (savedGender) {
                case "male":
                    maleRadioButton.setChecked(true);
                    break;
                case "female":
                    femaleRadioButton.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void initializeNextButton(View view) {
        // initializing button
        Button buttonBodyNext = view.findViewById(R.id.button_body_info_next);

        // set listener to next button
        buttonBodyNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSave();
            }
        });
    }

    /**
     * Runs on each Next tap. Nothing is written to preferences unless every field is filled, a
     * gender is checked (a checked id of NO_ID means none) and the values pass the range check for
     * the current unit type.
     */
    private void validateAndSave() {
        // retrieve metrics option from shared prefs
        String metrics = sharedPref.getString(getString(R.string.metrics_key), "");

        // retrieve field values (if nothing is entered, returns empty String)
        inputAgeText = (inputAge.getText() != null) ? inputAge.getText().toString() : "";
        // getText may be null, so each field is turned into a non-null string, and the isEmpty
        // checks below can run without a null guard.
        inputHeightText = (inputHeight.getText() != null) ? inputHeight.getText().toString() : "";
        inputWeightText = (inputWeight.getText() != null) ? inputWeight.getText().toString() : "";

        // upper thresholds for the chosen metrics type
        double kg;
        double cm;
        double ft;

        // These stay 0.0 only when the matching field is empty, and the fill check below then
        // rejects the input before any range check, so zero never reaches the thresholds.
        double heightValue = 0.0;
        double weightValue = 0.0;

        // parse height and weight values to double; text that is no number, such as a lone ".",
        // is rejected here
        try {
            // An empty field is skipped here so it reaches the "Fill in all info" message instead
            // of the parse error.
            if (!inputHeightText.isEmpty()) {
                heightValue = Double.parseDouble(inputHeightText);
            }
            if (!inputWeightText.isEmpty()) {
                weightValue = Double.parseDouble(inputWeightText);
            }
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Please make sure data is entered correctly.", Toast.LENGTH_LONG).show();
            return;
        }

        // get gender's radio button id
        radioGroupGenderId = radioGroupGender.getCheckedRadioButtonId();

        // if every field got value at least, continue to the next page
        if (!inputAgeText.isEmpty() && !inputHeightText.isEmpty() && !inputWeightText.isEmpty() && radioGroupGenderId != View.NO_ID ) {

            // if in the kg-cm mode
            if (metrics != null && metrics.contains("kg_cm")) {
                // The metric range is 90 to 245 cm for height and 20 to 450 kg for weight, bounds
                // included. Only the first failing check is reported: for example 180 cm and 15 kg
                // passes the height checks and shows "Minimum supported weight is 20 kg."
                kg = 450;
                cm = 245;

                // check if user entered correct data depending on his metrics preference
                if ((heightValue > cm || heightValue < 90 ) || (weightValue > kg || weightValue < 20 )) {

                    // show error message if entered data does not match thresholds
                    if (heightValue > cm) {
                        // The cast to int prints 245.0 as "245".
                        Toast.makeText(getContext(), "Maximum supported height is " + (int)cm + " cm.", Toast.LENGTH_LONG).show();
                    } else if (heightValue < 90) {
                        Toast.makeText(getContext(), "Minimum supported height is " + 90 + " cm.", Toast.LENGTH_LONG).show();
                    } else if (weightValue > kg) {
                        Toast.makeText(getContext(), "Maximum supported weight is " + (int)kg + " kg.", Toast.LENGTH_LONG).show();
                    } else if (weightValue < 20) {
                        Toast.makeText(getContext(), "Minimum supported weight is " +  20 + " kg.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "Please make sure data is entered correctly.", Toast.LENGTH_LONG).show();
                    }

                } else {
                    // Age is stored as typed with no numeric check. Each call applies its own
                    // edit, and the preferences are written before navigation so the next screen
                    // can read them.
                    setBodyInfoItemResult(R.string.age_key, inputAgeText);
                    setBodyInfoItemResult(R.string.height_key, inputHeightText);
                    setBodyInfoItemResult(R.string.weight_key, inputWeightText);

                    // set gender results to shared Prefs
                    setGenderResult(radioGroupGenderId);

                    // Launch next screen
                    invokeNextFragment();
                }
            }

            // if in the lbs-ft mode
            else if (metrics != null && metrics.contains("lbs_ft")) {
                // In this mode height is a decimal number of feet from 3 to 8, bounds included, so
                // 5.5 passes. Weight has only a lower bound of 45 lbs, so 600 passes.
                ft = 8;

                // check if user entered correct data
                if ((heightValue > ft || heightValue < 3 )  || weightValue < 45 ) {
                    if (heightValue > ft) {
                        Toast.makeText(getContext(), "Maximum supported height is " + (int)ft + " ft.", Toast.LENGTH_LONG).show();
                    } else if (heightValue < 3) {
                        Toast.makeText(getContext(), "Minimum supported height is " + 3 + " ft.", Toast.LENGTH_LONG).show();
                    } else if (weightValue < 45) {
                        Toast.makeText(getContext(), "Minimum supported weight is " + 45 + " lbs.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "Please make sure data is entered correctly.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    setBodyInfoItemResult(R.string.age_key, inputAgeText);
                    setBodyInfoItemResult(R.string.height_key, inputHeightText);
                    setBodyInfoItemResult(R.string.weight_key, inputWeightText);

                    // set gender results to shared Prefs
                    setGenderResult(radioGroupGenderId);

                    // Launch next screen
                    invokeNextFragment();
                }
            }

            // no metrics type saved: no thresholds to check
            else {
                // Reached when the stored unit value contains neither "kg_cm" nor "lbs_ft", for
                // example when it was never set, and the values are saved without a range check.
                setBodyInfoItemResult(R.string.age_key, inputAgeText);
                setBodyInfoItemResult(R.string.height_key, inputHeightText);
                setBodyInfoItemResult(R.string.weight_key, inputWeightText);

                // set gender results to shared Prefs
                setGenderResult(radioGroupGenderId);

                // Launch next screen
                invokeNextFragment();
            }

        } else {
            // Shown when any of the three fields is empty or no gender is checked; nothing is
            // saved in this case.
            Toast.makeText(getContext(), "Fill in all info, please.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces whatever is in fragment_root_calc with a new GoalFragment. The back-stack entry
     * lets Back return to this page.
     */
    private void invokeNextFragment() {
        // call new fragment
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_root_calc, new GoalFragment());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Opens the same preferences file, named by prefs_fl_key, that CalcFragment writes the unit
     * type to, so the metrics key read here is that screen's choice.
     */
    private void initializeSharedPrefs() {
        sharedPref = getActivity().getSharedPreferences(
                getString(R.string.prefs_fl_key), Context.MODE_PRIVATE);
    }

    /**
     * Writes one string under the key named by the resource id. apply updates the in-memory
     * preferences at once and the disk later, so the getString in the log line already sees the
     * new value.
     */
    private void setBodyInfoItemResult(int infoItemCode, String result) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(getString(infoItemCode), result);
        editor.apply();

        if (sharedPref != null)
            Log.d("NEXT PAGE", "input: " + sharedPref.getString(getString(infoItemCode), ""));
    }

    /**
     * Maps the checked button id to "male" or "female". NO_ID or any other id falls to default and
     * adds nothing, so a previously stored gender stays unchanged while apply commits an empty
     * edit.
     */
    private void setGenderResult(int genderCode) {
        SharedPreferences.Editor editor = sharedPref.edit();
        switch (genderCode) {
            case R.id.radio_button_male:
                editor.putString(getString(R.string.gender_key), "male");
                break;

            case R.id.radio_button_female:
                editor.putString(getString(R.string.gender_key), "female");
                break;

            default:
                break;
        }
        editor.apply();
        if (sharedPref != null)
            Log.d("NEXT PAGE", "Gender: " + sharedPref.getString(getString(R.string.gender_key), ""));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Registered with this fragment as lifecycle owner, so the dispatcher uses it only while
        // the fragment is started and drops it when the fragment is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // while the food page is shown, the press is handed on to the next handler
                if (!isVisible()) {
                    // Disabling first stops the dispatcher from calling this same callback again
                    // while forwarding the press; re-enabling afterwards lets later presses reach
                    // it.
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                    return;
                }
                // popBackStack only schedules the pop, so the fields read below still exist.
                // Unlike Next, this path stores the values without any fill or range check; an
                // empty field overwrites the saved value with "".
                getActivity().getSupportFragmentManager().popBackStack();
                Log.d(getTag(), "Going back from body info fragment...");

                // set the current values to global vars
                inputAgeText = inputAge.getText().toString();
                inputHeightText = inputHeight.getText().toString();
                inputWeightText = inputWeight.getText().toString();

                // also for radio buttons
                radioGroupGenderId = radioGroupGender.getCheckedRadioButtonId();

                // backup on preferences
                setBodyInfoItemResult(R.string.age_key, inputAgeText);
                setBodyInfoItemResult(R.string.height_key, inputHeightText);
                setBodyInfoItemResult(R.string.weight_key, inputWeightText);

                // also for genders
                setGenderResult(radioGroupGenderId);
            }

        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
