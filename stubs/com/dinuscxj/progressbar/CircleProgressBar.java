// Stand-in for the dinuscxj CircleProgressBar library, which no registry here serves: a ring filled
// clockwise from the top for 0..100 percent, shaded from the start to the end colour, with the
// percentage written in the middle.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float stroke;
    private int startColor = Color.GRAY, endColor = Color.GRAY, textColor = Color.BLACK;
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        stroke = 4 * density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * density);
    }

    public void setProgressStartColor(int color) { startColor = color; invalidate(); }
    public void setProgressEndColor(int color) { endColor = color; invalidate(); }
    public void setProgressTextColor(int color) { textColor = color; invalidate(); }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - stroke;
        ring.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setShader(null);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        // The gradient turns with the arc so that it starts at the top (-90 degrees).
        canvas.save();
        canvas.rotate(-90, cx, cy);
        paint.setShader(new SweepGradient(cx, cy, startColor, endColor));
        canvas.drawArc(ring, 0, 360f * progress / 100, false, paint);
        canvas.restore();
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(progress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
