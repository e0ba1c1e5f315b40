/*
 * Fills the overlay and frame strips, showing each item's thumbnail resource rather than its full
 * image.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows the thumbnails of the overlay and frame strips. */
public class FrameAdapter extends ThumbnailAdapter<FrameItem> {

    public FrameAdapter(Context context, ArrayList<FrameItem> items) {
        super(context, items);
    }

    @Override
    void show(ImageView imageView, FrameItem item) {
        // The strip shows only the small thumbnail; the full image stays in the item for whoever
        // handles the tap.
        imageView.setImageResource(item.getThumbnailResource());
    }
}
