/*
 * Hosts the calculator flow in one pager page. newInstance stores counter in the argument bundle,
 * onCreate reads it back, and onViewCreated places a CalcFragment built from it into the
 * fragment_root_calc container. The transaction uses the activity's fragment manager rather than
 * the child manager. Tests therefore find the screen with the activity's findFragmentById, and
 * later calc screens replace it in the same container.
 */
package com.lannotix.caloriescalculator.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lannotix.caloriescalculator.R;

/**
 * Pager page that holds the calc screens: its container fragment_root_calc starts with
 * CalcFragment, and the later screens replace it there through the activity's fragment manager.
 */
public class RootCalcFragment extends Fragment {

    private static final String ARG_COUNT = "param1";
    private Integer counter;

    /**
     * The framework recreates fragments through this no-argument constructor, so state must come
     * from the arguments.
     */
    public RootCalcFragment() {
    }

    public static RootCalcFragment newInstance(Integer counter) {
        RootCalcFragment fragment = new RootCalcFragment();
        Bundle args = new Bundle();
        // putInt unboxes counter, so a null counter throws NullPointerException here.
        args.putInt(ARG_COUNT, counter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            counter = getArguments().getInt(ARG_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_root_calc, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // only on first creation: a restored manager already holds the screen
        if (savedInstanceState == null) {
            // replace rather than add, so only one screen occupies the container.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_root_calc, CalcFragment.newInstance(counter))
                    .commit();
        }
    }
}
