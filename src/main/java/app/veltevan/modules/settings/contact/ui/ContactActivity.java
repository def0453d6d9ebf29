/*
 * Contact-us screen: shows the signed-in user's name, phone and email, takes a message and sends
 * it. On submit the text is copied into the ViewModel, checked for emptiness and passed to
 * sendContact. The returned LiveData then drives the loader, an error snackbar or a success dialog
 * that leads back. The ViewModel is fetched after initUI but before initUIValues, because
 * initUIValues registers an observer on it.
 */
package app.veltevan.modules.settings.contact.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.modules.settings.contact.ContactActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.User;
import app.veltevan.repo.network.networkmodels.ContactResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import zw.co.c2.gloo.utils.GlooScreenUtils;
import zw.co.c2.gloo.utils.validation.GlooValidator;

public class ContactActivity extends BaseActivity {

    @BindView(R.id.nameTv)
    public TextView nameTv;
    @BindView(R.id.emailTv)
    public TextView emailTv;
    @BindView(R.id.mobileTv)
    public TextView mobileTv;
    @BindView(R.id.messageEt)
    public EditText messageEt;
    @BindView(R.id.submit)
    public Button submit_button;


    private ContactActivityViewModel contactActivityViewModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        // Must follow setContentView so the annotated fields resolve against the inflated layout.
        ButterKnife.bind(this);

        //initToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("Contact us");
        if(getSupportActionBar()!=null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
        // Scoped to this activity, so the same ViewModel survives configuration changes and keeps
        // the last submitted message.
        contactActivityViewModel = ViewModelProviders.of(ContactActivity.this).get(ContactActivityViewModel.class);
        initUIValues();

        GlooScreenUtils.hideInitKeyBoard(this);

    }

    private void initUI() {

        // With no signed-in user the three read-only fields keep their layout defaults; the name
        // is shown as first and last name joined by a space.
        User myUser = MySession.getMyUser();

        if(myUser!=null){
            nameTv.setText(myUser.FirstName+" "+myUser.LastName);
            mobileTv.setText(myUser.Telephone);
            emailTv.setText(myUser.EmailAddress);
        }


        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndProceed();
            }
        });


        //Set content
        setIntro("Give us a shout and we will get back to you as soon as we can.");

    }

    /**
     * Collect UI values and store in live object
     * Check if entered are valid
     * If all valid, send values to service
     **/
    private void validateAndProceed() {
        // Stored before validation, so even rejected text is kept in the ViewModel and restored
        // after recreation.
        String message = messageEt.getText().toString();

        //Set value
        contactActivityViewModel.getLiveMessage().setValue(message);

        if(isInputValid()){
            sendMessage(message);
        }
    }

    private void initUIValues() {
        // Empty values are skipped, so the initial "" and the reset after a send never touch the
        // field; only a non-empty stored message is written back, for example after rotation.
        contactActivityViewModel.getLiveMessage().observe(ContactActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                if(!TextUtils.isEmpty(message))
                    messageEt.setText(message);
            }
        });
    }


    private void sendMessage(String message) {
        showAnimatedLoader(R.raw.loader_gif,"Working","Sending your message...");

        // Each send observes its own new LiveData tied to this activity's lifecycle; a result that
        // arrives while the activity is stopped is delivered when it becomes active again.
        LiveData<LiveResponse<ContactResponse>> contactResponseLiveData = contactActivityViewModel.sendContact(message);
        contactResponseLiveData.observe(this, (@Nullable LiveResponse<ContactResponse> response) -> {

            // Hidden first, so the success feedback shown below stays.
            hideLoader();
            if(response.getStatus() == LiveResponse.Status.SUCCESS){
                showSuccess(response.getData());
            }else{
                // Covers both the server failure and the transport error cases, whose messages
                // come from the ViewModel.
                showFailed(response.getMessage());
            }
        });
    }

    private void showFailed(String message) {
        // The message text is shown exactly as the response supplied it.
        Snackbar snakbar = Snackbar.make(submit_button, message, Snackbar.LENGTH_LONG);
        snakbar.show();
    }

    private void showSuccess(ContactResponse response) {

        hideLoader();

        //Reset value
        messageEt.setText("");
        // The ViewModel too, or the sent text comes back into the field on recreation.
        contactActivityViewModel.getLiveMessage().setValue("");

        //Show success
        showFeedbackWithButton(R.drawable.feedback_done,"Done","Feedback Sent","Close",(view)->{
            onBackPressed();//Go back
        });


    }



    /**
     * GlooValidator.isEmpty returns text that is non-empty when the field fails its check; any
     * such text makes the input invalid and stops the send.
     */
    private boolean isInputValid() {
        /*Check UI Values*/

        if(!TextUtils.isEmpty(GlooValidator.isEmpty(messageEt))) return false;

        return true;//All good
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the success dialog's Close button both end in goBack.
        goBack();
    }

    /**
     * No action is taken for fragment interactions on this screen.
     */
    @Override
    public void onFragmentInteraction(String item) {

    }


}
