// Stand-in for the chart library (not served by any registry): draws a polyline through the values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

/**
 * Draws only connecting lines scaled to the largest value, without the axes, labels, legend and
 * point circles the library's LineChart draws.
 */
public class LineChart extends ChartView<LineData> {
    public LineChart(Context context) {
        super(context);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        float max = data.getYMax();
        int count = data.getXCount();
        if (max <= 0 || count == 0) return;
        float step = count > 1 ? (float) getWidth() / (count - 1) : 0;
        for (LineDataSet set : data.getDataSets()) {
            ArrayList<Entry> vals = set.getYVals();
            for (int i = 1; i < vals.size(); i++) {
                Entry a = vals.get(i - 1);
                Entry b = vals.get(i);
                canvas.drawLine(a.getXIndex() * step, getHeight() - a.getVal() / max * getHeight(),
                        b.getXIndex() * step, getHeight() - b.getVal() / max * getHeight(), paint);
            }
        }
    }
}
