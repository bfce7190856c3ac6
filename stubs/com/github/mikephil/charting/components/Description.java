// Stand-in for MPAndroidChart's Description (library on no registry reached here): the chart's description label.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
