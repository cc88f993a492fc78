/*
 * A Room entity: Room builds one immutable Food per row that FoodDao reads, through the
 * constructor whose parameters match the fields. The getters hand back the strings unparsed.
 */
package com.lannotix.caloriescalculator.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One food per 100 g. The values stay text as the data file writes them, e.g. "3,5";
 * FoodInfoFragment parses them.
 */
@Entity
public class Food {

    /**
     * The CSV inserts in FoodDatabase leave this column out, so SQLite assigns it. Room reads it
     * directly because it is public and has no getter.
     */
    @PrimaryKey(autoGenerate = true)
    public final int id;
    private final String foodName;
    private final String protein;
    private final String carbohydrates;
    private final String fat;
    private final String sugars;
    /**
     * Energy is in kilojoules, not kcal. Like the other values, it is text per 100 g.
     */
    private final String energyKj;

    public Food(int id, String foodName, String protein, String carbohydrates, String fat,
                String sugars, String energyKj) {
        this.id = id;
        this.foodName = foodName;
        this.protein = protein;
        this.carbohydrates = carbohydrates;
        this.fat = fat;
        this.sugars = sugars;
        this.energyKj = energyKj;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getProtein() {
        return protein;
    }

    public String getCarbohydrates() {
        return carbohydrates;
    }

    public String getFat() {
        return fat;
    }

    public String getSugars() {
        return sugars;
    }

    public String getEnergyKj() {
        return energyKj;
    }
}
