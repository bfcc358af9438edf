// Stand-in for the chart library (not served by any registry): the entries of one line.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(ArrayList<Entry> yVals, String label) {
        super(yVals, label);
    }
}
