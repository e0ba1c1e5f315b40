/*
 * Robolectric tests of the home screen MainActivity, the Album and WebviewActivity. The class also
 * holds static helpers that the other two test classes import: goOffline, awaitMainLooper,
 * nextStarted and backDialog. The tests press buttons or call the popup menu's listener, then pop
 * the intents the shadow activity recorded. Ad visibility follows the shadow ConnectivityManager.
 * A content provider registered under MediaStore.AUTHORITY stands in for the media store when
 * sharing.
 */
package weltarix.selfikirshna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.AppState;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * With no active network info the app counts as offline. Each test calls this before it builds
     * the activity under test.
     */
    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until what another thread hands it makes the condition true. */
    static void awaitMainLooper(BooleanSupplier condition) {
        // Checks the condition, runs pending main-looper tasks and yields so other threads can
        // post more. It gives up after 10 s without failing, leaving the caller's own asserts to
        // fail, and a condition already true returns at once without idling.
        for (long until = System.currentTimeMillis() + 10_000; !condition.getAsBoolean() && System.currentTimeMillis() < until; Thread.yield()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent nextStarted(Activity activity) {
        // Takes the intent off the shadow's queue, so each call returns the next one, and null
        // when nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home screen, with the permission request that it starts already taken off. */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted(activity);
        return activity;
    }

    @Test
    public void startShowsHomeAsksPermissionsAndShowsAdsOnline() {
        MainActivity activity = start();
        assertEquals("Selfie Krishna", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The privacy link, start, album and menu controls must all be visible.
        for (int id : new int[]{R.id.pp_policy, R.id.iv_start, R.id.album, R.id.pop_menu}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")));
        // With default connectivity, which counts as online, both the native ad container and the
        // banner are shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void offlineHidesTheAds() {
        goOffline();
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void pickedPhotoGoesToCrop() {
        MainActivity activity = start();
        activity.findViewById(R.id.iv_start).performClick();
        Intent pick = nextStarted(activity);
        // Start opens the gallery picker on the external images content URI.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The picked content URI is passed on to the crop screen as a string under "image_Uri".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextStarted(activity);
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked.toString(), crop.getStringExtra("image_Uri"));
    }

    @Test
    public void cancelledPickOpensNothing() {
        MainActivity activity = start();
        activity.findViewById(R.id.iv_start).performClick();
        // A cancelled pick with no data starts nothing.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_CANCELED, null);
        assertNull(nextStarted(activity));
    }

    private static void chooseFromMenu(MainActivity activity, int itemId) {
        // pop_menu opens a PopupMenu. Its click listener is then called directly with the item
        // instead of going through the menu on screen.
        activity.findViewById(R.id.pop_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void overflowMenuOpensStoreLinksAndShares() {
        MainActivity activity = start();
        chooseFromMenu(activity, R.id.more);
        // More opens AppState.moreAppsUrl, and rate opens AppState.appLink.
        assertEquals(Uri.parse(AppState.moreAppsUrl), nextStarted(activity).getData());
        chooseFromMenu(activity, R.id.rateus);
        assertEquals(Uri.parse(AppState.appLink), nextStarted(activity).getData());
        chooseFromMenu(activity, R.id.share);
        // Share goes through a chooser that wraps an ACTION_SEND. Its stream must be an item under
        // the media store's external images URI.
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri icon = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(icon.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    /** A media store that, as one without the storage permission, takes no image file. */
    public static class RefusingMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any file opened in this store fails, so writing an image into it fails.
            throw new FileNotFoundException("Permission denied");
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting appears to succeed, returning the given URI with id 1; only the file write
            // fails.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deleting always reports one row removed.
            return 1;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void shareWithNoIconInTheMediaStoreSharesTheText() {
        // The refusing store replaces the media store for this test.
        Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
        MainActivity activity = start();
        chooseFromMenu(activity, R.id.share);
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // When the image cannot be stored, the share carries no stream and its text ends with
        // AppState.appLink.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppState.appLink));
    }

    @Test
    public void storeLinkWithNoStoreShowsToast() {
        MainActivity activity = start();
        // With activity checks on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, and the app answers with this toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        chooseFromMenu(activity, R.id.more);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyPolicyOpensTheShippedPage() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.pp_policy).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // The page must load from the app's assets.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // open throws if privacy_policy.html is not shipped, so this checks the file exists.
        web.getAssets().open("privacy_policy.html").close();
    }

    @Test
    public void albumListsSavedPhotosAndHomeCloses() throws Exception {
        File folder = new File(android.os.Environment.getExternalStorageDirectory(), AppState.folderName);
        // mkdirs returns false if the folder already exists, so each run must start without it.
        assertTrue(folder.mkdirs());
        new File(folder, "Photo_20260101_101010.jpeg").createNewFile();
        new File(folder, "Photo_20260102_101010.jpeg").createNewFile();
        MainActivity activity = start();
        activity.findViewById(R.id.album).performClick();
        // Album finishes the home screen as it opens the album.
        assertTrue(activity.isFinishing());
        Intent intent = nextStarted(activity);
        assertEquals(Album.class.getName(), intent.getComponent().getClassName());
        Album album = Robolectric.buildActivity(Album.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.album_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The test requires Photo_20260102_101010.jpeg, the second file created, at position 0.
        assertEquals("Photo_20260102_101010.jpeg", ((File) grid.getAdapter().getItem(0)).getName());
    }

    @Test
    public void albumWithNoSavedPhotosShowsItsEmptyText() {
        // Built without an intent or a folder, the album lists nothing and shows album_empty.
        Album album = Robolectric.buildActivity(Album.class).setup().get();
        assertEquals(0, ((GridView) album.findViewById(R.id.album_grid)).getAdapter().getCount());
        assertEquals(View.VISIBLE, album.findViewById(R.id.album_empty).getVisibility());
    }

    static Dialog backDialog(Activity activity) {
        // Each back press must open a new dialog, which this takes as the latest one shown.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = start();
        Dialog dialog = backDialog(activity);
        // No closes the dialog and keeps the screen.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Rate opens the store link and also keeps the screen open.
        backDialog(activity).findViewById(R.id.btn_rate).performClick();
        assertEquals(Uri.parse(AppState.appLink), nextStarted(activity).getData());
        assertFalse(activity.isFinishing());

        dialog = backDialog(activity);
        // Yes finishes the activity and closes the dialog.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
