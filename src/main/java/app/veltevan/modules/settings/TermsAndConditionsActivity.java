/*
 * Shows terms and conditions fetched from the system/terms endpoint in a WebView. onCreate sets
 * the layout and toolbar, then initViews sets up the WebView and calls fetch, which shows a loader
 * and sends a GET with an empty parameter map. On success the returned Terms HTML is loaded, and
 * the page-finished callback hides the loader. On failure or error a feedback view offers Retry,
 * which calls fetch again.
 */
package app.veltevan.modules.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.repo.network.networkmodels.SystemTermsResponse;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooAppUtils;

public class TermsAndConditionsActivity extends BaseActivity {
    /**
     * Set in initViews before fetch runs, so the success callback finds it assigned.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_conditions);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("Terms");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
    }

    public void initViews() {
        TextView title = findViewById(R.id.title);

        title.setText("Terms & Conditions");

        webView = findViewById(R.id.webview);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);

        // An alpha of 1 out of 255 makes the background nearly transparent.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the loader that fetch opened, once the fetched HTML finishes loading.
                hideLoader();
            }
        });

        fetch();
    }

    private void fetch() {
        showLoader("Fetching Terms", "Please wait...");
        GlooAPI.get(SystemTermsResponse.class, "system/terms", new HashMap<String, String>(), new AsyncResponse<SystemTermsResponse>() {
            @Override
            public void taskSuccess(SystemTermsResponse systemTermsResponse) {
                GlooAppUtils.log("RESPONSE SYSTEM TERMS HIT: " + systemTermsResponse.Terms);

                webView.loadDataWithBaseURL("", systemTermsResponse.Terms, "text/html", "utf-8", null);
            }

            @Override
            public void taskFail(int code, APIErrorResponse errorResponse) {
                // The code argument is unused; the error body's Message is shown, and Retry
                // restarts fetch, which opens the loader again.
                showFeedbackWithButton(R.drawable.feedback_error, "Error", errorResponse.Message, "Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetch();
                    }
                });
            }

            @Override
            public void taskError(String errorMessage) {
                // taskError gives only a message string; it gets the same Retry path.
                showFeedbackWithButton(R.drawable.feedback_error, "Error", errorMessage, "Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetch();
                    }
                });
            }
        });
    }


    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onFragmentInteraction(String uri) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow and the back key both go through goBack; any other item falls through
            // to the default handling.
            case android.R.id.home:
                goBack();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
