// Stand-in for the chart library (not served by any registry): shared sizing for the chart views.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

abstract class ChartView extends View {
    static final int CHART_HEIGHT = 300;

    ChartView(Context context) {
        super(context);
    }

    // Takes the width offered and a fixed height, so the chart shows without layout params.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(CHART_HEIGHT, heightMeasureSpec));
    }
}
