/*
 * Wires each settings row to a screen launch through one helper. The password row adds the
 * signed-in user's telephone, and the logout row goes through the static logout helper. Views are
 * injected by ButterKnife, so bind must run after setContentView and before initUI touches them.
 * Back and the toolbar home button both go through goBack.
 */
package app.veltevan.modules.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.modules.passwordreset.ChangePasswordActivity;
import app.veltevan.modules.settings.contact.ui.ContactActivity;
import app.veltevan.modules.settings.editprofile.ui.EditProfileActivity;
import app.veltevan.modules.settings.faqs.HelpActivity;
import app.veltevan.modules.settings.notificationprefs.ui.NotificationPrefsActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import zw.co.c2.gloo.utils.GlooScreenUtils;

/**
 * Settings hub: each row opens its screen, and logout ends the session. Closes itself once the
 * user is logged out.
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.edit_details)
    RelativeLayout edit_details;
    @BindView(R.id.forgot_password)
    RelativeLayout forgot_password;
    @BindView(R.id.forgot_password_divider)
    View forgot_password_divider;
    @BindView(R.id.notification_settings)
    RelativeLayout notification_settings;
    @BindView(R.id.logout)
    RelativeLayout logout;
    @BindView(R.id.how_it_works)
    RelativeLayout how_it_works;
    @BindView(R.id.faqs)
    RelativeLayout faqs;
    @BindView(R.id.terms)
    RelativeLayout terms;
    @BindView(R.id.contact)
    RelativeLayout contact;
    @BindView(R.id.privacy_policy)
    RelativeLayout privacy_policy;
    @BindView(R.id.build)
    TextView buildTv;

    /**
     * Logs out: the session, the local data and the unread count go. There is no unregister
     * endpoint, so the device simply stops being signed in.
     */
    public static void unRegisterForNotifications() {
        // Static, so it can be called without a SettingsActivity instance.
        leaveApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Bind right after setContentView; the annotated fields are null until this runs.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Settings");
        // getSupportActionBar is non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
    }

    private void initUI() {
        edit_details.setOnClickListener(v -> open(EditProfileActivity.class));
        forgot_password.setOnClickListener(v -> {
            // ChangePasswordActivity skips asking for the username when it is given.
            Intent i = new Intent(this, ChangePasswordActivity.class);
            // The session user's telephone serves as the username for the password screen.
            i.putExtra("username", MySession.getMyUser().Telephone);
            startActivity(i);
        });
        notification_settings.setOnClickListener(v -> open(NotificationPrefsActivity.class));
        how_it_works.setOnClickListener(v -> open(HowItWorksActivity.class));
        faqs.setOnClickListener(v -> open(HelpActivity.class));
        terms.setOnClickListener(v -> open(TermsAndConditionsActivity.class));
        contact.setOnClickListener(v -> open(ContactActivity.class));
        privacy_policy.setOnClickListener(v -> open(PrivacyPolicyActivity.class));
        logout.setOnClickListener(v -> unRegisterForNotifications());

        GlooScreenUtils.showVersionInfo(this, buildTv);
    }

    private void open(Class<?> screen) {
        // Every row except password and logout opens through here with the same slide-in
        // animation.
        GlooScreenUtils.startActivity(this, screen, R.anim.slide_in_from_right);
    }

    @Override
    public void onBackPressed() {
        // Uses goBack instead of the default, so the hardware back key behaves the same as the
        // toolbar arrow.
        goBack();
    }

    @Override
    public void onFragmentInteraction(String uri) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home because
            // setDisplayHomeAsUpEnabled was turned on in onCreate.
            case android.R.id.home:
                goBack();
                return true;

            default:
                // Any other menu item falls through to the framework's handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
