/*
 * Collects the selling type, start date, duration, currency and prices for a listing, writes them
 * into the ListingRequest held by an activity-scoped PostingViewModel, and submits it.
 * onViewCreated binds the views and wires the listeners. onActivityCreated then fetches the view
 * models, restores the form from the current request through an observer, and starts a profile
 * fetch whose fees are copied into the same view model. On submit, isInputValid gates
 * validateAndProceed, which fills the request and calls sendListings; the success dialog can open
 * BoostActivity with the new listing's id and fee. The request object is mutated in place, so it
 * must already hold a value before a date is picked or the form is submitted.
 */
package app.veltevan.modules.listings.add.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseFragment;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.enums.ListingType;
import app.veltevan.repo.network.networkmodels.ListingRequest;
import app.veltevan.repo.network.networkmodels.ListingResponse;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.sharedviewmodels.PostingViewModel;
import app.veltevan.sharedviewmodels.ProfileViewModel;
import app.veltevan.utils.DateTimePickerDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import zw.co.c2.gloo.utils.GlooScreenUtils;
import zw.co.c2.gloo.utils.validation.GlooValidator;

public class AddListingTimeLinesFragment extends BaseFragment {

    /**
     * The binding class fills these fields inside ButterKnife.bind, so none of these views may be
     * used before onViewCreated, and its unbind sets them back to null.
     */
    @BindView(R.id.startDateView)
    TextView startDateView;

    @BindView(R.id.durationSpinner)
    Spinner durationSpinner;
    @BindView(R.id.currencySpinner)
    Spinner currencySpinner;
    @BindView(R.id.reservePriceEt)
    EditText reservePriceEt;
    @BindView(R.id.startingPriceEt)
    EditText startingPriceEt;
    @BindView(R.id.submitBtn)
    Button submitBtn;
    @BindView(R.id.auction_radio)
    public
    RadioButton auction_radio;
    @BindView(R.id.buy_radio)
    public
    RadioButton buy_radio;

    @BindView(R.id.startingPriceCont)
    public
    LinearLayout startingPriceCont;


    /**
     * Both are fetched from the host activity's provider in onActivityCreated, so they stay null
     * until then and are shared with anything else scoped to that activity.
     */
    private PostingViewModel postingViewModel;
    private ProfileViewModel profileViewModel;

    long transactionID = -1;

    private Handler handler;

    public AddListingTimeLinesFragment() {
        // Required empty public constructor
    }

    public static AddListingTimeLinesFragment newInstance() {
        AddListingTimeLinesFragment fragment = new AddListingTimeLinesFragment();
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_listing_time_lines, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come before initUI, which dereferences the bound views to attach listeners.
        ButterKnife.bind(this, view);
        initUI();

        handler = new Handler();
    }

    private void initUI() {

        // Validation runs first, and the keypad is closed whether or not the input passed.
        submitBtn.setOnClickListener(v -> {
            validateAndProceed();
            GlooScreenUtils.closeKeypad(getActivity());
        });
        submitBtn.setEnabled(true);

        // Buy mode hides the starting price and relabels the single price field;
        // toggleDurations(2) swaps in the sell duration list.
        buy_radio.setOnClickListener(view -> {
            startingPriceCont.setVisibility(View.GONE);
            reservePriceEt.setHint("Price");
            toggleDurations(2);
        });

        // Auction mode shows the starting price and loads the auction duration list. initUIValues
        // triggers these listeners through callOnClick, so changing them also changes how a
        // restored request is shown.
        auction_radio.setOnClickListener(view -> {
            startingPriceCont.setVisibility(View.VISIBLE);
            reservePriceEt.setHint("Reserve Price");
            toggleDurations(1);
        });

        // The picked values are read as a local time in the default zone, then expressed as the
        // same instant in UTC; the request stores the UTC ISO string while the view shows the
        // local time. Assigning the field in place does not notify LiveData observers, so
        // initUIValues does not re-run after a date pick.
        DateTimePickerDialog dp = new DateTimePickerDialog(getActivity(), (year, monthOfYear, dayOfMonth, hourOfDay, minute) -> {
            DateTime dateTime = new DateTime(year, monthOfYear, dayOfMonth, hourOfDay, minute);
            DateTime dateTimeUTC = new DateTime(dateTime, DateTimeZone.UTC);
            postingViewModel.getLiveListingRequest().getValue().StartDate = dateTimeUTC.toString();
            startDateView.setText(dateTime.toString("EEEE, dd MMMM yyyy HH:mm"));
        });
        startDateView.setOnClickListener(v -> {
            dp.show();
            GlooScreenUtils.closeKeypad(getActivity());
        });

        setIntro("Set the auction information for your listing.");
    }

