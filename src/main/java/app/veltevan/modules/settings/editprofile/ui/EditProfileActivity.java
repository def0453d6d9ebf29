/*
 * Profile editing screen: pre-fills the signed-in user's names, phone, email and avatar, lets the
 * user pick and square-crop a new photo, then validates and sends the update. On submit all four
 * fields are copied into the shared ProfileViewModel and validated. The update is then sent either
 * at once with an empty image string or after the cropped file is converted to base64. A picked
 * path flows through photoSelected into UCrop, back through onActivityResult into the ViewModel's
 * image value, and after a successful update that file is moved to the permanent profile-photo
 * location.
 */
package app.veltevan.modules.settings.editprofile.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.User;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.sharedviewmodels.ProfileViewModel;
import app.veltevan.utils.MyUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooFilesUtils;
import zw.co.c2.gloo.utils.GlooScreenUtils;
import zw.co.c2.gloo.utils.GlooSocialMediaUtils;
import zw.co.c2.gloo.utils.validation.GlooValidator;

public class EditProfileActivity extends BaseActivity {

    @BindView(R.id.first_nameEt)
    public EditText firstNameEt;
    @BindView(R.id.last_nameEt)
    public EditText lastNameEt;
    @BindView(R.id.emailAddressEt)
    public EditText emailAddressEt;
    @BindView(R.id.phoneNumberEt)
    public EditText mobileNumberEt;
    @BindView(R.id.avatarIv)
    public ImageView avatarIv;
    @BindView(R.id.choose_photo_tv)
    public TextView choosePhotoTv;
    @BindView(R.id.submit)
    public Button submit_button;


    private ProfileViewModel profileViewModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        // Must follow setContentView so the annotated fields resolve against the inflated layout.
        ButterKnife.bind(this);

        //initToolBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("Edit Profile");
        if(getSupportActionBar()!=null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
        // Activity-scoped, so the values written on submit and the chosen image path survive
        // configuration changes.
        profileViewModel = ViewModelProviders.of(EditProfileActivity.this).get(ProfileViewModel.class);
        initUIValues();

        GlooScreenUtils.hideInitKeyBoard(this);

    }

