/*
 * Tallies how many sampled colors fall into each mirror color category and turns the tallies into
 * a weighted score. Each setMirrorColors call adds one sample, and getPoints can be read at any
 * time.
 */
package com.telviria.mirrormirror.utils;

/**
 * Analityc result with color points
 */

public class AnalyticResult {

    int yellow = 0;
    int smaragd = 0;
    int ocean = 0;
    int sunny = 0;
    int pink = 0;
    int dark = 0;
    int light = 0;


    /**
     * The tests are independent, so one sample can raise several counters: (30, 10, 30) counts as
     * both dark and pink.
     */
    public void setMirrorColors(ColorRGB colorRGB) {
        if (200 < colorRGB.red && 200 < colorRGB.green && 200 < colorRGB.blue)
            light++;
        if (colorRGB.red < 64 && colorRGB.green < 64 && colorRGB.blue < 64)
            dark++;
        if (colorRGB.green < colorRGB.blue && colorRGB.red < colorRGB.blue)
            ocean++;
        if (colorRGB.green < colorRGB.red && colorRGB.blue < colorRGB.red)
            sunny++;
        if (colorRGB.red < colorRGB.green && colorRGB.blue < colorRGB.green)
            smaragd++;
        if (colorRGB.red == colorRGB.green && colorRGB.blue < colorRGB.red)
            yellow++;
        if (colorRGB.red == colorRGB.blue && colorRGB.green < 200)
            pink++;
    }


    /**
     * Light weighs 4, dark weighs 3 and every other category weighs 1, so the dark-and-pink sample
     * above scores 3 + 1 = 4.
     */
    public int getPoints() {
        int points = 0;
        points += 4 * light;
        points += 3 * dark;
        points += sunny;
        points += smaragd;
        points += ocean;
        points += pink;
        points += yellow;
        return points;
    }
}