    private void toggleDurations(long sellingType) {
        // Any value other than 2 selects the auction list, so a request whose SellingType is 0
        // gets auction durations. A new adapter replaces the choices, so callers set the selection
        // after this call.
        int arrayID = sellingType == 2 ? R.array.duration_list_sell : R.array.duration_list;
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> durationAdapter = ArrayAdapter.createFromResource(getContext(),
                arrayID, android.R.layout.simple_spinner_item);

        // Specify the layout to use when the list of choices appears
        durationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Apply the adapter to the spinner
        durationSpinner.setAdapter(durationAdapter);
    }

    /**
     * getDuration() chooses its position table from the checked radio, the same choice written to
     * SellingType here.
     */
    private void validateAndProceed() {
        // Nothing is written to the request unless every check passes. The button stays disabled
        // until showFailed or showSuccess re-enables it, which blocks a second submit while the
        // first is pending.
        if (isInputValid()) {
            submitBtn.setEnabled(false);
            // 1 means auction and 2 means buy, the same values initUIValues and toggleDurations
            // test for.
            postingViewModel.getLiveListingRequest().getValue().SellingType = auction_radio.isChecked() ? 1 : 2;
            double reservePrice = Double.parseDouble(reservePriceEt.getText().toString());
            // An empty starting price becomes 0. isInputValid lets that through only in buy mode,
            // because in auction mode an empty string fails parseDouble.
            double startingPrice = !startingPriceEt.getText().toString().isEmpty() ? Double.parseDouble(startingPriceEt.getText().toString()) : 0;
            // isInputValid has already rejected a result of 0, so dur is one of the mapped values.
            int dur = Integer.parseInt(getDuration());

            postingViewModel.getLiveListingRequest().getValue().ReservePrice = reservePrice;
            postingViewModel.getLiveListingRequest().getValue().StartingPrice = startingPrice;
            // Hour-based auction durations (positions 1-4, in minutes) go in DurationMinutes, where
            // initUIValues reads them back; days go in Duration.
            boolean minutes = auction_radio.isChecked() && durationSpinner.getSelectedItemPosition() <= 4;
            // For example, auction position 2 gives dur 180, so Duration 0 and DurationMinutes
            // 180. Auction position 6 gives 3, so Duration 3 and DurationMinutes 0. Buy position 2
            // gives Duration 90.
            postingViewModel.getLiveListingRequest().getValue().Duration = minutes ? 0 : dur;
            postingViewModel.getLiveListingRequest().getValue().DurationMinutes = minutes ? dur : 0;
            postingViewModel.getLiveListingRequest().getValue().Currency = getCurrency();
            postingViewModel.getLiveListingRequest().getValue().Type = ListingType.STANDARD.getValue();

            // The same object is passed on, so it already carries every field set above.
            sendListings(postingViewModel.getLiveListingRequest().getValue());
        }
    }

    private String getCurrency() {
        // isInputValid rejects position 0 before this runs; an item whose text is empty falls back
        // to "$".
        if (currencySpinner.getSelectedItem().toString().isEmpty()) {
            return "$";
        } else {
            return currencySpinner.getSelectedItem().toString();
        }
    }

    /**
     * Maps spinner position to a duration string and must stay in step with the order of the
     * duration arrays. With buy chosen (auction radio unchecked), positions 1..3 give 30, 90 and
     * 180. For auctions, 1..4 give 60, 180, 360 and 720, and 5..7 give 1, 3 and 5. Position 0 and
     * any unmatched position give "0", which isInputValid rejects.
     */
    private String getDuration() {
        int itemPosition = durationSpinner.getSelectedItemPosition();
        if (!auction_radio.isChecked()) {
            if (itemPosition == 1)
                return "30";
            else if (itemPosition == 2)
                return "90";
            else if (itemPosition == 3)
                return "180";
        } else {
            switch (itemPosition) {
                case 1:
                    return "60";
                case 2:
                    return "180";
                case 3:
                    return "360";
                case 4:
                    return "720";
                case 5:
                    return "1";
                case 6:
                    return "3";
                case 7:
                    return "5";
                default:
                    break;
            }
        }

        return "0";
    }

