/*
 * Robolectric tests of Edit_activity, each opened on a blank 100 x 120 AppState.resultBitmap. They
 * cover flipping, stickers added to fl_Main, colour effects, text via AddText, saving, and the
 * back dialog. The main looper's clock is moved by hand with idleFor, so the save tests can check
 * exactly when the wait dialog closes and Save starts. awaitMainLooper waits for work that other
 * threads post. Save writes into AppState.folderName under external storage and records the path
 * in AppState.savedImagePath.
 */
package weltarix.selfikirshna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static weltarix.selfikirshna.ComposeTest.touch;
import static weltarix.selfikirshna.MainActivityTest.awaitMainLooper;
import static weltarix.selfikirshna.MainActivityTest.backDialog;
import static weltarix.selfikirshna.MainActivityTest.goOffline;
import static weltarix.selfikirshna.MainActivityTest.nextStarted;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppState;
import unnamed.StickerView;
import unnamed.WaitDialog;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Edit_activity under test, rebuilt before each test.
     */
    private Edit_activity editor;
    /**
     * fl_Main, the container that takes each sticker as a new child after the existing ones.
     */
    private ViewGroup picture;

    @Before
    public void openEditorOnComposedPicture() {
        // A blank bitmap lets the editor open without going through compose.
        AppState.resultBitmap = Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(Edit_activity.class).setup().get();
        picture = editor.findViewById(R.id.fl_Main);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    private void tapItem(int listId, int position) {
        AdapterView<?> list = editor.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void idleFor(long millis) {
        // Runs every main-looper task that falls due within the next millis milliseconds of the
        // shadow clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void flipMirrorsThePhotoAndASecondTapRestoresIt() {
        View photo = editor.findViewById(R.id.iv_id);
        click(R.id.btn_flip);
        // One tap turns the photo 180 degrees about its vertical axis.
        assertEquals(180f, photo.getRotationY(), 0f);
        click(R.id.btn_flip);
        // A second tap may leave 0 or 360, so the check is taken modulo 360.
        assertEquals(0f, photo.getRotationY() % 360f, 0f);
    }

    /** Border and delete corner are lines that only a sticker in edit state draws. */
    private static boolean inEdit(StickerView sticker) {
        // The shadow canvas records drawLine calls rather than pixels. A sticker of zero width or
        // height would make createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888));
        sticker.draw(canvas);
        return shadowOf(canvas).getLinePaintHistoryCount() > 0;
    }

    private static boolean press(View view, float x, float y) {
        // True when the sticker consumes the down event; false lets the touch pass on to the view
        // below.
        return view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
    }

    @Test
    public void stickersAreAddedSelectedMovedScaledAndDeleted() throws Exception {
        click(R.id.btn_sticker);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lv_sticker).getVisibility());
        AdapterView<?> list = editor.findViewById(R.id.lv_sticker);
        // The strip has one entry per file in the assets' sticker folder.
        assertEquals(editor.getAssets().list("sticker").length, list.getAdapter().getCount());
        int before = picture.getChildCount();
        tapItem(R.id.lv_sticker, 0);
        tapItem(R.id.lv_sticker, 1);
        // The two stickers appear as children only after pending main-looper tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2, picture.getChildCount());
        StickerView first = (StickerView) picture.getChildAt(before);
        StickerView second = (StickerView) picture.getChildAt(before + 1);
        // Only the most recently added sticker is in edit state.
        assertTrue(inEdit(second));
        assertFalse(inEdit(first));

        // The 96 px sticker sits in the middle; a touch beside it passes on to the one below.
        float x = first.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        // x - 60 lies outside a 96 px sticker, whose half width is 48, while x lies inside.
        assertFalse(press(first, x - 60, y));
        assertTrue(press(first, x, y));
        // Pressing a sticker selects it and takes the edit state from the other one.
        assertSame(first, editor.selectedSticker);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        // After the 100 px drag the sticker spans x + 52 to x + 148. So x - 40 misses it and x +
        // 140 hits it.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 100, y));
        assertFalse(press(first, x - 40, y));
        assertTrue(press(first, x + 140, y));
        // The fingers start 20 px apart around x + 100 and spread to 40 px, which doubles the
        // scale. The sticker then spans x + 4 to x + 196, so x + 180 hits it.
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x + 90, y, x + 110, y));
        first.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 80, y, x + 120, y));
        assertTrue(press(first, x + 180, y));

        // Its delete corner is the top left of the bitmap, now 192 px wide around x + 100.
        assertTrue(press(first, x + 4, y - 96));
        // Deleting removes the sticker from fl_Main and from editor.stickerViews, so the second
        // one moves up to its index.
        assertEquals(before + 1, picture.getChildCount());
        assertSame(second, picture.getChildAt(before));
        assertEquals(1, editor.stickerViews.size());
    }

    @Test
    public void effectsApplyNineteenDifferentFiltersAndHueTints() {
        ImageView photo = editor.findViewById(R.id.iv_id);
        // Effects shows the hue button huv; iv_effect then opens the effect list.
        click(R.id.btn_effect);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.huv).getVisibility());
        click(R.id.iv_effect);
        AdapterView<?> list = editor.findViewById(R.id.lv_effect);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(19, list.getAdapter().getCount());
        Set<String> filters = new HashSet<>();
        for (int i = 0; i < 19; i++) {
            tapItem(R.id.lv_effect, i);
            ColorMatrix matrix = new ColorMatrix();
            ((ColorMatrixColorFilter) photo.getColorFilter()).getColorMatrix(matrix);
            // The matrix is turned into a string so the set compares the contents; 19 distinct
            // entries means no two items share a filter.
            filters.add(Arrays.toString(matrix.getArray()));
        }
        assertEquals(19, filters.size());

        click(R.id.huv);
        SeekBar hue = editor.findViewById(R.id.blueBar);
        assertEquals(View.VISIBLE, hue.getVisibility());
        // Moving the hue bar replaces the matrix filter with a PorterDuff tint.
        hue.setProgress(40);
        assertTrue(photo.getColorFilter() instanceof PorterDuffColorFilter);
    }

    private AddText openAddText() {
        click(R.id.btn_text);
        // The text button starts AddText for result with request code 1001, and AddText is built
        // from that intent.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        return Robolectric.buildActivity(AddText.class, started.intent).setup().get();
    }

    @Test
    public void textIsRenderedAndAddedAsASticker() {
        AddText addText = openAddText();
        ((EditText) addText.findViewById(R.id.text_input)).setText("Hare Krishna");
        addText.findViewById(R.id.text_done).performClick();
        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        // AddText leaves its rendering in the static AddText.textBitmap, and one line of text
        // comes out wider than it is tall.
        assertTrue(AddText.textBitmap.getWidth() > AddText.textBitmap.getHeight());

        int before = picture.getChildCount();
        // The intent only has to match the pending 1001 request; an OK result adds one child,
        // which becomes the selected sticker.
        shadowOf(editor).receiveResult(new Intent(editor, AddText.class), Activity.RESULT_OK, null);
        assertEquals(before + 1, picture.getChildCount());
        assertSame(editor.selectedSticker, picture.getChildAt(before));

        // Backing out of the text screen adds nothing.
        shadowOf(editor).receiveResult(new Intent(editor, AddText.class), Activity.RESULT_CANCELED, null);
        assertEquals(before + 1, picture.getChildCount());
    }

    @Test
    public void emptyTextIsRefused() {
        AddText addText = openAddText();
        // With the input left empty, done keeps the screen open, renders nothing and toasts.
        addText.findViewById(R.id.text_done).performClick();
        assertFalse(addText.isFinishing());
        assertNull(AddText.textBitmap);
        assertEquals("Please enter a text", ShadowToast.getTextOfLatestToast());
    }

    /** Saves, and checks the file written and the wait dialog; returns the dialog. */
    private Dialog save() {
        click(R.id.iv_save);
        // listFiles gives null when the folder is missing, so a save that made no folder fails
        // here. The name must be "Photo_", eight digits, an underscore, six digits and ".jpeg".
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppState.folderName).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Photo_\\d{8}_\\d{6}\\.jpeg"));
        assertTrue(saved[0].length() > 0);
        assertEquals(saved[0].getPath(), AppState.savedImagePath);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WaitDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void offlineSaveOpensSaveAfterOneSecond() {
        // Offline, no interstitial is tried and Save follows the write after a fixed delay.
        goOffline();
        Dialog dialog = save();
        // At 990 ms nothing has started; by 1010 ms the dialog is closed and Save has started, so
        // the delay is one second.
        idleFor(990);
        assertNull(nextStarted(editor));
        idleFor(20);
        assertFalse(dialog.isShowing());
        Intent intent = nextStarted(editor);
        assertEquals(Save.class.getName(), intent.getComponent().getClassName());
        Save screen = Robolectric.buildActivity(Save.class, intent).setup().get();
        // The Save screen must load the saved file into saved_image.
        assertTrue(((ImageView) screen.findViewById(R.id.saved_image)).getDrawable() != null);
    }

    @Test
    public void failedWriteSaysSoAndOpensNoSaveScreen() throws Exception {
        // A plain file where the folder belongs makes the write fail.
        File blocker = new File(Environment.getExternalStorageDirectory(), AppState.folderName);
        blocker.getParentFile().mkdirs();
        // createNewFile returns false if something is already there, so this also checks that the
        // folder did not exist.
        assertTrue(blocker.createNewFile());
        goOffline();
        click(R.id.iv_save);
        // A failed write leaves no path, toasts, and still starts nothing after 2 s.
        assertNull(AppState.savedImagePath);
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        idleFor(2_000);
        assertNull(nextStarted(editor));
    }

    @Test
    public void onlineSaveOpensSaveOnceTheInterstitialFails() {
        // No goOffline here, so the default connectivity counts as online and an interstitial is
        // requested.
        Dialog dialog = save();
        // The ad SDK's threads post its 60 s load timeout to the main looper, and its failure after.
        awaitMainLooper(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().getSeconds() >= 59);
        // At 59 s of shadow time the dialog is still up and nothing has started.
        idleFor(59_000);
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(editor));
        // Running 2 s more passes the 60 s timeout; the failure then arrives from other threads,
        // and only after it has closed the dialog does Save start.
        idleFor(2_000);
        awaitMainLooper(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(Save.class.getName(), nextStarted(editor).getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeDiscarding() {
        Dialog dialog = backDialog(editor);
        // The editor's back dialog hides the rate button that the home screen's dialog offers.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_rate).getVisibility());
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        backDialog(editor).findViewById(R.id.btn_yes).performClick();
        assertTrue(editor.isFinishing());
    }
}
