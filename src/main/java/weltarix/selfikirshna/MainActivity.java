/*
 * Runs the home screen: picking a gallery image hands its Uri to CropActivity, and the screen also
 * hosts ads, a popup menu for more apps, rating and sharing, an exit dialog, a policy page and an
 * album link. onCreate requests storage and camera permissions, loads a native ad and a banner
 * only when a network is reported, and wires the buttons. The start button fires ACTION_PICK under
 * request code 1; onActivityResult stores the returned Uri in url and starts CropActivity with it
 * as a string extra. Pressing back opens the exit dialog instead of leaving directly.
 */
package weltarix.selfikirshna;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppState;
import unnamed.WaitDialog;

public class MainActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    public static final String TAG = "TAG";
    /**
     * Log tag used only for native ad load errors; the other ad callbacks log under TAG.
     */
    public static final String FB_NATIVE_AD = "fb_native";
    public Typeface tf;
    public ImageView start;
    /**
     * Last image Uri from onActivityResult, kept between results.
     */
    public Uri url;
    public ImageView more;
    public TextView pop_policy;
    public NativeAdLayout adContainer;
    public NativeAd nativeAd;
    public ImageView album;
    public TextView Title;
    /**
     * Request code checked in onActivityResult for the camera-thumbnail branch; it stays 0 and
     * differs from the gallery code 1.
     */
    public int cc = 0;

    /**
     * Static forwarder to openGallery, called from the start button's lambda.
     */
    public static void launchGallery(MainActivity mainActivity) {
        mainActivity.openGallery();
    }

    /**
     * Static forwarder to openRatePage, called from the exit dialog's rate button.
     */
    public static void rateFromDialog(MainActivity mainActivity) {
        mainActivity.openRatePage();
    }

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null) or it is
     * neither connected nor connecting.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Shows the container and starts an asynchronous native ad request when online, or hides the
     * container and requests nothing when offline; the ad views are filled only later, in
     * onAdLoaded.
     */
    public final void loadNativeAd() {
        adContainer = findViewById(R.id.native_ad_container);
        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
            // The placement id comes from the FB_Native string resource.
            nativeAd = new NativeAd(this, getResources().getString(R.string.FB_Native));
            NativeAdListener nativeAdListener = new NativeAdListener() {

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(FB_NATIVE_AD, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                    // Wire up our custom layout.
                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                    // Inflated with attachToRoot false so it takes adContainer's layout params,
                    // then added explicitly on the next line.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.lyr_fb_native, adContainer, false);
                    adContainer.addView(adView);

                    // Add the AdOptionsView
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(MainActivity.this, nativeAd, adContainer);
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    // Acquire image view
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);

                    // Acquire remaining views
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Setting the Text
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE, not GONE, so the button keeps its space when the ad has no call
                    // to action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    // Only the title and the call-to-action button react to taps; the body and
                    // social context text do not.
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Registering a native ad view with clickable views
                    nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                    // Native ad impression
                    Log.d(TAG, "Native ad impression logged!");
                }

            };
            nativeAd.setAdListener(nativeAdListener);

            // Request an ad
            nativeAd.loadAd();
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens AppState.moreAppsUrl in whatever app handles ACTION_VIEW, showing a toast when no such
     * app exists.
     */
    public final void openMoreApps() {
        Uri uri = Uri.parse(AppState.moreAppsUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Not cancelable, so only its three buttons close it: No dismisses, Yes finishes this
     * activity, Rate opens the rate page.
     */
    public final void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        dialog.setCancelable(false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt = (TextView) dialog.findViewById(R.id.txt_dia);
        txt.setTypeface(tf);
        txt.setText("Are You Sure Leave this app ?");
        TextView noButton = (TextView) dialog.findViewById(R.id.btn_no);
        noButton.setTypeface(tf);
        noButton.setText("NO");
        noButton.setOnClickListener(v -> dialog.dismiss());


        TextView yesButton = (TextView) dialog.findViewById(R.id.btn_yes);
        yesButton.setText("Yes");
        yesButton.setTypeface(tf);
        yesButton.setOnClickListener(v -> {
            finish();
            dialog.dismiss();
        });

        TextView rateButton = (TextView) dialog.findViewById(R.id.btn_rate);
        rateButton.setTypeface(tf);
        rateButton.setVisibility(View.VISIBLE);
        rateButton.setOnClickListener(v -> {
            rateFromDialog(MainActivity.this);
            dialog.dismiss();
        });
        dialog.show();
    }

    public final void openGallery() {
        // The chosen image comes back in onActivityResult under request code 1.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    public final void openRatePage() {
        Uri uri = Uri.parse(AppState.appLink);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK with CLEAR_TASK starts the rate page in a new task, clearing any existing task
        // it lands in.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every share writes the launcher icon into the media store as a new image and attaches its
     * Uri. When the store takes no image, for example without the storage permission, the text is
     * shared alone.
     */
    public final void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        // The share text is the app name followed by AppState.appLink.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, AppState.appName + " Developed By :" + AppState.appLink);
        String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), null, null);
        if (imageUri != null) {
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        }
        startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any other request code neither branch runs, url keeps its earlier value, and it must
        // be non-null for toString below.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The gallery pick returns the image Uri directly in the result data.
                this.url = data.getData();
            } else if (requestCode == this.cc) {
                // The camera branch reads the thumbnail bitmap from the "data" extra, keeps it in
                // AppState.cameraBitmap and turns it into a Uri through AppState.getImageUri.
                AppState.cameraBitmap = (Bitmap) data.getExtras().get("data");
                this.url = AppState.getImageUri(this, AppState.cameraBitmap);
            }
            // Any OK result opens CropActivity; cancelled results do nothing.
            Intent cropIntent = new Intent(this, CropActivity.class);
            cropIntent.putExtra("image_Uri", this.url.toString());
            startActivity(cropIntent);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        WaitDialog waitDialog = new WaitDialog(this);

        // Loaded once so the dialog and the title views share one typeface.
        tf = AppState.getTypeface(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Only storage is checked, but the request also includes CAMERA, under request code 10.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 10);
        }
        // loadNativeAd checks the network again itself, and loadBannerAd does its own check.
        if (isNetworkAvailable()) {
            loadNativeAd();
        }
        loadBannerAd();

        start = (ImageView) findViewById(R.id.iv_start);
        album = (ImageView) findViewById(R.id.album);

        more = (ImageView) findViewById(R.id.pop_menu);
        pop_policy = (TextView) findViewById(R.id.pp_policy);
        pop_policy.setTypeface(tf);
        Title = (TextView) findViewById(R.id.tv_title);
        Title.setTypeface(tf);

        // Each tap builds a new popup from menu_main whose item clicks go to onMenuItemClick.
        more.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(MainActivity.this, v);
            popupMenu.setOnMenuItemClickListener(MainActivity.this);
            popupMenu.inflate(R.menu.menu_main);
            popupMenu.show();
        });

        pop_policy.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, WebviewActivity.class)));

        // Starts Album and then finishes this activity, removing it from the back stack.
        album.setOnClickListener(view -> {
            Intent homeIntent = new Intent(MainActivity.this, Album.class);
            startActivity(homeIntent);
            finish();
        });


        // Goes through launchGallery, which opens the gallery picker.
        start.setOnClickListener(view -> launchGallery(MainActivity.this));


    }

    @Override
    public void onDestroy() {
        // Releases the native ad before the activity is torn down; it is null when no network was
        // reported at start.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true for the three known items and false for any other id so that id is left
        // unhandled here.
        int id = menuItem.getItemId();
        if (id == R.id.more) {
            openMoreApps();
            return true;
        } else if (id == R.id.rateus) {
            openRatePage();
            return true;
        } else if (id != R.id.share) {
            return false;
        } else {
            shareApp();
            return true;
        }
    }

    /**
     * Shows and loads the banner only when online; offline the banner is hidden and no request is
     * made.
     */
    public final void loadBannerAd() {
        AdView adView = findViewById(R.id.adView);

        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

}
