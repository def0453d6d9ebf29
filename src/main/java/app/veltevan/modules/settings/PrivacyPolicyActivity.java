/*
 * Shows the privacy policy, an HTML string resource, in a WebView under a toolbar with an up
 * button. onCreate sets the layout and toolbar, then initViews puts the app name in the title and
 * loads the HTML. The page-finished callback hides the loader, and the back key and up item both
 * go through goBack.
 */
package app.veltevan.modules.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plain_text);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("Privacy policy");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    public void initViews() {
        TextView title = findViewById(R.id.title);

        title.setText(getString(R.string.app_name));

        final String htmlContent = getString(R.string.privacy_policy);
        WebView webview = findViewById(R.id.webview);

        WebSettings ws = webview.getSettings();
        ws.setJavaScriptEnabled(true);

        // An alpha of 1 out of 255 leaves the WebView background almost fully transparent, so the
        // layout behind it shows through.
        webview.setBackgroundColor(Color.argb(1, 0, 0, 0));
        // Focus is turned off in both normal and touch mode, so the WebView cannot take focus.
        webview.setFocusable(false);
        webview.setFocusableInTouchMode(false);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoader();
            }
        });

        webview.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Left empty: nothing on this screen reports interactions.
     */
    @Override
    public void onFragmentInteraction(String uri) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow (android.R.id.home) uses goBack just as the back key does; any other item
        // falls through to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
