/*
 * Makes a platform Dialog with no title and a transparent window, whose only content is the loader
 * view passed in.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** A plain dialog with no title that shows a loader while the app works. */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context) {
        super(context);
        // A window feature must be requested before any content is set, so this happens in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window leaves only the loader visible over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the loader as the dialog's content. */
    public void setConfiguration(ArcLoaderView loaderView) {
        setContentView(loaderView);
    }
}
