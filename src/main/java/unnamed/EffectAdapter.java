/*
 * Fills the effect strip: each thumbnail shows the effect's icon, and the shared base adapter adds
 * the mark on the selected one.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

/** Shows the effect strip, with the tapped effect marked. */
public class EffectAdapter extends ThumbnailAdapter<EffectItem> {

    public EffectAdapter(Context context, ArrayList<EffectItem> items) {
        super(context, items);
    }

    @Override
    void show(ImageView imageView, EffectItem item) {
        // The icon is a drawable resource id.
        imageView.setImageResource(item.getImageResource());
    }
}
