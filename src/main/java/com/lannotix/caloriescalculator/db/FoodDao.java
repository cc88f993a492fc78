/*
 * Room generates the query, which returns every Food row; without ORDER BY the order is not fixed.
 */
package com.lannotix.caloriescalculator.db;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FoodDao {

    @Query("SELECT * FROM Food")
    List<Food> getAll();
}
