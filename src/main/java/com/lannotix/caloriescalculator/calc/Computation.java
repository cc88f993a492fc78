/*
 * Holds one person's weight, height, age and gender, set through the setters, and setBMR turns
 * them into a daily kcal target kept in bmr. getBMR and the three macro getters only read that
 * field. So the setters must run before setBMR, and every getter returns 0 until setBMR has been
 * called.
 */
package com.lannotix.caloriescalculator.calc;

/**
 * Daily calorie needs by Mifflin-St Jeor, adjusted for activity and weekly goal, and their split
 * into protein, carbs and fat.
 */
public class Computation {

    public enum Gender { MALE, FEMALE }

    /**
     * Indexed by GoalFragment's activity level items, 0 to 4.
     */
    private static final double[] ACTIVITY_FACTORS = {1.2, 1.375, 1.55, 1.725, 1.9};

    /**
     * Indexed by GoalFragment's weekly goal items, 0 to 4: kg a week times 7700 kcal per kg,
     * spread over 7 days.
     */
    private static final double[] WEEKLY_GOAL_KCAL = {-1100, -550, 0, 550, 1100};

    private double weight;
    private double height;
    private int age;
    private Gender gender;
    private double bmr;

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Both indexes must be 0 to 4, or the array access throws ArrayIndexOutOfBoundsException. A
     * gender that is null or MALE adds 5. Example: male, 80 kg, 175 cm, 40 years gives 800 +
     * 1093.75 - 200 + 5 = 1698.75. At level 2 that is × 1.55 = 2633.06, and goal 2 adds 0.
     */
    public void setBMR(int activityLevel, int weeklyGoal) {
        double basal = 10 * weight + 6.25 * height - 5 * age + (gender == Gender.FEMALE ? -161 : 5);
        bmr = basal * ACTIVITY_FACTORS[activityLevel] + WEEKLY_GOAL_KCAL[weeklyGoal];
    }

    public double getBMR() {
        return bmr;
    }

    // 30 % protein at 4 kcal a gram
    public double getProtein() {
        // Math.round gives a long, widened back to double, so a bmr of 2000 gives 150.0 g protein,
        // 200.0 g carbs and 67.0 g fat (66.67 rounded).
        return Math.round(bmr * 0.3 / 4);
    }

    // 40 % carbs at 4 kcal a gram
    public double getCarbs() {
        return Math.round(bmr * 0.4 / 4);
    }

    // 30 % fat at 9 kcal a gram
    public double getFat() {
        return Math.round(bmr * 0.3 / 9);
    }
}
