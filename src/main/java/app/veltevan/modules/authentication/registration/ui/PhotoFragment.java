/*
 * Runs the photo step. The choose-photo text asks RegisterActivity for the picker, a picked path
 * goes to the cropper, and the cropped file's path is stored as ProfileViewModel's image, which
 * drives the avatar preview. Next either encodes that image to Base64 or sends none, then posts
 * all stored profile values as one registration and watches the result. On success the returned
 * user and fee are handed on before navigation. Both view models are activity-scoped and fetched
 * in onActivityCreated, after the click listeners are set.
 */
package app.veltevan.modules.authentication.registration.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.modules.authentication.registration.RegisterActivity;
import app.veltevan.modules.authentication.registration.RegisterActivityViewModel;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.RegisterResponse;
import app.veltevan.sharedviewmodels.ProfileViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import zw.co.c2.gloo.utils.GlooFilesUtils;
import zw.co.c2.gloo.utils.GlooSocialMediaUtils;

/**
 * Second step of a plain sign-up: an optional photo, cropped square, then the registration is sent
 * with the details from the first step. Success leads to the payment step.
 */
public class PhotoFragment extends BaseFragment {

    public static PhotoFragment newInstance() {
        return new PhotoFragment();
    }

    ImageView avatarIv;
    TextView choosePhotoTv;
    Button nextBtn;
    private ProfileViewModel profileViewModel;
    private RegisterActivityViewModel registerActivityViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        avatarIv = view.findViewById(R.id.avatarIv);
        choosePhotoTv = view.findViewById(R.id.choose_photo_tv);
        nextBtn = view.findViewById(R.id.next_btn);
        // Casts the host to RegisterActivity, so this fragment works only inside that activity.
        choosePhotoTv.setOnClickListener(v -> getMyActivity().presentImageSelectionOptions());
        nextBtn.setOnClickListener(v -> checkForImageAndProceed());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerActivityViewModel = ViewModelProviders.of(getActivity())
                .get(RegisterActivityViewModel.class);
        profileViewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);

        // A picked photo is cropped 1:1 to at most 400x400 px; RegisterActivity posts the result
        // to croppedPhoto.
        getMyActivity().photoSelected.observe(this, path -> {
            // Null values are skipped, so a cleared photoSelected does not open the cropper.
            if (path != null) {
                UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(GlooSocialMediaUtils.getTempProfilePhoto(getActivity())))
                        .withAspectRatio(1f, 1f)
                        .withMaxResultSize(400, 400)
                        .start(getActivity());
            }
        });
        getMyActivity().croppedPhoto.observe(this, uri -> {
            if (uri != null) {
                // Stores the crop's file path rather than the Uri; both the preview and
                // checkForImageAndProceed read it back as a File.
                profileViewModel.getLiveImage().setValue(uri.getPath());
            }
        });
        // The crop is rewritten at the same path, so it is never taken from a cache.
        profileViewModel.getLiveImage().observe(this, path -> {
            // A null or empty path leaves whatever image the ImageView already shows.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(this).load(new File(path)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(avatarIv);
            }
        });
    }

    /**
     * Without a photo the registration goes out with an empty PhotoBase64.
     */
    private void checkForImageAndProceed() {
        // The path is read at tap time, so the most recent crop is the one that gets sent.
        String path = profileViewModel.getLiveImage().getValue();
        if (TextUtils.isEmpty(path)) {
            sendRegistration("");
            return;
        }
        // This loader covers the encoding only. sendRegistration replaces it with the animated
        // one, and hideLoader runs either on encoding failure below or when the server answers.
        showLoader("Working", "Processing image...");
        GlooFilesUtils.convertFileToBase64(new File(path), new GlooFilesUtils.CallBack() {
            @Override
            public void onSuccess(String base64) {
                // Encoding success goes straight on to sending, passing the Base64 text through
                // unchanged.
                sendRegistration(base64);
            }

            @Override
            public void onFail(String errorMessage) {
                hideLoader();
                showFailed(errorMessage);
            }
        });
    }

    private void sendRegistration(String base64) {
        showAnimatedLoader(R.raw.loader_gif, "Working", "Signing you up...");
        // Each call creates a new request and observes it with this fragment's lifecycle, so every
        // tap on next makes its own request and observer.
        profileViewModel
                .sendRegistration(profileViewModel.getLiveFirstName().getValue(),
                        profileViewModel.getLiveLastName().getValue(),
                        profileViewModel.getLiveMobileNumber().getValue(),
                        profileViewModel.getLiveEmail().getValue(),
                        profileViewModel.getLivePIN().getValue(), base64)
                .observe(this, r -> {
                    // Every value that is not SUCCESS is shown as a failure message, and each
                    // value received hides the loader.
                    if (r.getStatus() == LiveResponse.Status.SUCCESS) {
                        showSuccess(r.getData());
                    } else {
                        showFailed(r.getMessage());
                    }
                    hideLoader();
                });
    }

    private void showFailed(String message) {
        // Anchored to the next button so the snackbar attaches to this fragment's view hierarchy.
        Snackbar.make(nextBtn, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * PaymentFragment reads the user and the fee when it builds its text.
     */
    private void showSuccess(RegisterResponse response) {
        registerActivityViewModel.currentUser = response.User;
        // FEE_AMOUNT is a static field, so the fee outlives this fragment and is seen by any
        // PaymentFragment.
        PaymentFragment.FEE_AMOUNT = response.RegistrationFee;
        if (mListener != null) {
            mListener.onFragmentInteraction("navigate:collect_payment");
        }
    }

    private RegisterActivity getMyActivity() {
        // getActivity is null before attach and after detach, so callers must run while the
        // fragment is attached.
        return (RegisterActivity) getActivity();
    }
}
