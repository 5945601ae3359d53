// Stand-in for the kevalpatel2106 ruler-picker library, which no registry here serves: a horizontal
// ruler of whole values from app:min_value to app:max_value (res/values/attrs_stubs.xml); dragging
// moves it under a centre marker, one tick per value, labels every 10.
package com.kevalpatel2106.rulerpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import obvovia.com.bangkokaging.R;

public class RulerValuePicker extends View {
    private final int minValue, maxValue;
    private final float spacing, density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float position; // the value under the marker, fractional while dragging
    private float lastX;
    private int lastReported;
    private RulerValuePickerListener listener;

    public RulerValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerValuePicker);
        minValue = a.getInt(R.styleable.RulerValuePicker_min_value, 0);
        maxValue = a.getInt(R.styleable.RulerValuePicker_max_value, 100);
        a.recycle();
        density = getResources().getDisplayMetrics().density;
        spacing = 10 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
        position = minValue;
    }

    public void selectValue(int value) {
        position = Math.max(minValue, Math.min(maxValue, value));
        lastReported = Math.round(position);
        invalidate();
    }

    public void setValuePickerListener(RulerValuePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                position = Math.max(minValue, Math.min(maxValue, position - (event.getX() - lastX) / spacing));
                lastX = event.getX();
                if (Math.round(position) != lastReported) {
                    lastReported = Math.round(position);
                    if (listener != null) listener.onIntermediateValueChange(lastReported);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectValue(Math.round(position));
                if (listener != null) listener.onValueChange(lastReported);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f, h = getHeight();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(density);
        int first = Math.max(minValue, (int) Math.floor(position - centre / spacing));
        int last = Math.min(maxValue, (int) Math.ceil(position + centre / spacing));
        for (int v = first; v <= last; v++) {
            float x = centre + (v - position) * spacing;
            float tick = v % 10 == 0 ? h / 2 : v % 5 == 0 ? h / 3 : h / 5;
            canvas.drawLine(x, 0, x, tick, paint);
            if (v % 10 == 0) canvas.drawText(String.valueOf(v), x, h - 4 * density, paint);
        }
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(centre, 0, centre, h * 0.6f, paint);
    }
}
