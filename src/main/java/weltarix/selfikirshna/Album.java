/*
 * Lists every file in the app folder on external storage, sorts the files by path in reverse and
 * shows them in a grid. Each cell decodes its file at reduced size when it is bound. An empty or
 * missing folder shows the empty view.
 */
package weltarix.selfikirshna;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import unnamed.AppState;

/** Lists the photos that the editor saved into <external storage>/<AppState.folderName>/, newest first. */
public class Album extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_album);
        ArrayList<File> photos = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read; the list then stays
        // empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), AppState.folderName).listFiles();
        if (files != null) {
            photos.addAll(Arrays.asList(files));
        }
        // Saved names hold their date and time, so the reverse name order is newest first.
        Collections.sort(photos, Collections.reverseOrder());
        GridView grid = findViewById(R.id.album_grid);
        grid.setEmptyView(findViewById(R.id.album_empty));
        // The layout id 0 is never used, because getView builds its own views.
        grid.setAdapter(new ArrayAdapter<File>(this, 0, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when it is an ImageView.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                imageView.setAdjustViewBounds(true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, a sixteenth of the pixels: a
                // 4000×3000 photo loads as 1000×750.
                options.inSampleSize = 4;
                imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return imageView;
            }
        });
    }
}
