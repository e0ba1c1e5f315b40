/*
 * Draws a loader that animates itself: each onDraw paints a coloured arc at an angle taken from
 * the clock, then schedules the next frame while the view is shown. No timer or animator is
 * involved. The view sizes itself from a fixed 96 dp arc and the width of its text. A style of
 * COMPLETE_ARC adds a faint full ring behind the arc.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import com.leo.simplearcloader.SimpleArcLoader;

import weltarix.selfikirshna.R;

/** A spinning arc with a line of text under it, shown while the app works. */
public class ArcLoaderView extends View {
    /**
     * Roughly 25 frames a second.
     */
    private static final int FRAME_MILLIS = 40;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float size;
    private SimpleArcLoader.STYLE loaderStyle;
    private String text = "";

    public ArcLoaderView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The arc's diameter in pixels; at density 2 it is 192 px.
        size = 96 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLoaderStyle(SimpleArcLoader.STYLE loaderStyle) {
        this.loaderStyle = loaderStyle;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wider of the arc and the text, plus a quarter of the arc as a margin. At density 2
        // with text 100 px wide: max(192, 100) + 48 = 240.
        float width = Math.max(size, textPaint.measureText(text)) + size / 4;
        // The arc area is size × 1.25, because the oval runs from size/8 to 9·size/8 with room
        // below it. Two text heights are added for the line of text and its spacing.
        setMeasuredDimension((int) width, (int) (size * 1.25f + textPaint.getTextSize() * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - size) / 2;
        // The oval starts size/8 down and is centred across, so the 6 dp stroke is not clipped at
        // the top.
        oval.set(left, size / 8, left + size, size * 9 / 8);
        if (loaderStyle == SimpleArcLoader.STYLE.COMPLETE_ARC) {
            // The complete ring stays faint behind the turning arc.
            arcPaint.setColor(0x55FFFFFF);
            canvas.drawOval(oval, arcPaint);
        }
        arcPaint.setColor(getResources().getColor(R.color.custom_Color));
        // One full turn per second: uptime 2500 ms gives 500 × 0.36 = 180 degrees.
        float angle = (SystemClock.uptimeMillis() % 1000) * 0.36f;
        // A 100-degree open sweep. Its start moves on every frame, so the arc appears to turn.
        canvas.drawArc(oval, angle, 100, false, arcPaint);
        // The text's baseline sits one text height below the arc area, centred across.
        canvas.drawText(text, getWidth() / 2f, size * 1.25f + textPaint.getTextSize(), textPaint);
        // Each frame asks for the next one only while the view is shown, so a hidden loader stops
        // redrawing itself.
        if (isShown()) {
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
