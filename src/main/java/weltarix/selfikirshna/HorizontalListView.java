/*
 * Serves as the horizontal picker strip: a plain subclass of the platform's deprecated Gallery,
 * adding no behaviour.
 */
package weltarix.selfikirshna;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The horizontal picker strip: the platform's Gallery, which lays its items out in a row. */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    /**
     * The constructor with attributes lets the strip be inflated from layout XML.
     */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
