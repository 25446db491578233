/*
 * Stand-in for the chart library's LineChart (the library isn't on the registries), a plain
 * renderer: it keeps what it is given, so it can be read back, and draws each data set as a line
 * in its colour (NaN points left out), the limit lines of the left axis as horizontal lines with
 * their labels, and the description. No axis labels, legend, touch or animation.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * On each draw, scales every point and limit line into the view less a padding and draws limit
 * lines before or after the data as the axis asks; unlike the library's LineChart, it draws no
 * grid lines or point circles and adds no spacing to the value range.
 */
public class LineChart extends View {

    private final YAxis axisLeft = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "";
    private int descriptionColor = 0xFF000000;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    public void setDescriptionColor(int color) {
        descriptionColor = color;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The value range spans every point and every limit line.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                for (Entry entry : set.getYVals()) {
                    if (!Float.isNaN(entry.getVal())) {
                        min = Math.min(min, entry.getVal());
                        max = Math.max(max, entry.getVal());
                    }
                }
            }
        }
        // Limit lines widen the range here, so each stays in view, whereas the library's axis
        // range follows the data alone.
        for (LimitLine line : axisLeft.getLimitLines()) {
            min = Math.min(min, line.getLimit());
            max = Math.max(max, line.getLimit());
        }
        float pad = 20f * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad;
        float range = max > min ? max - min : 1f;
        paint.setTextSize(pad / 2);

        if (axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, min, range, pad, width, height);
        }
        if (data != null) {
            int count = Math.max(data.getXVals().size() - 1, 1);
            for (LineDataSet set : data.getDataSets()) {
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth());
                float lastX = Float.NaN;
                float lastY = Float.NaN;
                for (Entry entry : set.getYVals()) {
                    float x = pad + width * entry.getXIndex() / count;
                    float y = pad + height * (1 - (entry.getVal() - min) / range);
                    if (!Float.isNaN(entry.getVal()) && !Float.isNaN(lastY)) {
                        canvas.drawLine(lastX, lastY, x, y, paint);
                    }
                    lastX = x;
                    lastY = y;
                }
            }
        }
        if (!axisLeft.isDrawLimitLinesBehindDataEnabled()) {
            drawLimitLines(canvas, min, range, pad, width, height);
        }
        paint.setColor(descriptionColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - pad, getHeight() - pad / 4, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLimitLines(Canvas canvas, float min, float range, float pad, float width, float height) {
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = pad + height * (1 - (line.getLimit() - min) / range);
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(1f);
            canvas.drawLine(pad, y, pad + width, y, paint);
            paint.setColor(line.getTextColor());
            boolean left = line.getLabelPosition() == LimitLine.LimitLabelPosition.POS_LEFT;
            paint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
            canvas.drawText(line.getLabel(), left ? pad : pad + width, y - 2, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
