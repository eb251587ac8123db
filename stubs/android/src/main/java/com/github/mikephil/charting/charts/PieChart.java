// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: a pie chart only.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

/**
 * A pie chart: the slices of its PieData, clockwise from the top, with their values (or percentages)
 * written on them, an optional hole with the centre text, the legend below and the description in
 * the lower right corner.
 */
public class PieChart extends View {

    private PieData data;
    private CharSequence centerText = "";
    private boolean usePercentValues;
    private boolean drawHole = true;
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * None of the constructors set up touch handling, so unlike MPAndroidChart's PieChart this
     * chart can't be spun or have a slice highlighted by tapping.
     */
    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    /** True writes each slice's share of the whole in percent instead of its value. */
    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        float textSize = dp(data.getDataSet().getValueTextSize());
        float legendHeight = legend.isEnabled() && !entries.isEmpty() ? textSize * 1.6f : 0f;
        float radius = Math.min(width, height - legendHeight) / 2f - dp(4);
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + (height - legendHeight) / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float sum = data.getYValueSum();
        float angle = -90f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size() && sum > 0; i++) {
            float sweep = Math.max(0f, entries.get(i).getValue()) / sum * 360f;
            paint.setColor(data.getDataSet().getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        float hole = drawHole ? radius * 0.5f : 0f;
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        if (data.getDataSet().isDrawValues() && sum > 0) {
            paint.setColor(data.getDataSet().getValueTextColor());
            angle = -90f;
            float labelRadius = (radius + hole) / 2f;
            for (PieEntry entry : entries) {
                float value = Math.max(0f, entry.getValue());
                float sweep = value / sum * 360f;
                if (value > 0) {
                    double middle = Math.toRadians(angle + sweep / 2f);
                    String text = usePercentValues
                            ? String.format(Locale.US, "%.1f %%", value / sum * 100f)
                            : format(value);
                    canvas.drawText(text, cx + (float) (labelRadius * Math.cos(middle)),
                            cy + (float) (labelRadius * Math.sin(middle)) + textSize / 3f, paint);
                }
                angle += sweep;
            }
        }
        if (drawHole && centerText.length() > 0) {
            paint.setColor(Color.BLACK);
            canvas.drawText(centerText.toString(), cx, cy + textSize / 3f, paint);
        }

        if (legendHeight > 0) {
            paint.setTextAlign(Paint.Align.LEFT);
            float x = getPaddingLeft();
            float baseline = getPaddingTop() + height - textSize * 0.4f;
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(data.getDataSet().getColor(i));
                canvas.drawRect(x, baseline - textSize * 0.8f, x + textSize * 0.8f, baseline, paint);
                x += textSize * 1.1f;
                String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label, x, baseline, paint);
                x += paint.measureText(label) + textSize;
            }
        }
        if (description.isEnabled() && description.getText().length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.GRAY);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() - legendHeight - textSize * 0.4f, paint);
        }
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
