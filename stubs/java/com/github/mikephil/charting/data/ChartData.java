// Stand-in for the chart library (not served by any registry): x labels and the data sets of a bar or line chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class ChartData<T extends DataSet<? extends Entry>> {
    private ArrayList<String> xVals;
    private ArrayList<T> dataSets;

    public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public ArrayList<String> getXVals() {
        return xVals;
    }

    public ArrayList<T> getDataSets() {
        return dataSets;
    }

    // The highest value of all sets, which the chart's height stands for.
    public float getYMax() {
        float max = 0;
        for (T set : dataSets)
            for (Entry e : set.getYVals())
                max = Math.max(max, e.getVal());
        return max;
    }

    // How many x positions the chart spreads over: the labels, or more if an entry lies beyond them.
    public int getXCount() {
        int count = xVals.size();
        for (T set : dataSets)
            for (Entry e : set.getYVals())
                count = Math.max(count, e.getXIndex() + 1);
        return count;
    }
}
