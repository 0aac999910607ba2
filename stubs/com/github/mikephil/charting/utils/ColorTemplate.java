// Stand-in for MPAndroidChart (not served here): the library's predefined colour sets.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * This stub keeps only two colour sets and getHoloBlue; MPAndroidChart's ColorTemplate also offers
 * others, such as COLORFUL_COLORS and PASTEL_COLORS.
 */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(192, 255, 140), Color.rgb(255, 247, 140), Color.rgb(255, 208, 140),
            Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)
    };

    public static final int[] JOYFUL_COLORS = {
            Color.rgb(217, 80, 138), Color.rgb(254, 149, 7), Color.rgb(254, 247, 120),
            Color.rgb(106, 167, 134), Color.rgb(53, 194, 209)
    };

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