    private void sendListings(ListingRequest listingRequest) {

        showAnimatedLoader(R.raw.loader_gif, "Working", "Sending listing...");

        LiveData<LiveResponse<ListingResponse>> sendListingLiveData
                = postingViewModel.sendListing(listingRequest);

        // The observer is tied to the view lifecycle, so results stop arriving once the view is
        // destroyed. Every status other than SUCCESS goes to showFailed with the response message.
        sendListingLiveData.observe(getViewLifecycleOwner(), listingLiveResponse -> {

            if (listingLiveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                showSuccess(listingLiveResponse.getData());

            } else {
                showFailed(listingLiveResponse.getMessage());
            }
        });
    }

    private void showFailed(String message) {
        hideLoader();
        Snackbar.make(submitBtn, message, Snackbar.LENGTH_LONG).show();
        // Re-enabling lets the user correct the form and submit again.
        submitBtn.setEnabled(true);
    }

    private void showSuccess(ListingResponse data) {
        showCloseButton();
        submitBtn.setEnabled(true);

        // BOOST passes the new listing id and the fee from this response to BoostActivity; Close
        // finishes the host activity.
        showFeedbackWithButtons(R.drawable.feedback_done, "Done", "Your listing has been saved. Would you like to BOOST your listing?", "BOOST", view -> boostListing(data.Listing.Id, data.BoostFee), "Close", view -> closeDialog());
    }

    private void closeDialog() {
        if (getActivity() != null) {
            // Finishing the host activity ends the whole screen, not just this fragment.
            getActivity().finish();
        }
    }

    private void boostListing(long listingId, double boostFee) {
        //launch activity that will require Ecocash number
        if (getActivity() != null) {
            // The id and fee travel as the "ListingId" and "BoostFee" extras that BoostActivity
            // reads back, with 0 and the stored preference as its defaults.
            Intent intent = new Intent(getActivity(), BoostActivity.class);
            intent.putExtra("ListingId", listingId);
            intent.putExtra("BoostFee", boostFee);
            getActivity().startActivity(intent);
        }

        // Without an activity this does nothing; otherwise the host is finished right after
        // BoostActivity starts.
        closeDialog();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Because they are scoped to the activity, both instances outlive this fragment. They must
        // be assigned before initUIValues and updateMe, which use them at once.
        postingViewModel = ViewModelProviders.of(getActivity()).get(PostingViewModel.class);
        profileViewModel = ViewModelProviders.of(getActivity()).get(ProfileViewModel.class);
        initUIValues();

        updateMe();
    }

    private void initUIValues() {
        // The observer fires with the current value once the view lifecycle is started, and again
        // on each setValue, rebuilding the whole form each time.
        postingViewModel.getLiveListingRequest().observe(getViewLifecycleOwner(), listingRequest -> {
            // callOnClick runs the listener set in initUI without changing the checked state, so
            // setChecked follows to make the radio match. Any SellingType other than 2 is shown as
            // an auction.
            if (listingRequest.SellingType == 2) {
                buy_radio.callOnClick();
                buy_radio.setChecked(true);
            } else {
                auction_radio.callOnClick();
                auction_radio.setChecked(true);
            }

            // Zero or negative prices leave the fields untouched, so an unfilled request does not
            // show 0.
            if (listingRequest.ReservePrice > 0) {
                reservePriceEt.setText(GlooScreenUtils.displayMoney(listingRequest.ReservePrice));
            }
            if (listingRequest.StartingPrice > 0) {
                startingPriceEt.setText(GlooScreenUtils.displayMoney(listingRequest.StartingPrice));
            }

            // Must come before setSelection, which indexes into the list loaded here.
            toggleDurations(listingRequest.SellingType);

            // These positions mirror getDuration; a value that matches none of them leaves the
            // selection unchanged.
            if (listingRequest.SellingType == 2) {
                if (listingRequest.Duration == 30) {
                    durationSpinner.setSelection(1);
                } else if (listingRequest.Duration == 90) {
                    durationSpinner.setSelection(2);
                } else if (listingRequest.Duration == 180) {
                    durationSpinner.setSelection(3);
                }
            } else {
                // Minute values are checked first, then day values. For example, DurationMinutes
                // 360 selects 3, and Duration 5 with DurationMinutes 0 selects 7.
                if (listingRequest.DurationMinutes == 60) {
                    durationSpinner.setSelection(1);
                } else if (listingRequest.DurationMinutes == 180) {
                    durationSpinner.setSelection(2);
                } else if (listingRequest.DurationMinutes == 360) {
                    durationSpinner.setSelection(3);
                } else if (listingRequest.DurationMinutes == 720) {
                    durationSpinner.setSelection(4);
                } else if (listingRequest.Duration == 1) {
                    durationSpinner.setSelection(5);
                } else if (listingRequest.Duration == 3) {
                    durationSpinner.setSelection(6);
                } else if (listingRequest.Duration == 5) {
                    durationSpinner.setSelection(7);
                }
            }

            // Positions must follow the order of the currency spinner's entries. Two stored
            // strings share position 1, and an unknown string selects 0, which isInputValid then
            // rejects. A null currency preselects 1.
            if (listingRequest.Currency != null) {
                switch (listingRequest.Currency) {
                    case "US$":
                        currencySpinner.setSelection(2);
                        break;
                    case "ZWL$":
                    case "RTGS$":
                        currencySpinner.setSelection(1);
                        break;
                    case "R":
                        currencySpinner.setSelection(3);
                        break;
                    default:
                        currencySpinner.setSelection(0);
                        break;
                }
            } else {
                currencySpinner.setSelection(1);

            }

            String startDate = listingRequest.StartDate;
            if (!TextUtils.isEmpty(startDate)) {

                //do not show UTC date on phone UI
                DateTime dateTime = new DateTime(startDate);
                startDateView.setText(dateTime.toString("EEEE, dd MMMM yyyy HH:mm"));
            }

        });
    }

