/*
 * Runs the photo edit screen: the shared AppState.resultBitmap is shown in imageView inside
 * mainLayout, and a bar of four tabs (flip, sticker, effect, text) toggles which panel below it is
 * visible. Stickers decoded from the "sticker" asset folder, and text bitmaps returned by AddText,
 * become StickerView children of mainLayout, with at most one in edit state through
 * selectedSticker. Saving draws mainLayout into a bitmap and writes it as a JPEG on external
 * storage, recording the path in AppState. It then shows a wait dialog, plus an interstitial ad
 * when online, and opens the Save screen once the saveRequested and pendingStep flags both allow
 * it.
 */
package weltarix.selfikirshna;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.leo.simplearcloader.SimpleArcLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.AppState;
import unnamed.ArcLoaderView;
import unnamed.EditStateListener;
import unnamed.EffectAdapter;
import unnamed.EffectFilters;
import unnamed.EffectItem;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.WaitDialog;

/**
 * Every view reference and piece of edit state is a public field set up in onCreate, and the
 * anonymous listeners created there read and write these fields directly.
 */
public class Edit_activity extends AppCompatActivity {

    /** The sticker in edit state. Deleting a sticker does not reset it. */
    public StickerView selectedSticker;
    /**
     * Shown by showWaitThenSave; dismissed by dismissWaitDialog, called from the interstitial
     * callbacks or from the offline one-second delay.
     */
    public WaitDialog waitDialog;
    /**
     * Set to 2 by the save button and never reset; showWaitThenSave and openSaveScreen act only
     * when it is 2.
     */
    public int pendingStep;
    /**
     * Created in loadBannerAd during onCreate and destroyed in onDestroy.
     */
    public AdView bannerAd;
    /**
     * Replaced by a new instance each time showWaitThenSave runs while a network is available.
     */
    public InterstitialAd interstitialAd;
    public ImageView imageView;
    public ImageView saveButton;
    public ImageView backButton;
    /**
     * Clickable label, visible only in the effect tab, that opens effectList.
     */
    public TextView effectHint;
    /**
     * Clickable label, visible only in the effect tab, that opens hueBar.
     */
    public TextView hueHint;
    public ImageView stickerButton;
    public ImageView effectButton;
    public ImageView textButton;
    public ImageView flipButton;
    /**
     * Made visible at the end of onCreate; every tab and hint listener hides it, and none of them
     * shows it again.
     */
    public HorizontalListView frameList;
    public HorizontalListView stickerList;
    public HorizontalListView effectList;
    public SeekBar hueBar;
    /**
     * Asset-relative paths such as "sticker/<name>", filled by loadAssetList; position i in
     * stickerList decodes stickerPaths.get(i).
     */
    public ArrayList<String> stickerPaths;
    /**
     * Rebuilt from scratch with 19 entries on each initEffectItems call.
     */
    public ArrayList<EffectItem> effectItems;
    public FrameLayout mainLayout;
    public EffectAdapter effectAdapter;
    public StickerAdapter stickerAdapter;
    public TextView titleText;
    public TextView stickerTabText;
    public TextView effectTabText;
    public TextView textTabText;
    public TextView flipTabText;
    public Typeface fontTypeface;
    /**
     * Stacking order of the added stickers, oldest first; onTop moves an entry to the end and
     * onDeleteClick removes it.
     */
    public ArrayList<View> stickerViews = new ArrayList<>();
    public Context context = this;
    /**
     * True while the photo is unmirrored; each flip tap inverts it.
     */
    public boolean frontFacing = true;
    /**
     * Set true only after showWaitThenSave has started; openSaveScreen clears it so the Save
     * screen opens once per save.
     */
    public boolean saveRequested = false;
    /**
     * Takes the current sticker out of edit state; called before a tab switch and before the
     * layout is drawn for saving.
     */
    public EditStateListener stickerDeselector = new EditStateListener() {
        @Override
        public void clearSelection() {

            // Null until the first sticker is added.
            if (selectedSticker != null)
                selectedSticker.setInEdit(false);
        }
    };

