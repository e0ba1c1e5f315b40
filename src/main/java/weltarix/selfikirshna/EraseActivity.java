/*
 * Copies KrishnaActivity.sourceBitmap into a mutable bitmap and shows it. Every touch event is
 * mapped from view to bitmap pixels through the inverse of the ImageView's image matrix. Along the
 * segment from the last point, discs of pixels are set to transparent. Only done writes the copy
 * back, so leaving by back discards the erasing.
 */
package weltarix.selfikirshna;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the photo (KrishnaActivity.sourceBitmap); what the user rubs with a finger becomes
 * transparent. Done puts the erased photo back into KrishnaActivity.sourceBitmap and returns.
 */
public class EraseActivity extends AppCompatActivity {
    /** Radius of the rubbing finger, in dp on the screen. */
    private static final float BRUSH_DP = 12;
    /**
     * A mutable ARGB copy, so pixels can be set without touching the source.
     */
    private Bitmap erasedBitmap;
    private float brushRadius;
    private float lastX;
    private float lastY;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_picture);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The source must be set before this screen starts; the copy leaves it unchanged until
        // done.
        erasedBitmap = KrishnaActivity.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        ImageView picture = findViewById(R.id.picture);
        picture.setImageBitmap(erasedBitmap);
        picture.setOnTouchListener(this::erase);
        findViewById(R.id.picture_done).setOnClickListener(v -> {
            KrishnaActivity.sourceBitmap = erasedBitmap;
            setResult(RESULT_OK);
            finish();
        });
    }

    /** Clears the bitmap along the finger's path, mapped from the view onto the bitmap. */
    private boolean erase(View view, MotionEvent event) {
        Matrix toBitmap = new Matrix();
        ((ImageView) view).getImageMatrix().invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The screen radius is converted into bitmap pixels once per gesture. At density 2
            // that is 24 view px; shown at half scale, it becomes 48 bitmap px. At least 1, so the
            // step length below is never zero.
            brushRadius = Math.max(1, toBitmap.mapRadius(BRUSH_DP * getResources().getDisplayMetrics().density));
            // The first point of a gesture has no previous point, so the segment collapses to one
            // disc at the touch.
            lastX = point[0];
            lastY = point[1];
        }
        // Steps of half the radius leave no gaps between the cleared discs.
        int steps = (int) Math.ceil(Math.hypot(point[0] - lastX, point[1] - lastY) / (brushRadius / 2));
        for (int i = 0; i <= steps; i++) {
            // With no movement a single disc is cleared at the point.
            float t = steps == 0 ? 1 : (float) i / steps;
            clearDisc(lastX + (point[0] - lastX) * t, lastY + (point[1] - lastY) * t);
        }
        lastX = point[0];
        lastY = point[1];
        view.invalidate();
        return true;
    }

    private void clearDisc(float centerX, float centerY) {
        // The box is clamped to the bitmap, so points off the picture clear only what overlaps it,
        // or nothing.
        int right = Math.min(erasedBitmap.getWidth() - 1, (int) (centerX + brushRadius));
        int bottom = Math.min(erasedBitmap.getHeight() - 1, (int) (centerY + brushRadius));
        for (int y = Math.max(0, (int) (centerY - brushRadius)); y <= bottom; y++) {
            for (int x = Math.max(0, (int) (centerX - brushRadius)); x <= right; x++) {
                // Only pixels inside the circle are cleared, not the whole box.
                if (Math.hypot(x - centerX, y - centerY) <= brushRadius) {
                    erasedBitmap.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
    }
}
