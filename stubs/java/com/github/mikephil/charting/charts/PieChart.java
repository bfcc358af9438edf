// Stand-in for the chart library (not served by any registry): draws one slice per entry, sized by value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends ChartView<PieData> {
    public PieChart(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (Entry e : set.getYVals())
            total += Math.max(e.getVal(), 0);
        if (total <= 0) return;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        RectF oval = new RectF(left, top, left + size, top + size);
        int[] colors = set.getColors();
        float start = 0;
        for (int i = 0; i < set.getYVals().size(); i++) {
            float sweep = Math.max(set.getYVals().get(i).getVal(), 0) / total * 360;
            paint.setColor(colors[i % colors.length]);
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
