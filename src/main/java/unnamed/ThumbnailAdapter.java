/*
 * Serves a Gallery-based picker strip with one fixed-size square ImageView per item. Subclasses
 * only choose what picture an item shows. The base class reuses views and paints the selected
 * item's background in the app colour. The selected position is kept here and applied each time a
 * view is bound.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import weltarix.selfikirshna.R;

/** A picker strip's adapter: a square thumbnail for each item, the tapped one marked. */
@SuppressWarnings("deprecation")
abstract class ThumbnailAdapter<T> extends BaseAdapter {
    /**
     * Package-visible, so subclasses can reach resources and assets.
     */
    final Context context;
    private final List<T> items;
    /**
     * -1 marks nothing.
     */
    private int selectedPosition = -1;

    ThumbnailAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /** Shows the item in its thumbnail view. */
    abstract void show(ImageView imageView, T item);

    public void setSelectedPosition(int position) {
        // Only stores the position. Thumbnails already built keep their old background until the
        // strip binds its views again.
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view keeps its size and is reused as it is.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            // 56 dp square; at density 3 that is 168 px.
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        }
        show(imageView, items.get(position));
        // Every bound view gets its background set, so a recycled view never keeps an old mark.
        imageView.setBackgroundColor(position == selectedPosition ? context.getResources().getColor(R.color.custom_Color) : Color.TRANSPARENT);
        return imageView;
    }
}
