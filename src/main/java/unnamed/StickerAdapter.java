/*
 * Fills the sticker strip from asset paths, decoding each picture in full whenever a thumbnail is
 * bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Shows the sticker pictures, read from their asset paths, with the tapped one marked. */
public class StickerAdapter extends ThumbnailAdapter<String> {

    public StickerAdapter(Context context, ArrayList<String> paths) {
        super(context, paths);
    }

    @Override
    void show(ImageView imageView, String path) {
        // try-with-resources closes the asset stream even when decoding fails.
        try (InputStream in = context.getAssets().open(path)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A path that cannot be opened clears the picture, so a reused view does not keep
            // showing the previous sticker.
            imageView.setImageDrawable(null);
        }
    }
}
