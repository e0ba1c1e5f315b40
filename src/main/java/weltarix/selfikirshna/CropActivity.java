/*
 * Loads the picture named by the extra into an ImageView that MultiTouchListener lets the user
 * drag and zoom inside a frame. On done, the frame draws itself into a new bitmap of its own size,
 * so the result is exactly what the frame shows, with the rest cut off. That bitmap goes to
 * AppState.selectedBitmap before the next screen starts.
 */
package weltarix.selfikirshna;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

import unnamed.AppState;
import unnamed.MultiTouchListener;

/**
 * Shows the picked picture (the Uri string in the extra "image_Uri"); the user frames it by
 * dragging and zooming, and done hands what the frame shows on to KrishnaActivity as
 * AppState.selectedBitmap.
 */
public class CropActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_picture);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frame = findViewById(R.id.picture_frame);
        ImageView picture = findViewById(R.id.picture);
        // The extra must hold a Uri string. The stream is read through the content resolver and
        // closed afterwards.
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("image_Uri")))) {
            picture.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // The screen closes, and the return stops the listeners from being set on a screen
            // with no picture.
            Toast.makeText(this, "Unable to open this picture", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Moving and zooming only change the view's translation and scale; the decoded bitmap
        // stays as it is.
        picture.setOnTouchListener(new MultiTouchListener());
        findViewById(R.id.picture_done).setOnClickListener(v -> {
            // Sized to the frame, so the picture's parts moved outside the frame are not in the
            // result.
            Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
            frame.draw(new Canvas(framed));
            AppState.selectedBitmap = framed;
            // This screen stays open, so back returns to it for another framing.
            startActivity(new Intent(this, KrishnaActivity.class));
        });
    }
}