    private void initUI() {

        // Without a signed-in user the fields stay empty and no avatar is set.
        User myUser = MySession.getMyUser();

        if(myUser!=null){
            firstNameEt.setText(myUser.FirstName);
            lastNameEt.setText(myUser.LastName);
            mobileNumberEt.setText(myUser.Telephone);
            emailAddressEt.setText(myUser.EmailAddress);

            GlooAppUtils.logToast(EditProfileActivity.this,myUser.toString());

            //Set image
            MyUtils.setMyAvatar(this,avatarIv);

        }


        submit_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndProceed();
            }
        });

        choosePhotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presentImageSelectionOptions();
            }
        });

        //Set content
        setIntro("Update your personal information. Your firstname and photo is visible to other users.");

    }

    /**
     * Collect UI values and store in live object
     * Check if entered are valid
     * If all valid, send update to service
     **/
    private void validateAndProceed() {
        // The views' text is copied into the ViewModel before validation; checkForImageAndProceed
        // later reads the values back from the ViewModel, not from the views.
        String firstName = firstNameEt.getText().toString();
        String lastName = lastNameEt.getText().toString();
        String email = emailAddressEt.getText().toString();
        String mobileNumber = mobileNumberEt.getText().toString();

        //Set value
        profileViewModel.getLiveFirstName().setValue(firstName);
        profileViewModel.getLiveLastName().setValue(lastName);
        profileViewModel.getLiveEmail().setValue(email);
        profileViewModel.getLiveMobileNumber().setValue(mobileNumber);

        if(isInputValid()){
            checkForImageAndProceed();
        }
    }

    private void checkForImageAndProceed() {
        // These are the values validateAndProceed just stored, so they match what passed
        // validation.
        String firstName = profileViewModel.getLiveFirstName().getValue();
        String lastName = profileViewModel.getLiveLastName().getValue();
        String email = profileViewModel.getLiveEmail().getValue();
        String mobileNumber = profileViewModel.getLiveMobileNumber().getValue();
        String profilePhotoPath = profileViewModel.getLiveImage().getValue();

        // An unset or empty image path sends "" as the photo; otherwise the file must be encoded
        // first.
        if(TextUtils.isEmpty(profileViewModel.getLiveImage().getValue())){
            //No image selected
            sendUpdate(firstName,lastName,mobileNumber,email,"");
        }else{
            //Convert image and proceed
            convertImageAndProceed(firstName,lastName,mobileNumber,email,profilePhotoPath);
        }

    }

    private void convertImageAndProceed(String firstName, String lastName, String mobileNumber, String email, String profilePhotoPath) {
        // This loader covers the conversion; on success sendUpdate shows its own, and on failure
        // it is hidden below.
        showLoader("Working","Processing image...");
        File profilePhoto = new File(profilePhotoPath);

        // The update request goes out only from onSuccess; a failed conversion stops the flow with
        // a snackbar.
        GlooFilesUtils.convertFileToBase64(profilePhoto,new GlooFilesUtils.CallBack(){
            @Override
            public void onSuccess(String base64) {
               sendUpdate(firstName,lastName,mobileNumber,email,base64);
            }

            @Override
            public void onFail(String errorMessage) {
                EditProfileActivity.this.hideLoader();
                Snackbar snakbar = Snackbar.make(submit_button, errorMessage, Snackbar.LENGTH_LONG);
                snakbar.show();
            }
        });
    }

    private void initUIValues() {
        // Each of these four observers ignores empty values, so it only refills a field from a
        // non-empty stored value, for example after rotation.
        profileViewModel.getLiveFirstName().observe(EditProfileActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                if(!TextUtils.isEmpty(message))
                    firstNameEt.setText(message);
            }
        });
        profileViewModel.getLiveLastName().observe(EditProfileActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                if(!TextUtils.isEmpty(message))
                    lastNameEt.setText(message);
            }
        });
        profileViewModel.getLiveEmail().observe(EditProfileActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                if(!TextUtils.isEmpty(message))
                    emailAddressEt.setText(message);
            }
        });
        profileViewModel.getLiveMobileNumber().observe(EditProfileActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                if(!TextUtils.isEmpty(message))
                    mobileNumberEt.setText(message);
            }
        });
        // Shows the cropped file with both Glide caches bypassed, so the current file contents are
        // read rather than an earlier bitmap; it fires when onActivityResult stores a path and
        // again on recreation.
        profileViewModel.getLiveImage().observe(EditProfileActivity.this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                if(!TextUtils.isEmpty(message)){

                    Glide.with(EditProfileActivity.this).load(new File(message)).diskCacheStrategy( DiskCacheStrategy.NONE ).skipMemoryCache( true ).into(avatarIv);

                }
            }
        });
        // A picked photo's path is cropped to a 1:1 square no larger than 400 by 400 pixels into
        // the temporary profile-photo file; the result returns in onActivityResult under
        // UCrop.REQUEST_CROP.
        photoSelected.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                if(path!=null){

                    File source = new File(path);

                    UCrop.of(Uri.fromFile(source), Uri.fromFile(GlooSocialMediaUtils.getTempProfilePhoto(EditProfileActivity.this)))
                            .withAspectRatio(1f, 1f)
                            .withMaxResultSize(400, 400)
                            .start(EditProfileActivity.this);

                }
            }
        });
    }

    /**
     * base64 is either "" or the encoded cropped photo from convertImageAndProceed.
     */
    private void sendUpdate(String firstName, String lastName, String mobileNumber, String email ,String base64) {

        showLoader("Working","Sending update...");

        LiveData<LiveResponse<UpdateProfileResponse>> updateLiveData = profileViewModel.sendUpdate(firstName,lastName,mobileNumber,email,base64);
        updateLiveData.observe(this, (@Nullable LiveResponse<UpdateProfileResponse> response) -> {

            // On failure the message is shown and the loader hidden, leaving the form ready to
            // resubmit.
            if(response.getStatus() == LiveResponse.Status.SUCCESS){
                showSuccess(response.getData());
            }else{
                showFailed(response.getMessage());
                hideLoader();
            }

        });
    }

    private void showFailed(String message) {
        Snackbar snakbar = Snackbar.make(submit_button, message, Snackbar.LENGTH_LONG);
        snakbar.show();
    }

    private void showSuccess(UpdateProfileResponse response) {
        //Now make copy of photo
        if(!TextUtils.isEmpty(profileViewModel.getLiveImage().getValue())){
            String srcPath = profileViewModel.getLiveImage().getValue();
            String destPath = GlooSocialMediaUtils.getProfilePhoto(this).getAbsolutePath();
            GlooFilesUtils.moveFile(srcPath, destPath, new GlooFilesUtils.MoveCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail() {

                }
            });
        }

        //Cache profile image of the updated user
        MySession.cacheProfileImage(this,response.User);

        // Closing the dialog goes through onBackPressed to goBack.
        showFeedbackWithButton(R.drawable.feedback_done,"Done","Profile updated","Close",(view)->{
            onBackPressed();//Go back
        });
    }

    /**
     * Each GlooValidator call returns text that is non-empty when its check fails, and the first
     * failure stops; the names must pass isWord, the email isEmail, and the phone only needs to be
     * non-empty.
     */
    private boolean isInputValid() {
        /*Check UI Values*/
        if(!TextUtils.isEmpty(GlooValidator.isWord(firstNameEt))) return false;
        if(!TextUtils.isEmpty(GlooValidator.isWord(lastNameEt))) return false;
        if(!TextUtils.isEmpty(GlooValidator.isEmail(emailAddressEt))) return false;
        if(!TextUtils.isEmpty(GlooValidator.isEmpty(mobileNumberEt))) return false;

        return true;//All good
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GlooAppUtils.log("Edit profile onResult");
        // Only a successful crop is handled; a cancelled crop or any other request code leaves the
        // current image unchanged.
        if (resultCode == RESULT_OK) {

            if (requestCode == UCrop.REQUEST_CROP) {
                GlooAppUtils.log("Crop data");
                Uri uri = UCrop.getOutput(data);

                // If no output URI is returned, the exception is swallowed and the stored image
                // path stays as it was.
                try{
                    profileViewModel.getLiveImage().setValue(uri.getPath());
                }catch (Exception e){

                }

                //Simply set bitmap
                Glide.with(this).load(uri).diskCacheStrategy( DiskCacheStrategy.NONE ).skipMemoryCache( true ).into(avatarIv);

            }


        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onFragmentInteraction(String item) {

    }


}
