/*
 * Collects a listing's title, description, location and category as the first step of adding or
 * editing a listing. The values live in the request held by an activity-scoped PostingViewModel,
 * so later steps see the same object. onActivityCreated fetches the shared view models and fills
 * the request from an existing listing when editing has not started yet. It then observes the
 * request to mirror its non-empty fields into the views. The location comes back from the place
 * picker through onActivityResult, and the category is chosen on another screen reached through
 * the host listener. Next copies the typed text into the request, checks it, and moves on to the
 * media step.
 */
package app.veltevan.modules.listings.add.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.core.Constants;
import app.veltevan.modules.background.ActionsCounterHelper;
import app.veltevan.modules.listings.ListingActivity;
import app.veltevan.modules.listings.ListingActivityViewModel;
import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Photo;
import app.veltevan.repo.network.networkmodels.ListingRequest;
import app.veltevan.repo.network.networkmodels.PhotoRequest;
import app.veltevan.sharedviewmodels.PostingViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import zw.co.c2.gloo.utils.GlooAppUtils;
import zw.co.c2.gloo.utils.GlooPermissionUtil;
import zw.co.c2.gloo.utils.GlooScreenUtils;
import zw.co.c2.gloo.utils.validation.GlooValidator;

public class AddListingDetailFragment extends BaseFragment {

    @BindView(R.id.titleET)
    EditText titleET;
    @BindView(R.id.descriptionET)
    EditText descriptionET;
    @BindView(R.id.locationView)
    TextView locationView;
    @BindView(R.id.categoryView)
    TextView categoryView;
    @BindView(R.id.nextBtn)
    Button nextBtn;

