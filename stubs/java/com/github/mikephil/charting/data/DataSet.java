// Stand-in for the chart library (not served by any registry): a list of entries; its label is not drawn.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class DataSet<T extends Entry> {
    private ArrayList<T> yVals;

    public DataSet(ArrayList<T> yVals, String label) {
        this.yVals = yVals;
    }

    public ArrayList<T> getYVals() {
        return yVals;
    }
}
