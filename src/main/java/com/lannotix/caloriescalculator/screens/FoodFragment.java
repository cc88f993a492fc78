package com.lannotix.caloriescalculator.screens;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.lannotix.caloriescalculator.R;
import com.lannotix.caloriescalculator.db.Food;
import com.lannotix.caloriescalculator.db.FoodDao;
import com.lannotix.caloriescalculator.db.FoodDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass listing the foods stored in the database.
 */
public class FoodFragment extends Fragment {

    private static final String ARG_COUNT = "param1";
    private Integer counter;
    private RecyclerView recyclerView;
    private RecyclerAdapter recyclerAdapter;
    private List<Food> foodList = new ArrayList<>();
    private FrameLayout progressBarHolder;
    private AsyncTask<Void, Void, List<Food>> runningTask;

    public FoodFragment() {
    }

    public static FoodFragment newInstance(Integer counter) {
        FoodFragment fragment = new FoodFragment();
        Bundle args = new Bundle();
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_food, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        progressBarHolder = view.findViewById(R.id.progressBarHolder);

        // init search view
        SearchView searchView = view.findViewById(R.id.action_search);
        // Keeps the search field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);

        // init recycler view
        recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter starts with the empty list. The loaded foods are handed over after the
        // background load finishes.
        recyclerAdapter = new RecyclerAdapter(foodList, getContext());
        recyclerView.setAdapter(recyclerAdapter);

        // add items separator lines
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // pass search view input to recycler adapter
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Each keystroke re-filters the list. Returning false leaves the SearchView's
                // default handling in place.
                recyclerAdapter.getFilter().filter(s);
                return false;
            }
        });


        // launch loading items from db
        if (runningTask != null) {
            // A recreated view starts a fresh load, so any earlier load still running is cancelled
            // first.
            runningTask.cancel(true);
        }
        runningTask = new LongOperation();
        runningTask.execute();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The fragment has no view yet at attach time, so visibility is checked on each press.
        // While the list is added and visible, Back finishes the whole host activity instead of
        // returning to an earlier screen; otherwise the press is handed on to the next handler.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isAdded() && isVisible() && getUserVisibleHint()) {
                    // get hosting activity and finish it
                    getActivity().finish();
                } else {
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // always cancel task in onDestroy if any running
        if (runningTask != null) {
            runningTask.cancel(true);
        }
    }

    /**
     * Loads all foods on a background thread and shows a fading progress overlay while it runs.
     */
    private final class LongOperation extends AsyncTask<Void, Void, List<Food>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // show "loading" view
            AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
            // 200 ms fade-in; the matching fade-out runs when loading ends.
            inAnimation.setDuration(200);
            progressBarHolder.setAnimation(inAnimation);
            progressBarHolder.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Food> doInBackground(Void... voids) {
            // init db
            FoodDatabase db = FoodDatabase.getInstance(getContext());
            // create dao to work through
            final FoodDao foodDao = db.foodDao();

            // get all foods from db
            foodList = foodDao.getAll();

            // The same list is also stored in foodList, which onPostExecute passes on to the
            // adapter.
            return foodList;
        }

        @Override
        protected void onPostExecute(List<Food> result) {
            // pass the loaded items to the adapter
            recyclerAdapter.addDataToAdapter(foodList);
            // Runs on the main thread, so the adapter and views can be updated here.
            recyclerAdapter.notifyDataSetChanged();


            // hide "loading" view
            AlphaAnimation outAnimation = new AlphaAnimation(1f, 0f);
            outAnimation.setDuration(200);
            progressBarHolder.setAnimation(outAnimation);
            progressBarHolder.setVisibility(View.GONE);
        }

    }
}
