// Stand-in for the chart library (not served by any registry): the entries of one bar series.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(ArrayList<BarEntry> yVals, String label) {
        super(yVals, label);
    }
}
