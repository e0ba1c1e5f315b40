/*
 * Robolectric tests that follow a picture from CropActivity through KrishnaActivity and
 * EraseActivity to Edit_activity, building each screen from the intent the previous one started.
 * The screens pass the picture along in static fields rather than in extras. The @Before method
 * puts a red photo in AppState.selectedBitmap. Crop replaces that bitmap with a framed one,
 * compose shows it, and the eraser returns its result in KrishnaActivity.sourceBitmap. Done then
 * leaves AppState.resultBitmap for the editor. The static touch and bitmapOf helpers are also used
 * by EditActivityTest.
 */
package weltarix.selfikirshna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weltarix.selfikirshna.MainActivityTest.awaitMainLooper;
import static weltarix.selfikirshna.MainActivityTest.nextStarted;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppState;
import unnamed.MultiTouchListener;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    /**
     * The 60 x 80 red bitmap each test starts from; the eraser test also checks it is left
     * unchanged.
     */
    private Bitmap photo;

    /** A touch event; xy holds an x and a y for each finger down. */
    static MotionEvent touch(int action, float... xy) {
        // Integer division drops an odd trailing coordinate, and pointer ids run 0 to count - 1,
        // so the second finger of a two-finger event always has id 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; the trailing arguments are meta state 0, button
        // state 0, x and y precision 1, device 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static Bitmap bitmapOf(View imageView) {
        // Fails with a ClassCastException if the view is not an ImageView or its drawable is not a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /**
     * AppState.selectedBitmap is static, so it is set afresh before each test instead of being
     * taken over from an earlier test.
     */
    @Before
    public void pickedPhoto() {
        photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        AppState.selectedBitmap = photo;
    }

    private CropActivity crop(Uri uri) {
        // The picture goes in as a string extra under "image_Uri", the same key MainActivity is
        // seen to use when it starts the crop.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("image_Uri", uri.toString());
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    @Test
    public void cropFramesThePictureAndHandsItOn() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With the shared bitmap cleared, the 60 px width checked below can only come from the PNG
        // at the URI.
        AppState.selectedBitmap = null;
        CropActivity activity = crop(Uri.fromFile(file));
        View picture = activity.findViewById(R.id.picture);
        assertEquals(60, bitmapOf(picture).getWidth());

        // One finger drags, two zoom.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        // Dragging one finger from (10, 10) to (30, 25) moves the view by 20 and 15.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 25));
        assertEquals(20f, picture.getTranslationX(), 0.01f);
        assertEquals(15f, picture.getTranslationY(), 0.01f);
        // The pointer index 1 is shifted into the index bits of the action. The two fingers at (0,
        // 0) and (30, 40) start 50 apart.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 30, 40));
        // Moving the second finger to (60, 80) makes the gap 100, twice the 50 it started at, so
        // the scale doubles to 2.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 60, 80));
        assertEquals(2f, picture.getScaleX(), 0.01f);
        assertEquals(2f, picture.getScaleY(), 0.01f);

        // Done crops to the size of picture_frame, not the 60 x 80 photo, puts the result back in
        // AppState.selectedBitmap and starts KrishnaActivity.
        activity.findViewById(R.id.picture_done).performClick();
        View frame = activity.findViewById(R.id.picture_frame);
        assertEquals(frame.getWidth(), AppState.selectedBitmap.getWidth());
        assertEquals(frame.getHeight(), AppState.selectedBitmap.getHeight());
        assertEquals(KrishnaActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void cropOfAMissingPictureCloses() {
        // The file is absent, so the crop screen finishes itself and toasts instead of showing a
        // picture.
        CropActivity activity = crop(Uri.fromFile(new File("/no/such/picture.png")));
        assertTrue(activity.isFinishing());
        assertEquals("Unable to open this picture", ShadowToast.getTextOfLatestToast());
    }

    private static KrishnaActivity compose() {
        // No extras are passed; compose takes its photo from AppState.selectedBitmap, which the
        // @Before method sets.
        return Robolectric.buildActivity(KrishnaActivity.class).setup().get();
    }

    private static void tapItem(KrishnaActivity activity, int listId, int position) {
        AdapterView<?> list = activity.findViewById(listId);
        // performItemClick needs an item view, so the adapter builds one with no view to reuse;
        // the position also serves as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void composeTogglesStripsAndPlacesOverlayAndFrame() {
        KrishnaActivity activity = compose();
        View bikes = activity.findViewById(R.id.listbike);
        View frames = activity.findViewById(R.id.listframe);
        assertSame(photo, bitmapOf(activity.findViewById(R.id.main_image)));

        activity.findViewById(R.id.krishna).performClick();
        assertEquals(View.VISIBLE, bikes.getVisibility());
        // Positions are zero-based, so tapping position 4 puts R.drawable.image5 into the overlay
        // frame2.
        assertEquals(19, ((AdapterView<?>) activity.findViewById(R.id.bikelist)).getAdapter().getCount());
        tapItem(activity, R.id.bikelist, 4);
        ImageView overlay = activity.findViewById(R.id.frame2);
        assertEquals(R.drawable.image5, shadowOf(overlay.getDrawable()).getCreatedFromResId());

        // The frame button shows the frame strip and hides the bike strip, and its second tap
        // hides the frames again. The chosen frame goes into frame3's background, not its
        // drawable.
        activity.findViewById(R.id.frame).performClick();
        assertEquals(View.VISIBLE, frames.getVisibility());
        assertEquals(View.GONE, bikes.getVisibility());
        assertEquals(18, ((AdapterView<?>) activity.findViewById(R.id.framelist)).getAdapter().getCount());
        tapItem(activity, R.id.framelist, 6);
        assertEquals(R.drawable.gt1, shadowOf(activity.findViewById(R.id.frame3).getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.frame).performClick();
        assertEquals(View.GONE, frames.getVisibility());

        // The checked radio button's layer takes drag and zoom.
        View photoView = activity.findViewById(R.id.main_image);
        // Only one layer has the MultiTouchListener at a time. Checking radiobike moves it to the
        // overlay and clears the photo's, and radiophoto moves it back.
        assertTrue(shadowOf(photoView).getOnTouchListener() instanceof MultiTouchListener);
        activity.findViewById(R.id.radiobike).performClick();
        assertTrue(shadowOf(overlay).getOnTouchListener() instanceof MultiTouchListener);
        assertNull(shadowOf(photoView).getOnTouchListener());
        activity.findViewById(R.id.radiophoto).performClick();
        assertTrue(shadowOf(photoView).getOnTouchListener() instanceof MultiTouchListener);
        assertNull(shadowOf(overlay).getOnTouchListener());

        activity.findViewById(R.id.back_crop).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eraserRubsThePhotoAwayAndComposeShowsIt() {
        KrishnaActivity activity = compose();
        activity.findViewById(R.id.eraser).performClick();
        // The eraser is started from a thread of its own, which hands the start to the main looper.
        awaitMainLooper(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 is what makes receiveResult below reach the eraser's handler.
        assertEquals(1, started.requestCode);
        Intent erase = started.intent;
        assertEquals(EraseActivity.class.getName(), erase.getComponent().getClassName());

        // The eraser is built from the very intent compose started, so it sees whatever that
        // intent carries.
        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class, erase).setup().get();
        View picture = eraser.findViewById(R.id.picture);
        // The drag starts at the centre of the picture view and runs 5 px to the right.
        float x = picture.getWidth() / 2f;
        float y = picture.getHeight() / 2f;
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 5, y));
        eraser.findViewById(R.id.picture_done).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        // The erased bitmap comes back in KrishnaActivity.sourceBitmap. Its centre (30, 40) is
        // transparent while the corner (2, 2) is still red. The original photo stays red, so
        // erasing must not change the picked photo.
        Bitmap erased = KrishnaActivity.sourceBitmap;
        assertEquals(0, Color.alpha(erased.getPixel(30, 40)));
        assertEquals(Color.RED, erased.getPixel(2, 2));
        assertEquals(Color.RED, photo.getPixel(30, 40));

        // receiveResult pairs the intent with request code 1, and compose must then show that same
        // erased bitmap object.
        shadowOf(activity).receiveResult(erase, Activity.RESULT_OK, null);
        assertSame(erased, bitmapOf(activity.findViewById(R.id.main_image)));
    }

    @Test
    public void doneHandsTheComposedViewToTheEditor() {
        KrishnaActivity activity = compose();
        activity.findViewById(R.id.done).performClick();
        Intent edit = nextStarted(activity);
        assertEquals(Edit_activity.class.getName(), edit.getComponent().getClassName());
        View root = activity.findViewById(R.id.main_frame);
        // The result has the size of main_frame, so done captures that whole view rather than just
        // the photo.
        assertEquals(root.getWidth(), AppState.resultBitmap.getWidth());
        assertEquals(root.getHeight(), AppState.resultBitmap.getHeight());
        Edit_activity editor = Robolectric.buildActivity(Edit_activity.class, edit).setup().get();
        assertSame(AppState.resultBitmap, bitmapOf(editor.findViewById(R.id.iv_id)));
    }
}
