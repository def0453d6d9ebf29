/*
 * Lets the user pick a one-to-five star rating, add an optional comment and post it for the
 * listing named in the launching intent. The five star views share one selection state:
 * `setRating` redraws all of them and records the count in `stars`. `validateAndProceed` refuses
 * to send while `stars` is 0. Otherwise it shows a loader and posts the listing id, rating and
 * comment. The network callbacks hide the loader and then either show a done screen that closes
 * the activity, or show the error in a snackbar.
 */
package app.veltevan.modules.ratings;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.repo.network.networkmodels.ContactResponse;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GlooAPI;
import zw.co.c2.gloo.utils.GlooScreenUtils;

public class RateActivity extends BaseActivity {

    /**
     * Selected star count: 0 means nothing chosen yet, and 1 to 5 are set only through
     * `setRating`; `validateAndProceed` blocks submission while it is 0.
     */
    int stars = 0;
    /**
     * Id of the listing being rated; it is sent as the `ListingId` field of the post.
     */
    long listingId;

    @BindView(R.id.star1)
    public ImageView star1;
    @BindView(R.id.star2)
    public ImageView star2;
    @BindView(R.id.star3)
    public ImageView star3;
    @BindView(R.id.star4)
    public ImageView star4;
    @BindView(R.id.star5)
    public ImageView star5;
    @BindView(R.id.messageEt)
    public EditText messageEt;
    @BindView(R.id.submit)
    public Button submit_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Submit Rating");
        String name = getIntent().getStringExtra("Name");
        // A missing extra leaves the id at 0, which is still posted as "0".
        listingId = getIntent().getLongExtra("ListingId",0);
        setIntro("Submit a rating for " + name);

        // Each star passes its own position, so tapping a star selects it and every star before
        // it.
        star1.setOnClickListener(view -> setRating(1));
        star2.setOnClickListener(view -> setRating(2));
        star3.setOnClickListener(view -> setRating(3));
        star4.setOnClickListener(view -> setRating(4));
        star5.setOnClickListener(view -> setRating(5));

        submit_button.setOnClickListener(view -> validateAndProceed());

        GlooScreenUtils.hideInitKeyBoard(this);
    }

    /**
     * Each star is reset to the outline look and then filled when `r` reaches its position. For
     * `r` = 3, stars 1 to 3 end up filled and stars 4 and 5 outlined. The count is stored
     * afterwards so the guard in `validateAndProceed` sees it.
     */
    private void setRating(int r){
        toggleRating(star1,false);
        if(r>=1){toggleRating(star1,true);}
        toggleRating(star2,false);
        if(r>=2){toggleRating(star2,true);}
        toggleRating(star3,false);
        if(r>=3){toggleRating(star3,true);}
        toggleRating(star4,false);
        if(r>=4){toggleRating(star4,true);}
        toggleRating(star5,false);
        if(r>=5){toggleRating(star5,true);}

        stars = r;
    }


    /**
     * Filled icon with a black multiply tint for a selected star; outline icon with a gray tint
     * otherwise.
     */
    private void toggleRating(ImageView star, boolean selected){
        if(selected){
            star.setImageResource(R.drawable.round_star_black_36);
            star.setColorFilter(ContextCompat.getColor(RateActivity.this, R.color.colorBlack), PorterDuff.Mode.MULTIPLY);
        }else{
            star.setImageResource(R.drawable.round_star_outline_black_36);
            star.setColorFilter(ContextCompat.getColor(RateActivity.this, R.color.colorGray), PorterDuff.Mode.MULTIPLY);
        }
    }

    //region Validation

    private void validateAndProceed(){

        // No request is made until at least one star has been tapped.
        if(stars == 0){
            Toast.makeText(this, "Please select a rating to proceed", Toast.LENGTH_SHORT).show();
            return;
        }

        String message = messageEt.getText().toString();

        GlooScreenUtils.hideInitKeyBoard(this);

        showAnimatedLoader(R.raw.loader_gif,"Working","Submitting your rating");

        // Every value is sent as a string: a rating of 4 goes out as "4", and an empty comment box
        // is sent as an empty string.
        HashMap<String, Object> postData = new HashMap<>();
        postData.put("ListingId", String.valueOf(listingId));
        postData.put("Rating", String.valueOf(stars));
        postData.put("Comment", message);

        GlooAPI.postRaw(ContactResponse.class,  "ratings/add", postData, new AsyncResponse<ContactResponse>() {
            @Override
            public void taskSuccess(ContactResponse response) {
                hideLoader();
                messageEt.setText("");

                // The message text comes from the server response, and the Close button ends the
                // activity.
                showFeedbackWithButton(R.drawable.feedback_done, "Done", response.Message, "Close", view -> {

                    finish();

                });
            }

            @Override
            public void taskFail(int responseCode, APIErrorResponse errorBody) {
                hideLoader();
                // The server's error message is shown on the submit button's screen, and the user
                // can tap submit again to retry.
                Snackbar.make(submit_button,errorBody.Message,Snackbar.LENGTH_LONG).show();
            }

            @Override
            public void taskError(String errorMessage) {
                hideLoader();
                Snackbar.make(submit_button,errorMessage,Snackbar.LENGTH_LONG).show();
            }
        });

    }

    //endregion

    @Override
    public void onBackPressed() {
        // Back navigation goes through the shared `goBack` of `BaseActivity`.
        goBack();
    }

    @Override
    public void onFragmentInteraction(String data) {

    }
}
