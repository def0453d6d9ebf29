/*
 * Shows one FAQ: its question as the title and its answer rendered from HTML below. The FAQ
 * arrives wrapped by Parceler in the launching intent.
 */
package app.veltevan.modules.settings.faqs;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.repo.model.FAQ;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooScreenUtils;

/**
 * Displays more details of the FAQ
 */

public class HelpDetailActivity extends BaseActivity {

    @BindView(R.id.body_text)
    TextView bodyText;

    @BindView(R.id.title)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_detail);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Requires the launching intent to carry the wrapped FAQ under the key "faq".
        FAQ faq = Parcels.unwrap(getIntent().getParcelableExtra("faq"));
        titleTv.setText(faq.realmGet$Question());
        String contentTxt = faq.realmGet$Answer();

        // Logs the answer wrapped in a full HTML page with the light-text CSS; that wrapped page
        // is only logged.
        GlooAppUtils.log("<html><head>" + getString(R.string.css_content_light_text) + "</head><body>" + contentTxt + "</body></html>");
        // The body view gets the bare answer, parsed as HTML.
        GlooScreenUtils.setTextFromHtml(bodyText, contentTxt);

    }

    @Override
    public void onFragmentInteraction(String message) {

    }
}
