/*
 * Opens a WebView on an HTML page bundled in the app's assets, so no network is needed to show the
 * policy.
 */
package weltarix.selfikirshna;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the app's privacy policy, which ships in its assets so that it opens offline. */
public class WebviewActivity extends AppCompatActivity {
    private static final String POLICY_URL = "file:///android_asset/privacy_policy.html";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        ((WebView) findViewById(R.id.webview)).loadUrl(POLICY_URL);
    }
}
