/*
 * Keeps one Matrix that maps bitmap pixels to view coordinates. Drawing, the border corners, hit
 * tests, drags and pinches all go through it. Placement resets the matrix to a centred fit
 * whenever the bitmap or the view size changes. Touches change the matrix step by step from one
 * event to the next. Taps go to an OperationListener, which must be set before the first touch
 * because it is called without a null check.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker on the editor's picture. It fills the picture's frame and draws its bitmap there; the
 * user moves the bitmap with one finger and scales it with two. In edit state it shows a border and
 * a delete corner. A touch outside the bitmap passes on to the views below.
 */
public class StickerView extends View {

    /**
     * Callbacks from a touch: the delete corner was tapped, or the sticker was touched and should
     * enter edit state and come to the front.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * Bitmap coordinates to view coordinates; it is inverted for hit tests.
     */
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp. The delete corner's touch area is 1.5 times this.
     */
    private final float deleteRadius;
    private Bitmap bitmap;
    private boolean inEdit;
    private OperationListener operationListener;
    private float lastX;
    private float lastY;
    private float lastDistance;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        deleteRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before layout the size is 0 and placement waits for onSizeChanged.
        placeInMiddle(getWidth(), getHeight());
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** Shrinks the bitmap to fit in half the view, when it is larger, and centres it. */
    private void placeInMiddle(int width, int height) {
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        // Never enlarges. For a 1000×800 view and an 800×200 bitmap the ratios are 500/800 = 0.625
        // and 400/200 = 2, so the scale is 0.625.
        float scale = Math.min(1f, Math.min(width / 2f / bitmap.getWidth(), height / 2f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap. In that example it is 500×125, placed at (250, 337.5).
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // A resize re-centres the sticker and drops the user's moves and zooms.
        placeInMiddle(width, height);
    }

    /** The bitmap's corners in view coordinates: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // Pairs of x and y before mapping. In mapped form the order gives edges and puts the
        // delete corner at index 0.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Maps the touch back into bitmap pixels and tests the bitmap's rectangle, edges included,
        // so a rotated or scaled placement is still tested exactly.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // The % 8 makes the last edge run from bottom left back to top left, closing the
            // border.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            // The delete mark sits on the top-left corner, drawn as a red disc with an X in the
            // border paint.
            canvas.drawCircle(c[0], c[1], deleteRadius, deletePaint);
            float arm = deleteRadius / 2;
            canvas.drawLine(c[0] - arm, c[1] - arm, c[0] + arm, c[1] + arm, borderPaint);
            canvas.drawLine(c[0] - arm, c[1] + arm, c[0] + arm, c[1] - arm, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no bitmap the touch is refused, so it goes to the views underneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // The delete corner is tested before the bitmap, so a tap on the part of the disc
                // that lies outside the bitmap still counts.
                if (inEdit && Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= deleteRadius * 1.5) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (!onBitmap(event.getX(), event.getY())) {
                    // Returning false on the down event means the rest of this gesture goes to
                    // views below, not to this sticker.
                    return false;
                }
                // The sticker is marked for editing first, then raised above the others.
                operationListener.onEdit(this);
                operationListener.onTop(this);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline spread for the pinch steps that follow.
                lastDistance = MultiTouchListener.distance(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The drag goes on from the finger that stays.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = MultiTouchListener.distance(event);
                    if (lastDistance > 0) {
                        // Each step scales by the change since the last move, about the point
                        // between the fingers. A spread that goes from 200 to 220 px scales by
                        // 1.1.
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    }
                    // Kept even when the scale was skipped, so the next step has a baseline.
                    lastDistance = distance;
                } else {
                    // One finger moves the bitmap by the change in view coordinates since the last
                    // event.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                // Index 0 is stored after every move, so the next drag step starts from the
                // current first finger.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                // Other actions, such as the final up, are consumed and change nothing.
                return true;
        }
    }
}
