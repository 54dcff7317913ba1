/* Stand-in for the CustomGauge library (no registry here serves it): written from the app's calls only. */
package pl.pawelkleczkowski.customgauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An arc filled as far as value goes toward end value. */
public class CustomGauge extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int value;
    private int endValue = 100;

    public CustomGauge(Context context) {
        this(context, null);
    }

    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
        invalidate();
    }

    public int getEndValue() {
        return endValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        oval.set(8, 8, getWidth() - 8, getHeight() - 8);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        float share = endValue <= 0 ? 1f : Math.min(1f, Math.max(0f, value / (float) endValue));
        paint.setColor(Color.rgb(46, 125, 50));
        canvas.drawArc(oval, 135, 270 * share, false, paint);
    }
}
