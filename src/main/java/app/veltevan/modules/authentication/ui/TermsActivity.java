/*
 * Shows terms markup passed in the "html" intent extra inside a WebView and lets the user accept
 * them. Accepting calls the backend, records the agreement in preferences and moves on to
 * ZeroDataActivity. A failed call restores the submit button so the user can try again.
 */
package app.veltevan.modules.authentication.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MyApplication;
import app.veltevan.repo.network.networkmodels.UserTermsAcceptResponse;

import java.util.HashMap;

import zw.co.c2.gloo.core.GlooApplication;
import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooAppUtils;

public class TermsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle("Terms");
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.close_button));

        initViews();
    }

    private void initViews() {
        // The passed markup is padded with empty paragraphs and wrapped in a page whose head holds
        // the CSS string resource, so the styling comes from the app.
        String html = "<p></p>" + getIntent().getStringExtra("html") + "<p></p>";
        String rawHTML = "<html><head>"
                + getString(R.string.css_content_dark_text) +
                "</head><body>"
                + html +
                "</body></html>";

        WebView myWebView = findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // An alpha of 1 out of 255 leaves the background almost fully transparent, so the layout
        // behind shows through.
        myWebView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        myWebView.setFocusable(false);
        myWebView.setFocusableInTouchMode(false);
        myWebView.getSettings().setBuiltInZoomControls(false);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // Loading with the configured live base URL lets relative links and images in the terms
        // resolve against that server.
        myWebView.loadDataWithBaseURL(GlooApplication.config.LIVE_BASE_URL, rawHTML, "text/html", "utf-8", null);


        findViewById(R.id.submit).setOnClickListener(v -> {
            showLoader("Working", "Please wait...");
            // Hiding the button while the request is in flight stops repeated accept calls; both
            // failure callbacks make it visible again.
            findViewById(R.id.submit).setVisibility(View.GONE);

            GlooAppUtils.log("ACCEPTING USER TERMS: ...");
            // A GET with no parameters; only the outcome is used, not the response body.
            GlooAPI.get(UserTermsAcceptResponse.class,
                    "users/terms/accept",
                    new HashMap<>(),
                    new AsyncResponse<UserTermsAcceptResponse>() {
                        @Override
                        public void taskSuccess(UserTermsAcceptResponse myResp) {
                            // The agreement flag is written only after the server confirms
                            // acceptance, before this screen moves to ZeroDataActivity and closes.
                            MyApplication.Preferences.setAgreedTerms(true);
                            hideLoader();
                            Intent intent = new Intent(getApplicationContext(), ZeroDataActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void taskFail(int statusCode, APIErrorResponse err) {
                            hideLoader();
                            Toast.makeText(TermsActivity.this, "FAILED: " + err.Message, Toast.LENGTH_LONG).show();
                            findViewById(R.id.submit).setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void taskError(String msg) {
                            hideLoader();
                            Toast.makeText(TermsActivity.this, "ERROR: " + msg, Toast.LENGTH_LONG).show();
                            findViewById(R.id.submit).setVisibility(View.VISIBLE);
                        }
                    }
            );
        });
    }


    @Override
    public void onBackPressed() {
        close();
    }
    @Override
    protected void onAppLoggedOut() {

    }

    @Override
    public void onFragmentInteraction(String nextFragmentKey) {

    }
}
