// Stand-in for the chart library (not served by any registry): x labels and the bar sets.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {
    private ArrayList<String> xVals;
    private ArrayList<BarDataSet> dataSets;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public ArrayList<String> getXVals() {
        return xVals;
    }

    public ArrayList<BarDataSet> getDataSets() {
        return dataSets;
    }
}