    /**
     * Last place picked; it is set only on a successful picker result.
     */
    private Place place;
    /**
     * Arguments key under which newInstance stores the listing, wrapped by Parceler;
     * onActivityCreated reads it back from here.
     */
    public static final String SINGLE_LISTING_EXTRA = "SINGLE_LISTING_EXTRA";
    /**
     * Ties the picker launched in openLocationPicker to its result in onActivityResult.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 9;

    private PostingViewModel postingViewModel;
    private ListingActivityViewModel listingActivityViewModel;

    /**
     * With a null listing the arguments bundle is still set but empty, so onActivityCreated finds
     * no listing there and falls back to the activity view model's selectedListing.
     */
    public static AddListingDetailFragment newInstance(Listing listing) {
        AddListingDetailFragment fragment = new AddListingDetailFragment();
        Bundle args = new Bundle();
        if (listing != null) {
            args.putParcelable(SINGLE_LISTING_EXTRA, Parcels.wrap(listing));
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no arguments at all, so getArguments() returns null, which onActivityCreated checks
     * before reading the listing.
     */
    public static AddListingDetailFragment newInstance() {
        AddListingDetailFragment fragment = new AddListingDetailFragment();
        return fragment;
    }

    public AddListingDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_listing_description, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views must be bound before initUI attaches listeners to them.
        ButterKnife.bind(this, view);
        initUI();
        // Runs on every view creation, not once per flow.
        ActionsCounterHelper.sentHit(Constants.EVENT_ADD_START);
    }

    private void initUI() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndProceed();
            }
        });

        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the callback reports the location permissions as
                // granted; a refusal does nothing here.
                GlooPermissionUtil.wrapWithPermission(getMyActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, response -> {
                    if (response) {
                        openLocationPicker();
                    }
                }, "Location", "We need this permission so that your listing have location context.");
            }
        });

        categoryView.setOnClickListener(view1 -> {
            // The category is picked on another screen; its title reaches categoryView through the
            // request observer in initUIValues.
            navigate("navigate:listing_category");
        });

        setIntro("Describe the item that you are selling - the more information the better.");
    }

    private ListingActivity getMyActivity() {
        return (ListingActivity) getActivity();
    }

    private void validateAndProceed() {
        String title = titleET.getText().toString();
        String description = descriptionET.getText().toString();
        // The text goes into the shared request before validation, so what was typed is kept even
        // when the check fails and the user stays on this step.
        postingViewModel.getLiveListingRequest().getValue().Title = title;
        postingViewModel.getLiveListingRequest().getValue().Description = description;
        if(!isInputValid()){
            return;
        }
        navigate("navigate:listing_media");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showCloseButton();
        // Both view models are scoped to the activity, so every fragment of the flow shares the
        // same instances and the same request.
        postingViewModel = ViewModelProviders.of(getActivity()).get(PostingViewModel.class);
        listingActivityViewModel = ViewModelProviders.of(getActivity()).get(ListingActivityViewModel.class);
        // Edit data is loaded only while the request has no Title, so recreating or returning to
        // this step does not overwrite what the user has already changed.
        if(getArguments()!=null&&getArguments().getParcelable(SINGLE_LISTING_EXTRA) != null&& postingViewModel.getLiveListingRequest().getValue().Title==null){
            initEdit(Parcels.unwrap(getArguments().getParcelable(SINGLE_LISTING_EXTRA)));
        }
        // If the first check already filled the request with a titled listing, this one fails, so
        // the argument listing wins over selectedListing; with no argument listing,
        // selectedListing is used.
        if(listingActivityViewModel.selectedListing != null&& postingViewModel.getLiveListingRequest().getValue().Title==null){
            initEdit(listingActivityViewModel.selectedListing);
        }
        // Observing after initEdit means the first value delivered already holds the edit data.
        initUIValues();
    }

    /**
     * Replaces the shared request with a new one built from the listing; a null listing leaves it
     * unchanged. listing.Category, listing.Type, listing.SellingType and listing.Photos are
     * dereferenced without null checks.
     */
    private void initEdit(Listing listing) {
        ListingRequest listingRequest = new ListingRequest();

        if(listing != null){
            listingRequest.Id = listing.Id;
            listingRequest.CategoryId = listing.Category.Id;
            listingRequest.CategoryTitle = listing.Category.Title;
            listingRequest.Title = listing.Title;
            listingRequest.Description = listing.Description;
            listingRequest.Location = listing.Location;
            listingRequest.Latitude = listing.Latitude;
            listingRequest.Longitude = listing.Longitude;
            listingRequest.Currency = listing.Currency;
            listingRequest.ReservePrice = listing.ReservePrice;
            listingRequest.StartingPrice = listing.StartingPrice;
            listingRequest.StartDate = listing.StartDate;
            listingRequest.Duration = listing.Duration;
            listingRequest.DurationMinutes = listing.DurationMinutes;
            listingRequest.Type = listing.Type.Id;
            listingRequest.SellingType = listing.SellingType.Id;

            //photos list
            if(listingRequest.Photos!=null)return;
            List<PhotoRequest> photos = new ArrayList<>();
            // Each listing photo becomes a PhotoRequest with remoteId and remotePath set; the
            // media step uses remotePath to load the photo by URL and to ask before removing it.
            for (Photo r : listing.Photos){
                PhotoRequest photoRequest = new PhotoRequest();
                photoRequest.remoteId = r.Id;
                photoRequest.remotePath = r.Zoom;
                photoRequest.Filename = r.Title;
                photos.add(photoRequest);
            }
            listingRequest.Photos = photos;
            // Replacing the value notifies observers, including the one initUIValues adds right
            // after this.
            postingViewModel.getLiveListingRequest().setValue(listingRequest);
        }
    }

    /**
     * Only non-empty fields are written to the views, so an empty field in the request never
     * clears text already shown. The observer lives as long as this view.
     */
    private void initUIValues() {
        postingViewModel.getLiveListingRequest().observe(getViewLifecycleOwner(), new Observer<ListingRequest>() {
            @Override
            public void onChanged(ListingRequest listingRequest) {
                if(!TextUtils.isEmpty(listingRequest.Title)){
                    titleET.setText(listingRequest.Title);
                }

                if(!TextUtils.isEmpty(listingRequest.Description)){
                    descriptionET.setText(listingRequest.Description);
                }

                if(!TextUtils.isEmpty(listingRequest.CategoryTitle)){
                    categoryView.setText(listingRequest.CategoryTitle);
                }

                if(!TextUtils.isEmpty(listingRequest.Location)){
                    locationView.setText(listingRequest.Location);
                }
            }
        });
        // The keypad is forced open for the title field; onPause forces it closed again.
        titleET.requestFocus();
        GlooScreenUtils.openKeypadForced(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        GlooScreenUtils.closeKeypadForced(getActivity());
    }

    private void openLocationPicker() {
        try {
            GlooAppUtils.logToast(getActivity(), "Location pick");
            Intent intent =
                    new PlaceAutocomplete
                            .IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                            .build(getActivity());
            // The result arrives in onActivityResult under PLACE_AUTOCOMPLETE_REQUEST_CODE.
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (GooglePlayServicesRepairableException e) {
            // Both Play services failures show the same message and leave the location unchanged.
            Snackbar.make(nextBtn,
                    "Failed to open location dialog", Snackbar.LENGTH_LONG)
                    .show();
        } catch (GooglePlayServicesNotAvailableException e) {
            Snackbar.make(nextBtn,
                    "Failed to open location dialog", Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        GlooAppUtils.logToast(getActivity(), "Activity location result");
        // Results for other request codes are ignored.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
               place = PlaceAutocomplete.getPlace(getActivity(), intent);
               locationView.setText(place.getName());
                // These fields are set on the current request object without setValue, so
                // observers are not notified; the view was updated by hand on the line above.
                postingViewModel.getLiveListingRequest().getValue().Location = place.getName().toString();
                postingViewModel.getLiveListingRequest().getValue().Latitude = place.getLatLng().latitude;
                postingViewModel.getLiveListingRequest().getValue().Longitude = place.getLatLng().longitude;
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                PlaceAutocomplete.getStatus(getActivity(), intent);
                Snackbar.make(nextBtn, "Error picking location", Snackbar.LENGTH_SHORT).show();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Snackbar.make(nextBtn, "No location chosen", Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void navigate(String event){
        // Without an attached listener the event is dropped and the screen stays where it is.
        if (mListener != null) {
            mListener.onFragmentInteraction(event);
        }
    }

    private boolean isInputValid() {
        // A non-empty result from GlooValidator.isEmpty counts as a failure; the title is checked
        // before the description, and the first failure ends the check.
        if(!TextUtils.isEmpty(GlooValidator.isEmpty(titleET)))return false;
        if(!TextUtils.isEmpty(GlooValidator.isEmpty(descriptionET)))return false;
        // The location is judged by the text shown, so a location loaded from an edited listing
        // passes without picking one again.
        if(TextUtils.isEmpty(locationView.getText().toString())){
            Snackbar.make(nextBtn, "Please select a location", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
