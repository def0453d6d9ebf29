/*
 * Shows an error screen and passes the Throwable carried in the launching Intent's "throwable"
 * extra to the application's onAppCustomCrash. Its button opens
 * GlooApplication.exceptionRecoveryClass and closes this screen. The login, logout and fragment
 * hooks that the base class requires do nothing here.
 */
package zw.co.c2.gloo.customexceptions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import zw.co.c2.gloo.R;
import zw.co.c2.gloo.core.GlooApplication;
import zw.co.c2.gloo.core.GlooBaseActivity;

public class GlooExceptionActivity extends GlooBaseActivity {

    Button proceedBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        proceedBtn = findViewById(R.id.proceed_btn);

        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so pressing back from the recovery screen does not
                // return here.
                startActivity(new Intent(GlooExceptionActivity.this, GlooApplication.exceptionRecoveryClass));
                finish();
            }
        });
        // If the extra is missing, this gives null, and null is passed on unchanged.
        Throwable throwable = (Throwable) getIntent().getSerializableExtra("throwable");
        ((GlooApplication)getApplication()).onAppCustomCrash(throwable);
    }

    @Override
    protected void onAppLoggedIn() {

    }

    @Override
    protected void onAppLoggedOut() {

    }

    @Override
    public void onFragmentInteraction(String param) {

    }
}
