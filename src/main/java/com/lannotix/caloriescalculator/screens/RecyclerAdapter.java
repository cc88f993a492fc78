/*
 * Lists foods by name, filters them by a typed keyword and opens a details screen for a tapped
 * row. foodList is what is displayed, while foodListAll keeps every item so each filter starts
 * from the full set. A tap packs the food's nutrient strings into a Bundle, shows an interstitial
 * on every second tap when one is loaded, and replaces the food container with FoodInfoFragment
 * carrying that Bundle.
 */
package com.lannotix.caloriescalculator.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lannotix.caloriescalculator.R;
import com.lannotix.caloriescalculator.db.Food;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder>
        implements Filterable {

    private InterstitialAd mInterstitialAd;
    /**
     * Static, so the tap count is shared by all adapter instances and carries over to new ones.
     */
    private static int adCounter = 0;

    private Context appContext;

    /**
     * The list passed in is kept as it is, not copied, and filtering clears and refills it, so the
     * caller's list changes too; foodListAll is a separate copy that filtering only reads.
     */
    private List<Food> foodList;
    private List<Food> foodListAll;

    public RecyclerAdapter(List<Food> foodList, Context context) {
        this.foodList = foodList;
        this.foodListAll = new ArrayList<>();
        this.foodListAll.addAll(foodList);
        this.appContext = context;

        initializeInterstitialAd();
    }

    /**
     * Replaces both lists the same way the constructor does; the interstitial is not reloaded.
     */
    public void addDataToAdapter(List<Food> foodList) {
        this.foodList = foodList;
        this.foodListAll = new ArrayList<>();
        this.foodListAll.addAll(foodList);
    }

    private void initializeInterstitialAd() {
        mInterstitialAd = new InterstitialAd(appContext);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(foodList.get(position).getFoodName());
    }

    @Override
    public int getItemCount() {
        return foodList.size();
    }

    @Override
    public Filter getFilter() {
        return myFilter;
    }

    Filter myFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence keyword) {
            List<Food> tempFoodList = new ArrayList<>();

            // A null or empty keyword returns every food.
            if (keyword == null || keyword.length() == 0) {
                tempFoodList.addAll(foodListAll);
            } else {

                for (Food food : foodListAll) {
                    // Matches a case-insensitive substring, e.g. "app" keeps "Apple pie" and
                    // "Pineapple".
                    if (food.getFoodName().toLowerCase().contains(keyword.toString().toLowerCase())) {
                        tempFoodList.add(food);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = tempFoodList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence keyword, FilterResults filterResults) {
            // Empties the displayed list and refills it in place, then redraws all rows.
            foodList.clear();
            foodList.addAll((Collection<? extends Food>) filterResults.values);
            notifyDataSetChanged();
        }
    };

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Bundle args = new Bundle();
            // These keys match what FoodInfoFragment.getFoodInfo reads, and the values go in as
            // the strings the Food getters return.
            args.putString("food_name", foodList.get(getAdapterPosition()).getFoodName());
            args.putString("protein", foodList.get(getAdapterPosition()).getProtein());
            args.putString("carbs", foodList.get(getAdapterPosition()).getCarbohydrates());
            args.putString("fat", foodList.get(getAdapterPosition()).getFat());
            args.putString("sugars", foodList.get(getAdapterPosition()).getSugars());
            args.putString("energy_kj", foodList.get(getAdapterPosition()).getEnergyKj());

            // show ads every 2 clicks
            adCounter++;
            // With the ad loaded, taps 2, 4, 6 and so on show it; an even tap with no ad ready
            // waits two more taps. Both branches open the details screen.
            if (mInterstitialAd != null && mInterstitialAd.isLoaded() && (adCounter % 2 == 0)) {
                mInterstitialAd.show();
                invokeNextFragment(view, args);
            } else {
                invokeNextFragment(view, args);
            }
        }

        /**
         * The cast works only when the row's context is a FragmentActivity. Adding to the back
         * stack lets Back return to the list.
         */
        private void invokeNextFragment(View view, Bundle args) {
            FoodInfoFragment foodInfoFragment = new FoodInfoFragment();
            foodInfoFragment.setArguments(args);

            ((FragmentActivity) view.getContext()).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_root_food, foodInfoFragment)
                    .show(foodInfoFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
