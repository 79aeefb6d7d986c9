/*
 * Small stand-in for MPAndroidChart 3 (com.github.mikephil.charting), written for this project;
 * it is not the library. It holds only what ExamResultFragment uses, under the library's public
 * names, because no registry here serves the library.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.Locale;

/**
 * A view that draws one vertical bar per entry of its data: centred on the entry's x, as tall as
 * its y in proportion to the largest value, in its data set's colour for that index. Touch,
 * pinch and scale settings are only stored; this stand-in handles no gestures.
 */
public class BarChart extends View {
    private static final float BAR_WIDTH = 0.85f;   // in x units, as in the library
    private static final float SPACE_TOP = 0.1f;    // headroom above the largest value

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    private float phaseY = 1f;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground = false;
    private boolean touchEnabled = true;
    private boolean pinchZoom = false;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gridPaint.setColor(Color.rgb(160, 160, 160));
        gridPaint.setStrokeWidth(1f);
        backgroundPaint.setColor(Color.rgb(240, 240, 240));
        valuePaint.setColor(Color.rgb(63, 63, 63));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f,
                getResources().getDisplayMetrics()));
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Grows the bars from 0 to full height over durationMillis, along the given easing. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(easing);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        backgroundPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = valuePaint.getTextSize();
        float left = getPaddingLeft();
        float top = getPaddingTop() + textHeight;
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            canvas.drawRect(left, top, right, bottom, backgroundPaint);
        }
        if (data == null) {
            return;
        }

        // Value range (always including 0) and x range (half a slot beyond the outer bars).
        float minY = 0f, maxY = 0f;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
            }
        }
        if (minX > maxX) {
            return;
        }
        float rangeY = (maxY - minY) * (1f + SPACE_TOP);
        if (rangeY == 0f) {
            rangeY = 1f;
        }
        float fromX = minX - 0.5f;
        float rangeX = maxX - minX + 1f;
        float scaleX = (right - left) / rangeX;
        float scaleY = (bottom - top) / rangeY;
        float zeroY = bottom + minY * scaleY;

        if (axisLeft.isDrawGridLinesEnabled()) {
            for (int k = 0; k <= 4; k++) {
                float y = bottom - (bottom - top) * k / 4f;
                canvas.drawLine(left, y, right, y, gridPaint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float x = minX; x <= maxX; x += 1f) {
                float px = left + (x - fromX) * scaleX;
                canvas.drawLine(px, top, px, bottom, gridPaint);
            }
        }

        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float centre = left + (e.getX() - fromX) * scaleX;
                float half = BAR_WIDTH * scaleX / 2f;
                float valueY = zeroY - e.getY() * phaseY * scaleY;
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(centre - half, Math.min(valueY, zeroY),
                        centre + half, Math.max(valueY, zeroY), barPaint);

                // Values always get one decimal place here, whereas MPAndroidChart's default value
                // formatter works out its number of digits from the data.
                String label = String.format(Locale.US, "%.1f", e.getY());
                float textY = drawValueAboveBar ? valueY - textHeight / 3f
                        : valueY + textHeight;
                canvas.drawText(label, centre, textY, valuePaint);
            }
        }
    }
}
