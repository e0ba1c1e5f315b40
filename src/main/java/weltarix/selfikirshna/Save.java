/*
 * Decodes the file at AppState.savedImagePath in full and shows it in the screen's ImageView,
 * using the path set by the latest save.
 */
package weltarix.selfikirshna;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.AppState;

/** Shows the photo that the editor has just saved. */
public class Save extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save);
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(AppState.savedImagePath));
    }
}
