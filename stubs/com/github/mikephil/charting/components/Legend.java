// Stand-in for MPAndroidChart's Legend (library on no registry reached here): the chart's legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
