/*
 * Presents the free-trial offer, built from the stored subscription fee and free-day count, and
 * starts the trial on the backend when the user continues. On success the user returned by the
 * server replaces the stored user and the screen closes.
 */
package app.veltevan.modules.authentication.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MyApplication;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.HashMap;

import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class ZeroDataActivity extends BaseActivity {


    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.description_view)
    TextView descriptionView;
    @BindView(R.id.continue_btn)
    Button continueBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_data);
        ButterKnife.bind(this);

        // The fee is shown with two decimals after a fixed prefix and the days with none, so 14.0
        // days prints 14 and a fee of 3.5 prints 3.50.
        String sub = String.format("ZWL%.2f", MyApplication.Preferences.getSubscriptionFee());
        String days = String.format("%.0f", MyApplication.Preferences.getFreeDays());
        String title = "FREE " + days + " DAYS ACCESS";
        titleView.setText(title);
        // The same days value feeds both the title and the body, so the offer text stays
        // consistent.
        String texts = "To ensure that only genuine users can access " +
                "this application, you will be automatically registered as a " +
                "subscriber on VelteVan at " + sub + " a month with no additional data costs while using the App on the Econet network. " +
                "Auto debit via EcoCash for the monthly subscription will commence" +
                " after your initial " + days + "-day free trial. By clicking continue, you agree to the above Terms and Conditions.";
        descriptionView.setText(texts);

        continueBtn.setOnClickListener(v -> {
            GlooAPI.get(UpdateProfileResponse.class,
                    "users/trial/start",
                    new HashMap<>(),
                    new AsyncResponse<UpdateProfileResponse>() {
                        @Override
                        public void taskSuccess(UpdateProfileResponse myResp) {
                            // The returned User is serialized to JSON with Gson and handed to
                            // GlooAuthManager.updateUser before the screen closes.
                            GlooAuthManager.updateUser(new Gson().toJson(myResp.User));
                            close();
                        }

                        @Override
                        public void taskError(String msg) {

                        }

                        @Override
                        public void taskFail(int statusCode, APIErrorResponse err) {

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
    public void onFragmentInteraction(String nextFragmentKey) {

    }
}
