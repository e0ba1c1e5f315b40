/*
 * Holds static fields shared by every activity for the life of the process. Fixed strings name the
 * store pages and the storage folder. Bitmap slots pass a picture from one screen to the next
 * without intents, so a reader always sees whatever was last assigned, even from an earlier pass
 * through the screens.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The app's shared state: its store links, the folder that the editor saves into and the album
 * reads, and the bitmaps that one screen hands on to the next.
 */
public class AppState {
    public static final String appName = "Selfie Krishna";
    public static final String appLink = "https://play.google.com/store/apps/details?id=weltarix.selfikirshna";
    public static final String moreAppsUrl = "https://play.google.com/store/apps/developer?id=Weltarix";
    public static final String folderName = "SelfieKrishna";
    public static Bitmap cameraBitmap;
    /** The cropped photo, read by KrishnaActivity. */
    public static Bitmap selectedBitmap;
    /** The composed picture that KrishnaActivity hands to the editor. */
    public static Bitmap resultBitmap;
    /** The edited picture, captured by the editor's save. */
    public static Bitmap currentBitmap;
    /**
     * The file path of the last saved photo, which the Save screen decodes and shows.
     */
    public static String savedImagePath;

    /** Puts the bitmap into the media store and returns its Uri. */
    public static Uri getImageUri(Context context, Bitmap bitmap) {
        // The media store writes the bitmap as a new picture titled "Photo" with no description,
        // and returns its content Uri as a string, which is parsed here.
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Photo", null));
    }

    public static Typeface getTypeface(Context context) {
        // Ignores the context and always returns the platform's default bold face; AddText draws
        // its text with it.
        return Typeface.DEFAULT_BOLD;
    }
}
