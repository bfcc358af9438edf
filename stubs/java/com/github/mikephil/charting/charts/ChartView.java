// Stand-in for the chart library (not served by any registry): the data, paint and sizing that the chart views share.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

abstract class ChartView<D> extends View {
    static final int CHART_HEIGHT = 300;
    protected D data;
    protected Paint paint = new Paint();

    ChartView(Context context) {
        super(context);
    }

    public void setData(D data) {
        this.data = data;
        invalidate();
    }

    public D getData() {
        return data;
    }

    // Takes the width offered and a fixed height, so the chart shows without layout params.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(CHART_HEIGHT, heightMeasureSpec));
    }
}
