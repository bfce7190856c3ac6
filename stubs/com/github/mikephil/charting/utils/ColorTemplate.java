// Stand-in for MPAndroidChart's ColorTemplate (library on no registry reached here): only the colour callers use.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
