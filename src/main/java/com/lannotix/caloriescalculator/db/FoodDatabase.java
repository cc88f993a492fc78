/*
 * Hands out one shared Room database over food.db, built on first request. Its creation callback
 * loads assets/foods.csv into Food with raw SQL. Because the callback runs only when Room creates
 * the file, an existing food.db keeps its rows and later CSV changes are not read again.
 */
package com.lannotix.caloriescalculator.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The food table. When the database file is first created, it is filled from the data file
 * assets/foods.csv: a header line, then one food a line, fields split by ';' in Food's order.
 */
@Database(entities = {Food.class}, version = 1, exportSchema = false)
public abstract class FoodDatabase extends RoomDatabase {

    private static final String DATA_FILE = "foods.csv";
    private static FoodDatabase instance;

    public abstract FoodDao foodDao();

    // Synchronized, so two first calls on different threads still build a single instance.
    public static synchronized FoodDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the shared instance never holds the activity or
            // fragment that first asked for it.
            final Context appContext = context.getApplicationContext();
            instance = Room.databaseBuilder(appContext, FoodDatabase.class, "food.db")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // Runs once, when Room first opens and creates the file, on the thread
                            // doing that first access.
                            fill(appContext, db);
                        }
                    })
                    .build();
        }
        return instance;
    }

    private static void fill(Context context, SupportSQLiteDatabase db) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8))) {
            // The first line is read and dropped. An empty file leaves the table empty, because
            // the loop then sees null at once.
            reader.readLine(); // header
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines, such as a trailing newline, are skipped so they do not become empty
                // rows.
                if (line.trim().isEmpty()) continue;
                // The split fields are bound to the six placeholders in order. String.split drops
                // trailing empty fields, so a line ending in ';' passes fewer values.
                db.execSQL("INSERT INTO Food (foodName, protein, carbohydrates, fat, sugars, energyKj)"
                        + " VALUES (?, ?, ?, ?, ?, ?)", line.split(";"));
            }
        } catch (IOException e) {
            // The Callback method cannot throw a checked exception, so the IOException is wrapped
            // and database creation fails.
            throw new IllegalStateException("Cannot read " + DATA_FILE, e);
        }
    }
}
