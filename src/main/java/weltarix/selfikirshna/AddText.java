/*
 * Reads a line of text and draws it in the app colour onto a bitmap just big enough for it. The
 * bitmap is stored in a static field and the screen returns RESULT_OK. Empty input keeps the
 * screen open with a toast.
 */
package weltarix.selfikirshna;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppState;

/** Takes a text, renders it into textBitmap and returns to the editor, which adds it as a sticker. */
public class AddText extends AppCompatActivity {
    /**
     * Static so the caller can read it after the result; null unless a text was rendered during
     * the latest visit.
     */
    public static Bitmap textBitmap;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_text);
        // A text left from an earlier visit is not handed back again.
        textBitmap = null;
        EditText input = findViewById(R.id.text_input);
        findViewById(R.id.text_done).setOnClickListener(v -> {
            // Trimmed, so input that is only spaces counts as empty.
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "Please enter a text", Toast.LENGTH_SHORT).show();
                return;
            }
            textBitmap = render(text);
            setResult(RESULT_OK);
            finish();
        });
    }

    private Bitmap render(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // scaledDensity follows the user's font size setting as well as the screen density.
        paint.setTextSize(40 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTypeface(AppState.getTypeface(this));
        paint.setColor(getResources().getColor(R.color.custom_Color));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // A quarter of the text size on every side: 80 px text gets a 20 px padding.
        float padding = paint.getTextSize() / 4;
        // Width is the measured text plus both paddings. Height is ascent to descent plus both
        // paddings. The ascent is negative, so descent − ascent is the full line height.
        Bitmap bitmap = Bitmap.createBitmap((int) (paint.measureText(text) + 2 * padding),
                (int) (metrics.descent - metrics.ascent + 2 * padding), Bitmap.Config.ARGB_8888);
        // Subtracting the negative ascent puts the baseline so that the tallest glyphs start
        // exactly one padding below the top.
        new Canvas(bitmap).drawText(text, padding, padding - metrics.ascent, paint);
        return bitmap;
    }
}
