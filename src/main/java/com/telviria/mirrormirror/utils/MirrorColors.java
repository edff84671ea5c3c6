package com.telviria.mirrormirror.utils;

/**
 * Base mirror colors
 */

public enum  MirrorColors {
    /**
     * Ordinals follow this order, not the check order in ColorRGB.getMirrorColor.
     */
    Dark, Light,Sunny,Smaragd,Ocean,Yellow, Pink
}