    /**
     * Clears the sticker selection and paints all four tab icons and labels white; each tab
     * listener then repaints its own icon and label with custom_Color, so exactly one tab looks
     * active.
     */
    public final void resetTabColors() {
        this.stickerDeselector.clearSelection();
        this.textButton.setColorFilter(getResources().getColor(R.color.white));
        this.effectButton.setColorFilter(getResources().getColor(R.color.white));
        this.stickerButton.setColorFilter(getResources().getColor(R.color.white));
        this.flipButton.setColorFilter(getResources().getColor(R.color.white));
        this.flipTabText.setTextColor(getResources().getColor(R.color.white));
        this.stickerTabText.setTextColor(getResources().getColor(R.color.white));
        this.effectTabText.setTextColor(getResources().getColor(R.color.white));
        this.textTabText.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1001 matches the request started by the text tab. Only a text that AddText confirmed is
        // added; the bitmap is read from AddText's static field.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            addTextSticker(AddText.textBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the confirm dialog instead of finishing at once.
        showDiscardDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_activity);
        // Built here so it exists before any save can call showWaitThenSave.
        this.waitDialog = new WaitDialog(this);
        loadBannerAd();
        this.fontTypeface = AppState.getTypeface(this);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.titleText.setTypeface(fontTypeface);
        ImageView frameImage = (ImageView) findViewById(R.id.iv_frm);
        this.imageView = (ImageView) findViewById(R.id.iv_id);
        this.backButton = (ImageView) findViewById(R.id.iv_Back);
        this.mainLayout = (FrameLayout) findViewById(R.id.fl_Main);
        this.hueBar = (SeekBar) findViewById(R.id.blueBar);
        // The photo comes from the static AppState.resultBitmap; if it is null the view stays
        // empty.
        this.imageView.setImageBitmap(AppState.resultBitmap);
        this.flipButton = (ImageView) findViewById(R.id.btn_flip);
        this.flipTabText = (TextView) findViewById(R.id.tv_flip);
        this.stickerButton = (ImageView) findViewById(R.id.btn_sticker);
        this.effectButton = (ImageView) findViewById(R.id.btn_effect);
        this.textButton = (ImageView) findViewById(R.id.btn_text);
        this.saveButton = (ImageView) findViewById(R.id.iv_save);
        this.hueHint = (TextView) findViewById(R.id.huv);
        this.effectHint = (TextView) findViewById(R.id.iv_effect);
        this.textTabText = (TextView) findViewById(R.id.tv_text);
        this.effectTabText = (TextView) findViewById(R.id.tv_effect);
        this.stickerTabText = (TextView) findViewById(R.id.tv_sticker);
        this.stickerTabText.setTypeface(fontTypeface);
        this.effectTabText.setTypeface(fontTypeface);
        this.textTabText.setTypeface(fontTypeface);
        this.flipTabText.setTypeface(fontTypeface);
        this.effectList = (HorizontalListView) findViewById(R.id.lv_effect);
        this.frameList = (HorizontalListView) findViewById(R.id.lv_frame);
        this.stickerList = (HorizontalListView) findViewById(R.id.lv_sticker);
        // Must run before the StickerAdapter is built, because it creates stickerPaths; if listing
        // the folder fails, the list stays empty.
        loadAssetList(this, "sticker");
        this.stickerAdapter = new StickerAdapter(this.context, this.stickerPaths);
        this.stickerList.setAdapter(stickerAdapter);
        initEffectItems();
        // Taps on this first adapter only call setupEffectList, which installs a new adapter and
        // its own item listener; filters are applied from that listener's taps.
        this.effectList.setAdapter(new EffectAdapter(this.context, effectItems));
        // Mirrors the photo horizontally, toggling on each tap
        this.flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDeselector.clearSelection();
                resetTabColors();
                flipTabText.setTextColor(getResources().getColor(R.color.custom_Color));
                flipButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                stickerList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                hueBar.setVisibility(View.GONE);
                effectHint.setVisibility(View.GONE);
                hueHint.setVisibility(View.GONE);
                // Rotating 180 degrees about Y mirrors the photo; 360 is the same as 0, so a
                // second tap restores it.
                if (frontFacing) {
                    imageView.setRotationY(180.0F);
                    frontFacing = false;
                } else {
                    imageView.setRotationY(360.0F);
                    frontFacing = true;
                }
            }
        });
        // Each change of the bar tints the photo with a random color
        this.hueBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress value is never read. Each channel comes from nextInt(255), so it
                // lies in 0 to 254. MULTIPLY scales the photo's channels by these values, so a red
                // of 127 roughly halves the red.
                Random random = new Random();
                imageView.setColorFilter(new PorterDuffColorFilter(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)), PorterDuff.Mode.MULTIPLY));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The back button uses the same confirm dialog as the system back key.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiscardDialog();
            }
        });
        // Sticker tab: only the sticker list is shown below the tabs.
        this.stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDeselector.clearSelection();
                resetTabColors();
                stickerTabText.setTextColor(getResources().getColor(R.color.custom_Color));
                stickerButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                stickerList.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                hueBar.setVisibility(View.GONE);
                effectHint.setVisibility(View.GONE);
                hueHint.setVisibility(View.GONE);
            }
        });
        // Effect tab: both hint labels are shown but neither panel; the user then picks effectHint
        // or hueHint.
        this.effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDeselector.clearSelection();
                resetTabColors();
                effectTabText.setTextColor(getResources().getColor(R.color.custom_Color));
                effectButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                hueBar.setVisibility(View.GONE);
                effectHint.setVisibility(View.VISIBLE);
                hueHint.setVisibility(View.VISIBLE);
                // A fresh adapter replaces any earlier one, so the highlighted effect resets on
                // each visit to the tab.
                setupEffectList();
            }
        });
        // Swaps hueBar for effectList and keeps both labels visible so the user can switch back.
        this.effectHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                effectList.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                hueBar.setVisibility(View.GONE);
                hueHint.setVisibility(View.VISIBLE);
                effectHint.setVisibility(View.VISIBLE);
            }
        });
        // Swaps effectList for hueBar and keeps both labels visible.
        this.hueHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hueBar.setVisibility(View.VISIBLE);
                frameList.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                effectHint.setVisibility(View.VISIBLE);
                hueHint.setVisibility(View.VISIBLE);
            }
        });
        this.textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerDeselector.clearSelection();
                resetTabColors();
                textTabText.setTextColor(getResources().getColor(R.color.custom_Color));
                textButton.setColorFilter(getResources().getColor(R.color.custom_Color));
                stickerList.setVisibility(View.GONE);
                frameList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                hueBar.setVisibility(View.GONE);
                effectHint.setVisibility(View.GONE);
                hueHint.setVisibility(View.GONE);
                // Request code 1001 is the one onActivityResult checks before adding the returned
                // text bitmap.
                startActivityForResult(new Intent(Edit_activity.this, AddText.class), 1001);
            }
        });
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the selected sticker out of edit state before mainLayout is drawn into the
                // saved bitmap.
                stickerDeselector.clearSelection();
                // Draws the whole of mainLayout, the photo and every sticker, at the layout's
                // current pixel size.
                AppState.currentBitmap = getBitmapFromView(mainLayout);
                saveImageInCache(AppState.currentBitmap);
                // A failed write has cleared the path and said so; there is no image to show.
                if (AppState.savedImagePath == null) {
                    return;
                }
                // pendingStep must be 2 before showWaitThenSave, which loads the ad only in that
                // case.
                pendingStep = 2;
                showWaitThenSave();
                // Setting this after showWaitThenSave is enough, because the ad callbacks and the
                // delayed runnable run later on the main thread and by then see it as true.
                saveRequested = true;
            }
        });
        this.stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Highlights the tapped cell, then decodes that asset and adds it as a new,
                // selected sticker.
                stickerAdapter.setSelectedPosition(position);
                stickerAdapter.notifyDataSetChanged();
                AssetManager assets = context.getAssets();
                // try-with-resources closes the asset stream; on an IOException the trace is
                // printed and no sticker is added.
                try (InputStream stream = assets.open(Edit_activity.this.stickerPaths.get(position))) {
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    addSticker(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        this.effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                setupEffectList();
            }
        });
        // Starting state: no tab highlighted and the frame list showing.
        resetTabColors();
        frameList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the activity itself is torn down.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * One-shot guard: the Save screen opens only while both flags are set, and clearing
     * saveRequested keeps a later callback from opening it twice.
     */
    public final void openSaveScreen() {
        if (this.saveRequested && this.pendingStep == 2) {
            startActivity(new Intent(this, Save.class));
            this.saveRequested = false;
        }
    }

    public boolean isNetworkAvailable() {
        // A network that is still connecting also counts as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the confirm dialog from the shared custom_dailog layout. It is not cancelable, so
     * only its two buttons close it: "Stay Here" dismisses it, and "Go Back" finishes this
     * activity.
     */
    public final void showDiscardDialog() {
        Dialog dialog = new Dialog(this);
        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        dialog.setCancelable(false);
        // Only the custom layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView messageText = (TextView) dialog.findViewById(R.id.txt_dia);
        messageText.setTypeface(fontTypeface);
        messageText.setText("Are You Sure ? \nDiscard this Image !");
        messageText.setTypeface(fontTypeface);
        TextView noButton = (TextView) dialog.findViewById(R.id.btn_no);
        noButton.setText("Stay Here");
        noButton.setTypeface(fontTypeface);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView yesButton = (TextView) dialog.findViewById(R.id.btn_yes);
        yesButton.setText("Go Back");
        yesButton.setTypeface(fontTypeface);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
        TextView rateButton = (TextView) dialog.findViewById(R.id.btn_rate);
        rateButton.setTypeface(fontTypeface);
        // The layout's rate button has no use here and is hidden.
        rateButton.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Writes the bitmap to a folder named AppState.folderName under external storage. The name is
     * "Photo_", an eight-digit date, "_", a six-digit time and ".jpeg", so two saves in the same
     * second share a name and the later one overwrites the file.
     */
    public final void saveImageInCache(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File folder = new File(externalStorageDirectory.getAbsolutePath() + "/" + AppState.folderName);
        // Creates the folder and any missing parents; an existing folder is left as it is.
        folder.mkdirs();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String fileName = "Photo_" + simpleDateFormat.format(new Date()) + ".jpeg";
        File imageFile = new File(folder, fileName);
        imageFile.renameTo(imageFile);
        // The path is recorded before the write; a failed write clears it again.
        AppState.savedImagePath = imageFile.getPath();
        Log.d("cache uri=", "file://" + AppState.savedImagePath);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting; JPEG stores no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The scan broadcast lets the media store and gallery apps list the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(imageFile));
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppState.savedImagePath = null;
            Toast.makeText(this, "Could not save the image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Creates a 50dp-high banner whose unit id comes from a string resource, places it in the
     * banner container and starts loading it; a load error is shown as a long toast.
     */
    public void loadBannerAd() {
        this.bannerAd = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.Fb_banner_cantain)).addView(bannerAd);
        this.bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        this.bannerAd.loadAd();
    }

    public void dismissWaitDialog() {
        this.waitDialog.dismiss();
    }

    /**
     * Loads a new interstitial. If the load fails, the wait dialog is closed and the Save screen
     * opens at once. If it loads, the wait dialog is closed and the ad is shown, and the Save
     * screen opens when the ad is closed.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getString(R.string.AdMob_Insti));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "Interstitial ad failed to load: " + errorCode);
                dismissWaitDialog();
                openSaveScreen();
            }

            @Override
            public void onAdLoaded() {
                dismissWaitDialog();
                interstitialAd.show();
            }

            @Override
            public void onAdClosed() {
                openSaveScreen();
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Shows a non-cancelable wait dialog with an arc loader. When online with pendingStep 2, the
     * interstitial flow dismisses the dialog and opens Save. When offline, both happen after a
     * one-second delay.
     */
    public void showWaitThenSave() {
        ArcLoaderView arcLoaderView = new ArcLoaderView(getApplicationContext());
        arcLoaderView.setLoaderStyle(SimpleArcLoader.STYLE.COMPLETE_ARC);
        arcLoaderView.setText("Please wait..");
        this.waitDialog.setConfiguration(arcLoaderView);
        this.waitDialog.setCancelable(false);
        this.waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        this.waitDialog.show();
        if (isNetworkAvailable()) {
            if (this.pendingStep == 2) {
                loadInterstitialAd();
            }
        } else {
            // The Handler binds to the calling thread's looper, the main thread here, so the
            // runnable may touch views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissWaitDialog();
                    openSaveScreen();
                }
            }, 1000L);
        }
    }

    /**
     * Nineteen entries, all with the same thumbnail drawable; the count matches cases 0 to 18 in
     * setupEffectList.
     */
    public final void initEffectItems() {
        effectItems = new ArrayList<>();
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
        effectItems.add(new EffectItem(R.drawable.iv_effect));
    }

    /**
     * Rebuilds effectItems and the adapter each time. The new item listener highlights the tapped
     * cell and applies the matching EffectFilters method to imageView.
     */
    public final void setupEffectList() {
        initEffectItems();
        this.effectAdapter = new EffectAdapter(this, effectItems);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                effectAdapter.setSelectedPosition(position);
                effectAdapter.notifyDataSetChanged();
                // Each list position applies its own filter to the photo
                switch (position) {
                    case 0:
                        EffectFilters.applyEffect0(imageView);
                        return;
                    case 1:
                        EffectFilters.applyEffect1(imageView);
                        return;
                    case 2:
                        EffectFilters.applyEffect2(imageView);
                        return;
                    case 3:
                        EffectFilters.applyEffect3(imageView);
                        return;
                    case 4:
                        EffectFilters.applyEffect4(imageView);
                        return;
                    case 5:
                        EffectFilters.applyEffect5(imageView);
                        return;
                    case 6:
                        EffectFilters.applyEffect6(imageView);
                        return;
                    case 7:
                        EffectFilters.applyEffect7(imageView);
                        return;
                    case 8:
                        EffectFilters.applyEffect8(imageView);
                        return;
                    case 9:
                        EffectFilters.applyEffect9(imageView);
                        return;
                    case 10:
                        EffectFilters.applyEffect10(imageView);
                        return;
                    case 11:
                        EffectFilters.applyEffect11(imageView);
                        return;
                    case 12:
                        EffectFilters.applyEffect12(imageView);
                        return;
                    case 13:
                        EffectFilters.applyEffect13(imageView);
                        return;
                    case 14:
                        EffectFilters.applyEffect14(imageView);
                        return;
                    case 15:
                        EffectFilters.applyEffect15(imageView);
                        return;
                    case 16:
                        EffectFilters.applyEffect16(imageView);
                        return;
                    case 17:
                        EffectFilters.applyEffect17(imageView);
                        return;
                    case 18:
                        EffectFilters.applyEffect18(imageView);
                        return;
                    // Unreachable while the list holds 19 items.
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Adds a text bitmap from AddText as a sticker, handled exactly as addSticker handles stickers
     * from assets.
     */
    public final void addTextSticker(Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the stacking list and the layout.
                stickerViews.remove(stickerView);
                mainLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView edited) {
                // selectedSticker is non-null here, because every sticker is selected as soon as
                // it is added and nothing sets the field back to null.
                selectedSticker.setInEdit(false);
                selectedSticker = edited;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView top) {
                // Only stickerViews is reordered. For example, [A, B, C] with onTop(A) becomes [B,
                // C, A]; onTop(C) is already last and returns early.
                int indexOf = stickerViews.indexOf(top);
                if (indexOf == stickerViews.size() - 1) {
                    return;
                }
                View moved = stickerViews.remove(indexOf);
                stickerViews.add(stickerViews.size(), moved);
            }
        });
        // The params passed to addView are the ones the view keeps, so the sticker view fills
        // mainLayout, centered, rather than staying at the 300x300 set on it just before.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // addView's layoutParams overrides the 300x300 set here.
        stickerView.setLayoutParams(new FrameLayout.LayoutParams(300, 300, Gravity.CENTER));
        mainLayout.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        // The new sticker becomes the one in edit state, and the previous one leaves it.
        selectSticker(stickerView);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap at 4 bytes per pixel, so a 1080x1080 layout needs
     * about 4.7 MB. createBitmap throws if the view has not been laid out and either side is 0.
     */
    public final Bitmap getBitmapFromView(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Lists the file names directly under the asset folder and stores each one as folder,
     * separator and name; Android's File.separator is "/", which matches asset paths.
     */
    public final void loadAssetList(Context context, String folder) {
        this.stickerPaths = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(folder)) {
                this.stickerPaths.add(folder + File.separator + name);
                Log.e("pathList item", folder + File.separator + name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a decoded asset bitmap in a StickerView laid over the whole of mainLayout and adds it
     * on top of the earlier stickers. The operation listener handles delete, edit selection and
     * move-to-top in the same way as in addTextSticker.
     */
    public final void addSticker(Bitmap bitmap) {
        StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {

                stickerViews.remove(stickerView);
                mainLayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView edited) {

                selectedSticker.setInEdit(false);
                selectedSticker = edited;
                selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView top) {

                int indexOf = stickerViews.indexOf(top);
                if (indexOf == stickerViews.size() - 1) {
                    return;
                }
                View moved = stickerViews.remove(indexOf);
                stickerViews.add(stickerViews.size(), moved);
            }
        });
        // The params given to addView replace layoutParams1 once the view is added.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(300, 300, Gravity.CENTER);
        stickerView.setLayoutParams(layoutParams1);
        mainLayout.addView(stickerView, layoutParams);
        stickerViews.add(stickerView);
        selectSticker(stickerView);
    }

    /**
     * Keeps at most one sticker in edit state: the previous one, if any, is switched off before
     * the new one is switched on.
     */
    public final void selectSticker(StickerView stickerView) {
        StickerView previous = selectedSticker;
        if (previous != null) {
            previous.setInEdit(false);
        }
        selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }
}
