package weltarix.selfikirshna;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the photo (KrishnaActivity.jb); what the user rubs with a finger becomes transparent. Done
 * puts the erased photo back into KrishnaActivity.jb and returns.
 */
public class EraseActivity extends AppCompatActivity {
    /** Width of the rubbing finger, in dp on the screen. */
    private static final float BRUSH_DP = 24;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap erasedBitmap;
    private Canvas canvas;
    private float lastX;
    private float lastY;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_picture);
        getWindow().setFlags(1024, 1024);
        erasedBitmap = KrishnaActivity.jb.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(erasedBitmap);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        ImageView picture = findViewById(R.id.picture);
        picture.setImageBitmap(erasedBitmap);
        picture.setOnTouchListener(this::erase);
        findViewById(R.id.picture_done).setOnClickListener(v -> {
            KrishnaActivity.jb = erasedBitmap;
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
            erasePaint.setStrokeWidth(toBitmap.mapRadius(BRUSH_DP * getResources().getDisplayMetrics().density));
            lastX = point[0];
            lastY = point[1];
        }
        canvas.drawLine(lastX, lastY, point[0], point[1], erasePaint);
        lastX = point[0];
        lastY = point[1];
        view.invalidate();
        return true;
    }
}