    private boolean isInputValid() {
        // Checks run in a fixed order and stop at the first failure, each showing its own message.
        // Only the date picker writes StartDate here.
        if (TextUtils.isEmpty(postingViewModel.getLiveListingRequest().getValue().StartDate)) {
            Snackbar.make(submitBtn, "Please select a start date", Snackbar.LENGTH_LONG).show();
            return false;
        }

        try {
            // getDuration returns only numeric strings, so 0 is the case caught here; the catch
            // turns any parse error into the same message.
            if (Integer.parseInt(getDuration()) == 0) {
                Snackbar.make(submitBtn, "Please select valid duration", Snackbar.LENGTH_LONG).show();
                return false;
            }
        } catch (Exception ex) {
            Snackbar.make(submitBtn, "Please select valid duration", Snackbar.LENGTH_LONG).show();
            return false;
        }

        // Position 0 of the currency spinner counts as no choice.
        if (currencySpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(submitBtn, "Please select a currency", Snackbar.LENGTH_LONG).show();
            return false;
        }


        // A non-empty string from the validator means the field failed, and this branch returns
        // without a message of its own. Otherwise the text must still parse as a double, and the
        // message wording depends on the mode.
        if (!TextUtils.isEmpty(GlooValidator.isDecimalNumber(reservePriceEt))) {
            return false;
        } else {
            String reservePriceTxt = reservePriceEt.getText().toString();
            try {
                Double.parseDouble(reservePriceTxt);
            } catch (Exception ex) {
                if (auction_radio.isChecked()) {
                    Snackbar.make(submitBtn, "Please input valid reserve price", Snackbar.LENGTH_LONG).show();
                } else {
                    Snackbar.make(submitBtn, "Please input valid price", Snackbar.LENGTH_LONG).show();
                }
                return false;
            }
        }

        // Only auctions need a starting price, and an empty field fails the parse here.
        if (auction_radio.isChecked()) {
            String startingPriceTxt = startingPriceEt.getText().toString();
            try {
                Double.parseDouble(startingPriceTxt);
            } catch (Exception ex) {
                Snackbar.make(submitBtn, "Please input valid starting price", Snackbar.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }


    /**
     * The observer is tied to the fragment's own lifecycle rather than the view's, and is not
     * registered when the profile view model is null.
     */
    private void updateMe() {
        if (profileViewModel != null) {
            profileViewModel.fetchProfile().observe(this, profileObserver);
        }

    }

    /**
     * Only responses whose source is the API are used. On success, the sponsored listing fee and
     * the boost fee are copied into the posting view model with setValue, which notifies that view
     * model's observers.
     */
    Observer<LiveResponse<UpdateProfileResponse>> profileObserver = meResponseLiveResponse -> {
        if (meResponseLiveResponse.getSource() == LiveResponse.Source.API) {
            if (meResponseLiveResponse.getStatus() == LiveResponse.Status.SUCCESS) {
                postingViewModel.getLiveSponsoredListingFee().setValue(meResponseLiveResponse.getData().SponsoredListingFee);
                postingViewModel.getLiveBoostFee().setValue(meResponseLiveResponse.getData().BoostFee);

            } else if (meResponseLiveResponse.getStatus() != LiveResponse.Status.FAIL) {

                switch (meResponseLiveResponse.getStatus()) {
                    case ERROR:
                        break;
                }
            }
        }
    };

}
