/*
 * Unit tests of Computation alone, with no Android. person sets the four inputs, then each test
 * calls setBMR with the lowest or highest activity and goal index and checks bmr and the rounded
 * macros.
 */
package com.lannotix.caloriescalculator.calc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ComputationTest {

    private static Computation person(Computation.Gender gender, double kg, double cm, int age) {
        Computation calc = new Computation();
        calc.setWeight(kg);
        calc.setHeight(cm);
        calc.setAge(age);
        calc.setGender(gender);
        return calc;
    }

    @Test
    public void femaleLeastActiveLosingOneKilo() {
        Computation calc = person(Computation.Gender.FEMALE, 60, 165, 30);
        calc.setBMR(0, 0);
        // (600 + 1031.25 - 150 - 161) x 1.2 - 1100
        assertEquals(484.3, calc.getBMR(), 1e-9);
        // 484.3 × 0.3 / 4 = 36.3, × 0.4 / 4 = 48.4 and × 0.3 / 9 = 16.1, all rounding down.
        assertEquals(36, calc.getProtein(), 0);
        assertEquals(48, calc.getCarbs(), 0);
        assertEquals(16, calc.getFat(), 0);
    }

    @Test
    public void maleMostActiveGainingOneKilo() {
        Computation calc = person(Computation.Gender.MALE, 75, 180, 30);
        calc.setBMR(4, 4);
        // (750 + 1125 - 150 + 5) x 1.9 + 1100
        assertEquals(4387, calc.getBMR(), 1e-9);
        // Here carbs round up: 4387 × 0.4 / 4 = 438.7 → 439, while protein 329.0 and fat 146.2
        // stay.
        assertEquals(329, calc.getProtein(), 0);
        assertEquals(439, calc.getCarbs(), 0);
        assertEquals(146, calc.getFat(), 0);
    }
}
