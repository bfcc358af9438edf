// Stand-in for the chart library (not served by any registry): draws one filled bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws only plain bars scaled to the largest value, without the axes, labels and legend the
 * library's BarChart draws.
 */
public class BarChart extends ChartView<BarData> {
    public BarChart(Context context) {
        super(context);
        paint.setColor(Color.BLUE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        float max = data.getYMax();
        int count = data.getXCount();
        if (max <= 0 || count == 0) return;
        float slot = (float) getWidth() / count;
        for (BarDataSet set : data.getDataSets())
            for (BarEntry e : set.getYVals()) {
                float left = e.getXIndex() * slot + slot / 4;
                float top = getHeight() - Math.max(e.getVal(), 0) / max * getHeight();
                canvas.drawRect(left, top, left + slot / 2, getHeight(), paint);
            }
    }
}
