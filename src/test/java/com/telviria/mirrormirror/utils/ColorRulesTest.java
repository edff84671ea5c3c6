/*
 * Checks the colour rules of ColorRGB and AnalyticResult. setMirrorColors must count a colour in
 * every class it matches and add weighted points; getMirrorColor must give the first matching
 * class, or null; and the light and dark limits must be strict.
 */
package com.telviria.mirrormirror.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ColorRulesTest {

    @Test
    public void tallyRaisesEveryMatchingClassAndWeighsLightFourAndDarkThree() {
        AnalyticResult result = new AnalyticResult();
        result.setMirrorColors(new ColorRGB(210, 220, 230)); // light and ocean
        // Light adds 4 and ocean 1, giving 5; dark adds 3 and pink 1, reaching 9; sunny, smaragd
        // and yellow add 1 each, reaching 12.
        assertEquals(5, result.getPoints());
        result.setMirrorColors(new ColorRGB(10, 10, 10)); // dark and pink
        assertEquals(9, result.getPoints());
        result.setMirrorColors(new ColorRGB(200, 100, 50)); // sunny
        result.setMirrorColors(new ColorRGB(50, 200, 100)); // smaragd
        result.setMirrorColors(new ColorRGB(150, 150, 50)); // yellow
        assertEquals(12, result.getPoints());
        for (int count : new int[]{result.light, result.dark, result.ocean, result.sunny, result.smaragd, result.yellow, result.pink})
            assertEquals(1, count);
    }

    @Test
    public void mirrorColorIsTheFirstMatchingClassOrNull() {
        // Light comes before Ocean here, and in the next line Dark before Pink, since each of
        // these colours also matches the later class.
        assertEquals(MirrorColors.Light, new ColorRGB(210, 220, 230).getMirrorColor());
        assertEquals(MirrorColors.Dark, new ColorRGB(10, 10, 10).getMirrorColor());
        assertEquals(MirrorColors.Ocean, new ColorRGB(10, 20, 100).getMirrorColor());
        assertEquals(MirrorColors.Sunny, new ColorRGB(200, 100, 50).getMirrorColor());
        assertEquals(MirrorColors.Smaragd, new ColorRGB(50, 200, 100).getMirrorColor());
        assertEquals(MirrorColors.Yellow, new ColorRGB(150, 150, 50).getMirrorColor());
        assertEquals(MirrorColors.Pink, new ColorRGB(150, 100, 150).getMirrorColor());
        assertNull(new ColorRGB(200, 200, 200).getMirrorColor());
    }

    @Test
    public void lightAndDarkBoundsAreStrict() {
        assertTrue(new ColorRGB(225, 225, 250).isLightColor());
        // Lowering one channel from 225 to 224 ends light, and raising one from 63 to 64 ends
        // dark.
        assertFalse(new ColorRGB(224, 225, 250).isLightColor());
        assertTrue(new ColorRGB(63, 63, 63).isDarkColor());
        assertFalse(new ColorRGB(63, 64, 63).isDarkColor());
    }
}
