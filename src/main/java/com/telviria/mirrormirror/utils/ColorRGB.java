/*
 * Holds one RGB color and sorts it into a single MirrorColors category, with separate light and
 * dark threshold checks.
 */
package com.telviria.mirrormirror.utils;

/**
 * Base rgb color
 */

public class ColorRGB {
    int red;
    int green;
    int blue;

    /**
     * The fields start at zero, so adding the arguments just stores them; no range check is made.
     */
    public ColorRGB(int r, int g, int b) {
        red += r;
        green += g;
        blue += b;
    }

    public boolean isLightColor() {
        return rgbUp(224, 224, 224);
    }

    public boolean isDarkColor() {
        return rgbDown(64, 64, 64);
    }

    /**
     * Both helpers use strict comparisons, so a component equal to the limit fails the test.
     */
    private boolean rgbUp(int r, int g, int b) {
        return r < red && g < green && b < blue;
    }

    private boolean rgbDown(int r, int g, int b) {
        return red < r && green < g && blue < b;
    }

    /**
     * The first matching test wins, so overlapping cases resolve in this order: gray (100, 100,
     * 100) falls through to Pink, while (100, 150, 150) matches none of the tests and yields null.
     */
    public MirrorColors getMirrorColor(){
        MirrorColors color = null;
        if (rgbUp(200, 200, 200))
            color = MirrorColors.Light;
        else
        if (rgbDown(64,64,64))
            color = MirrorColors.Dark;
        else
        if (green<blue&&red<blue)
            color = MirrorColors.Ocean;
        else
        if (green<red&&blue<red)
            color = MirrorColors.Sunny;
        else
        if (red<green&&blue<green)
            color = MirrorColors.Smaragd;
        else
        if (red==green&&blue<red)
            color = MirrorColors.Yellow;
        else
        if (red==blue&&green<200)
            color = MirrorColors.Pink;
        return color;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getValue() {
        return green;
    }

    @Override
    public String toString() {
        // The components are joined without separators, so (1, 23, 4) gives "1234".
        return String.valueOf(red) + String.valueOf(green) + String.valueOf(blue);
    }
}
