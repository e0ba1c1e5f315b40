package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import weltarix.selfikirshna.R;

/** Shows the thumbnails of a picker strip. */
public class FrameAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<FrameItem> items;

    public FrameAdapter(Context context, ArrayList<FrameItem> items) {
        this.context = context;
        this.items = items;
    }

    /** A square image view for a strip item, the given one when the strip hands it back. */
    static ImageView thumbnailView(Context context, View convertView) {
        if (convertView instanceof ImageView) {
            return (ImageView) convertView;
        }
        ImageView imageView = new ImageView(context);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return imageView;
    }

    /** Marks the tapped item of a strip with the highlight colour. */
    static void mark(ImageView imageView, boolean selected) {
        imageView.setBackgroundColor(selected ? imageView.getResources().getColor(R.color.custom_Color) : Color.TRANSPARENT);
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
        ImageView imageView = thumbnailView(context, convertView);
        imageView.setImageResource(items.get(position).getThumbnailResource());
        return imageView;
    }
}
