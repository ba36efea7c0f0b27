package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Stand-in for the chart library's PieChart: draws one arc per entry of its PieData in the data
 * set's colours, a translucent ring and a hole; a tap pushes the tapped slice out.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private String noDataText = "No chart data available.";
    private boolean usePercent, drawHole = true, rotationEnabled = true, highlightPerTap = true;
    private int holeColor = Color.WHITE, circleColor = Color.WHITE, circleAlpha = 100;
    private float holeRadius = 50f, circleRadius = 55f, rotation = 270f, phase = 1f;
    private int highlighted = -1;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(dp(12));
    }

    /** Like the library's, this only sets the data: the caller invalidates to redraw. */
    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
    }

    public PieData getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercent = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        circleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        circleAlpha = alpha;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        circleRadius = percent;
    }

    /** Start angle of the first slice, clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotation = angle;
    }

    /** This stand-in never turns the pie by dragging, so the flag is only kept. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Sweeps the slices in over the longer of the two durations. */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // The library's animateXY runs two animators, one for the X phase and one for the Y phase,
        // each over its own duration. This stub drives a single phase for both, so animateXY(1400,
        // 800) sweeps every slice in over 1400 ms.
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                phase = (float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    private boolean hasData() {
        return data != null && data.getYValueSum() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (!hasData()) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setColor(Color.GRAY);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, cx, cy, paint);
            }
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getValues();
        float shift = dp(set.getSelectionShift());
        float legendHeight = legend.isEnabled() ? dp(20) : 0;
        cy -= legendHeight / 2;
        float radius = Math.min(getWidth(), getHeight() - legendHeight) / 2f - shift;
        if (radius <= 0) return;
        float sum = data.getYValueSum(), angle = rotation, space = set.getSliceSpace();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getValue() / sum * 360f * phase;
            float out = i == highlighted ? shift : 0;
            double mid = Math.toRadians(angle + sweep / 2);
            float dx = (float) Math.cos(mid) * out, dy = (float) Math.sin(mid) * out;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(set.getColor(i));
            // This stub treats the slice space as degrees of arc and takes half of it off each
            // edge of a slice, while the library measures it in dp. With a space of 2, a 60-degree
            // slice is drawn over 58 degrees, and a slice of 2 degrees or less gets no gap.
            float gap = sweep > space ? space / 2 : 0;
            canvas.drawArc(oval, angle + gap, sweep - 2 * gap, true, paint);
            if (set.isDrawValuesEnabled() && sweep > 0) {
                float v = entries.get(i).getValue();
                String text = usePercent ? String.format("%.1f %%", v / sum * 100) : String.valueOf(v);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                float r = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.7f;
                canvas.drawText(text, cx + dx + (float) Math.cos(mid) * r, cy + dy + (float) Math.sin(mid) * r, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(circleColor);
            paint.setAlpha(circleAlpha);
            canvas.drawCircle(cx, cy, radius * circleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        if (legend.isEnabled()) {
            float x = dp(4), y = getHeight() - dp(6), box = dp(8);
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(x, y - box, x + box, y, paint);
                x += box * 2;
            }
            paint.setColor(Color.DKGRAY);
            if (set.getLabel() != null) canvas.drawText(set.getLabel(), x, y, paint);
        }
        // The stub's Description starts with empty text and has no setter, so this branch never
        // draws anything. The library's Description starts with a placeholder label, which is
        // shown unless it is disabled.
        if (description.isEnabled() && description.getText().length() > 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(4), getHeight() - dp(6), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || !hasData()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float legendHeight = legend.isEnabled() ? dp(20) : 0;
            float dx = event.getX() - getWidth() / 2f, dy = event.getY() - (getHeight() - legendHeight) / 2f;
            float radius = Math.min(getWidth(), getHeight() - legendHeight) / 2f;
            double dist = Math.hypot(dx, dy);
            int hit = -1;
            if (dist <= radius && (!drawHole || dist >= radius * holeRadius / 100f)) {
                float a = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - rotation) % 360 + 720) % 360;
                List<PieEntry> entries = data.getDataSet().getValues();
                float sum = data.getYValueSum(), start = 0;
                for (int i = 0; i < entries.size() && hit < 0; i++) {
                    start += entries.get(i).getValue() / sum * 360f;
                    if (a < start) hit = i;
                }
            }
            highlighted = hit == highlighted ? -1 : hit;
            invalidate();
            performClick();
        }
        return true;
    }
}
