// Stand-in for the chart library (not served by any registry): a labelled list of entries.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class DataSet<T extends Entry> {
    private ArrayList<T> yVals;
    private String label;

    public DataSet(ArrayList<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public ArrayList<T> getYVals() {
        return yVals;
    }

    public int getEntryCount() {
        return yVals.size();
    }

    public String getLabel() {
        return label;
    }
}
