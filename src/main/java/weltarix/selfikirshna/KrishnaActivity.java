/*
 * Composes a user photo with a chosen background and an overlay picture inside one FrameLayout,
 * then snapshots that layout for the editor. onCreate binds the views through find, copies
 * AppState.selectedBitmap into the static sourceBitmap, records its size and builds finalBitmap
 * from it. The two radio buttons decide whether the photo view or the overlay view receives
 * MultiTouchListener gestures, and two horizontal picker strips set the background and overlay
 * images from FrameItem lists. When no interstitial is ready, the eraser button starts
 * EraseActivity under request code 1, and that result rebuilds finalBitmap and redisplays
 * sourceBitmap. The done button renders root into AppState.resultBitmap and then opens
 * Edit_activity.
 */
package weltarix.selfikirshna;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import java.util.ArrayList;

import unnamed.AppState;
import unnamed.FrameAdapter;
import unnamed.FrameItem;
import unnamed.MultiTouchListener;

public class KrishnaActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so its value is held by the class rather than by one activity instance; onCreate
     * sets it from AppState.selectedBitmap, and createFinalBitmap and showSourceImage read it.
     */
    public static Bitmap sourceBitmap = null;
    /**
     * eraser, krishna, frame1 and done are tool buttons handled in onClick; listbike and
     * listframe1 are the containers of the overlay and background picker strips.
     */
    public LinearLayout eraser, krishna, frame1, done, listbike, listframe1;
    public FrameLayout root;
    /**
     * Radio buttons choosing which layer, the photo or the overlay, takes the drag and pinch
     * gestures.
     */
    public RadioButton photo, bike;
    public ImageView bcrop;
    public ImageView mainFrameBg;
    public ImageView bikeFrame;
    public ImageView loadedImageView;
    /**
     * Output of createFinalBitmap, replaced on create and again each time request code 1 returns.
     */
    public Bitmap finalBitmap;
    /**
     * Size of sourceBitmap captured in onCreate; createFinalBitmap derives both its canvas and its
     * draw rect from these.
     */
    public int imgWidth, imgHeight;
    public HorizontalListView lhorizontalListView, lhorizontalListView_p;
    /**
     * Both lists back a FrameAdapter and are recreated each time their loader runs, so item
     * positions always match the adapter that reports them.
     */
    public ArrayList<FrameItem> listBikeFrame;
    public ArrayList<FrameItem> listFrame;
    public InterstitialAd interstitialAd;

    /**
     * Closes both picker strips.
     */
    public void hideLists() {
        this.listframe1.setVisibility(View.GONE);
        this.listbike.setVisibility(View.GONE);
    }

    /**
     * Binds every view and wires the click and checked listeners; the photo view gets gestures at
     * once, so dragging works before any radio button is touched.
     */
    public final void find(){
        mainFrameBg = findViewById(R.id.frame3);
        bikeFrame = findViewById(R.id.frame2);
        loadedImageView = findViewById(R.id.main_image);
        loadedImageView.setImageBitmap(AppState.selectedBitmap);
        // The photo layer is the initial gesture target, matching the photo radio choice.
        loadedImageView.setOnTouchListener(new MultiTouchListener());

        this.photo = (RadioButton) findViewById(R.id.radiophoto);
        this.bike = (RadioButton) findViewById(R.id.radiobike);
        RadioGroup grp = (RadioGroup) findViewById(R.id.radio);
        this.root = (FrameLayout) findViewById(R.id.main_frame);

        this.eraser = (LinearLayout) findViewById(R.id.eraser);
        this.krishna = (LinearLayout) findViewById(R.id.krishna);
        this.frame1 = (LinearLayout) findViewById(R.id.frame);
        this.done = (LinearLayout) findViewById(R.id.done);
        this.listbike = (LinearLayout) findViewById(R.id.listbike);
        this.lhorizontalListView = (HorizontalListView) findViewById(R.id.bikelist);

        this.bcrop = (ImageView) findViewById(R.id.back_crop);
        this.bcrop.setOnClickListener(this);
        this.listframe1 = (LinearLayout) findViewById(R.id.listframe);
        this.lhorizontalListView_p = (HorizontalListView) findViewById(R.id.framelist);

        done.setOnClickListener(this);
        frame1.setOnClickListener(this);
        krishna.setOnClickListener(this);
        eraser.setOnClickListener(this);
        // root also routes to onClick, but its id has no case there, so taps on it fall to default
        // and do nothing.
        root.setOnClickListener(this);

        photo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ClickableViewAccessibility")
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A fresh MultiTouchListener goes to the photo and the overlay loses its listener,
                // so only one layer moves at a time; unchecking is ignored because the other
                // button's callback does the swap.
                if (isChecked) {
                    loadedImageView.setOnTouchListener(new MultiTouchListener());
                    bikeFrame.setOnTouchListener(null);
                }
            }
        });
        bike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("ClickableViewAccessibility")
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Mirror of the photo callback: the overlay gains gestures and the photo view
                // loses them.
                if (isChecked) {
                    bikeFrame.setOnTouchListener(new MultiTouchListener());
                    loadedImageView.setOnTouchListener(null);
                }
            }
        });
    }

    /**
     * Returns a horizontally mirrored copy and leaves the input bitmap untouched.
     */
    public final Bitmap getMirroredBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // A scale of -1 on x flips left to right; createBitmap offsets the mapped bounds, so a
        // 200x100 input still gives a 200x100 output.
        matrix.preScale(-1.0f, 1.0f);
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        // Marks the copy as 160 dpi, which density-aware drawing uses when scaling it.
        createBitmap.setDensity(DisplayMetrics.DENSITY_MEDIUM);
        return createBitmap;
    }

    /**
     * Requires sourceBitmap to be non-null and imgWidth/imgHeight to be set. The canvas is 80% x 70%
     * of the source, but sourceBitmap is scaled into a 90% x 90% rect, so the right and bottom edges
     * are clipped.
     * For example, a 1000x800 source gives an 800x560 canvas and a 900x720 draw rect, which cuts
     * off 100 px on the right and 160 px at the bottom.
     */
    public final Bitmap createFinalBitmap() {
        System.out.println();
        // The int casts truncate, so a 999x799 source gives a 799x559 canvas (799.2 and 559.3
        // rounded down).
        Bitmap createBitmap = Bitmap.createBitmap((int) (this.imgWidth * 0.8d), (int) (this.imgHeight * 0.7d), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        // A null source rect draws the whole of sourceBitmap, stretched into the destination rect
        // with a default Paint.
        canvas.drawBitmap(sourceBitmap, null, new Rect(0, 0, (int) (this.imgWidth * 0.9d), (int) (this.imgHeight * 0.9d)), new Paint());
        return createBitmap;
    }

    /**
     * Builds 19 items, each pairing a thumbnail with a full image, shows them in the overlay
     * strip, and on a tap puts the tapped item's full image into the overlay view; it runs on
     * every overlay-button click.
     */
    public final void bike_adapter_loader() {
        this.listBikeFrame = new ArrayList<>();

        this.listBikeFrame.add(new FrameItem(R.drawable.thm_1, R.drawable.image1));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_2, R.drawable.image2));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_3, R.drawable.image3));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_4, R.drawable.image4));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_5, R.drawable.image5));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_6, R.drawable.image6));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_7, R.drawable.image7));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_8, R.drawable.image8));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_9, R.drawable.image9));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_10, R.drawable.image10));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_11, R.drawable.image11));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_12, R.drawable.image12));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_13, R.drawable.image13));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_14, R.drawable.image14));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_15, R.drawable.image15));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_16, R.drawable.image16));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_17, R.drawable.image17));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_18, R.drawable.image18));
        this.listBikeFrame.add(new FrameItem(R.drawable.thm_19, R.drawable.image19));
        this.lhorizontalListView.setAdapter(new FrameAdapter(this, listBikeFrame));
        this.lhorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // position indexes listBikeFrame, the same list given to the adapter, so the
                // tapped thumbnail and the image shown always correspond.
                bikeFrame.setImageResource(listBikeFrame.get(position).getImageResource());
            }
        });
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; a view with zero
     * width or height makes createBitmap throw IllegalArgumentException.
     */
    public final Bitmap getViewBitmap(View view) {
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    /**
     * Replaces listFrame with 18 background items, 6 from the first group and 12 from the second,
     * each a thumbnail and a full image.
     */
    public final void loadFrameList() {
        this.listFrame = new ArrayList<>();

        this.listFrame.add(new FrameItem(R.drawable.ths2, R.drawable.bgs2));
        this.listFrame.add(new FrameItem(R.drawable.ths3, R.drawable.bgs3));
        this.listFrame.add(new FrameItem(R.drawable.ths4, R.drawable.bgs4));
        this.listFrame.add(new FrameItem(R.drawable.ths6, R.drawable.bgs6));
        this.listFrame.add(new FrameItem(R.drawable.ths7, R.drawable.bgs7));
        this.listFrame.add(new FrameItem(R.drawable.ths8, R.drawable.bgs8));


        this.listFrame.add(new FrameItem(R.drawable.g1, R.drawable.gt1));
        this.listFrame.add(new FrameItem(R.drawable.g2, R.drawable.gt2));
        this.listFrame.add(new FrameItem(R.drawable.g3, R.drawable.gt3));
        this.listFrame.add(new FrameItem(R.drawable.g4, R.drawable.gt4));
        this.listFrame.add(new FrameItem(R.drawable.g5, R.drawable.gt5));
        this.listFrame.add(new FrameItem(R.drawable.g6, R.drawable.gt6));
        this.listFrame.add(new FrameItem(R.drawable.g7, R.drawable.gt7));
        this.listFrame.add(new FrameItem(R.drawable.g8, R.drawable.gt8));
        this.listFrame.add(new FrameItem(R.drawable.g9, R.drawable.gt9));
        this.listFrame.add(new FrameItem(R.drawable.g10, R.drawable.gt10));
        this.listFrame.add(new FrameItem(R.drawable.g11, R.drawable.gt11));
        this.listFrame.add(new FrameItem(R.drawable.g12, R.drawable.gt12));
    }

    /**
     * Reloads the background list and adapter, then a tap sets the background of mainFrameBg to
     * the tapped item's full image.
     */
    public final void frame_adapter_loader() {
        loadFrameList();
        this.lhorizontalListView_p.setAdapter(new FrameAdapter(this, listFrame));
        this.lhorizontalListView_p.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                int frameId = listFrame.get(position).getImageResource();
                // View.setBackground exists only from API 16, hence the version check before
                // clearing the old background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mainFrameBg.setBackground(null);
                }
                mainFrameBg.setBackgroundResource(frameId);
            }
        });
    }

    /**
     * Snapshots root with the photo, overlay and background as currently laid out, and hands it
     * over through AppState.resultBitmap before starting Edit_activity.
     */
    public final void openEditor() {
        AppState.resultBitmap = getViewBitmap(this.root);
        startActivity(new Intent(this, Edit_activity.class));
    }

    public final void showSourceImage() {
        this.loadedImageView.setImageBitmap(sourceBitmap);
    }

    /**
     * Rebuilds finalBitmap from sourceBitmap and puts sourceBitmap back into the photo view.
     */
    private void rebuildFinalBitmap() {
        // Depends on imgWidth and imgHeight being set first, as onCreate does.
        this.finalBitmap = createFinalBitmap();
        // the mirrored copy is not kept
        getMirroredBitmap(this.finalBitmap);
        showSourceImage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, used for the eraser launch, is handled; resultCode is not checked,
        // so a cancelled result also triggers the rebuild.
        if (requestCode == 1) {
            rebuildFinalBitmap();
        }
    }

    @Override
    public void onClick(View view) {
        // Every case returns, so no case falls through to the next one.
        switch (view.getId()) {
            case R.id.back_crop:
                finish();
                return;
            case R.id.done:
                openEditor();
                return;
            case R.id.eraser:
                hideLists();
                // When an interstitial is loaded it is shown, and this click does not open the
                // eraser screen.
                if (this.interstitialAd != null && this.interstitialAd.isAdLoaded()) {
                    this.interstitialAd.show();
                    return;
                } else {
                    // The eraser screen is started from a new thread; any exception from that
                    // start finishes this activity.
                    new Thread() {
                        public void run() {
                            try {
                                startActivityForResult(new Intent(KrishnaActivity.this, EraseActivity.class), 1);
                            } catch (Exception e) {
                                finish();
                            }
                        }
                    }.start();
                    return;
                }
            case R.id.frame:
                // This toggles the frame strip and always hides the overlay strip, so at most one
                // strip is showing.
                if (this.listframe1.getVisibility() == View.VISIBLE) {
                    this.listframe1.setVisibility(View.GONE);
                    this.listbike.setVisibility(View.GONE);
                } else {
                    this.listframe1.setVisibility(View.VISIBLE);
                    this.listbike.setVisibility(View.GONE);
                }
                // The adapter is rebuilt on every click, even when the click closes the strip.
                frame_adapter_loader();
                return;
            case R.id.krishna:
                // Same toggle as the frame case for the overlay strip: it opens or closes it and
                // always closes the background strip.
                if (this.listbike.getVisibility() == View.VISIBLE) {
                    this.listbike.setVisibility(View.GONE);
                    this.listframe1.setVisibility(View.GONE);
                } else {
                    this.listbike.setVisibility(View.VISIBLE);
                    this.listframe1.setVisibility(View.GONE);
                }
                // Like the frame case, the overlay list and adapter are rebuilt on each click.
                bike_adapter_loader();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_krishna);
        find();

        // Runs after setContentView, making the window fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // AppState.selectedBitmap must be non-null here, otherwise getWidth below throws a
        // NullPointerException.
        sourceBitmap = AppState.selectedBitmap;
        find();

        // The dimensions must be stored before rebuildFinalBitmap, because createFinalBitmap sizes
        // its canvas from them.
        this.imgWidth = sourceBitmap.getWidth();
        this.imgHeight = sourceBitmap.getHeight();
        rebuildFinalBitmap();
    }
}
