/*
 * Shows fourteen switches and saves the user's choices to the server as soon as one changes:
 * eleven switches for kinds of auction events, and three for the SMS, push and email channels. The
 * switches start from the preferences held in MySession. Any values already held in
 * ProfileViewModel's LiveData then replace those, and each switch's listener writes its state into
 * that LiveData. One Observer watches all fourteen LiveData values and calls validateAndProceed,
 * which merges switch states with LiveData values, skips the send when nothing differs from the
 * session, and otherwise sends the full set through sendPrefUpdate. A failed save puts every
 * switch back to the session's values and shows the server message, while a successful one shows a
 * short confirmation.
 */
package app.veltevan.modules.settings.notificationprefs.ui;

import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.veltevan.R;
import app.veltevan.core.BaseActivity;
import app.veltevan.core.MySession;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.model.NotificationPreferences;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.sharedviewmodels.ProfileViewModel;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

public class NotificationPrefsActivity extends BaseActivity {

	/**
	 * Eleven event switches. Each one's listener in initUI writes its state to the ViewModel
	 * LiveData of the matching name, and showFailed resets it from the session.
	 */
	@BindView(R.id.notif_out_bid) public SwitchCompat notificationOutbid;
	@BindView(R.id.notif_auction_won) public SwitchCompat notificationAutionWon;
	@BindView(R.id.notif_auction_closing) public SwitchCompat notificationAutionClosing;
	@BindView(R.id.notif_auction_lost) public SwitchCompat notificationAutionLost;
	@BindView(R.id.notif_auction_started) public SwitchCompat notificationAutionStartedSwitch;
	@BindView(R.id.notif_hot_auctions) public SwitchCompat notificationHotAuctionsSwitch;
	@BindView(R.id.notif_lifestyle_tips) public SwitchCompat notificationLifestyleTipsSwitch;
	@BindView(R.id.notif_new_listings) public SwitchCompat notificationNewListingsSwitch;
	@BindView(R.id.notif_snipe_alert) public SwitchCompat notificationSnipeAlertSwitch;
	@BindView(R.id.notif_sponsored_auction_started) public SwitchCompat notificationSponsoredAuctionStartedSwitch;
	@BindView(R.id.notif_boosted_auction_started) public SwitchCompat notificationBoostedActionStartedSwitch;

	/**
	 * Channel switches for SMS, push and email. Every call to hasChanged, sendUpdate and
	 * sendPrefUpdate passes these first, in that order, ahead of the eleven event flags, so a new
	 * flag must be added at the same position in all three.
	 */
	@BindView(R.id.sms_switch) public SwitchCompat smsSwitch;
	@BindView(R.id.push_switch) public SwitchCompat pushSwitch;
	@BindView(R.id.email_switch) public SwitchCompat emailSwitch;
	/**
	 * Assigned in onCreate only after initUI has run. That works because initUI's listeners read
	 * this field only when a switch changes later, not while initUI sets the starting states.
	 * Being scoped to the activity through ViewModelProviders, it keeps its LiveData values across
	 * a configuration change such as rotation, and initUIValues restores from those.
	 */
	private ProfileViewModel profileViewModel;
    /**
     * Set in initUI from the session, or to a new default object when the session has none. Only
     * initUI reads it; hasChanged and showFailed go back to MySession instead.
     */
    private NotificationPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, which looks up each @BindView id in it;
		// every switch field stays null until then.
		setContentView(R.layout.activity_notification_prefs);
		ButterKnife.bind(this);

		// getSupportActionBar returns a bar only after setSupportActionBar has installed the
		// toolbar, so these two calls cannot be swapped.
		setSupportActionBar(findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		setTitle("Notification");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// initUI sets the switches from the session before it attaches any listeners, so these
		// starting states are not pushed into the ViewModel.
		initUI();

		this.profileViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
		// Runs after initUI so that LiveData values kept from before a configuration change win
		// over the session values. Listeners are attached by now, so any switch whose state
		// changes here also writes back into its LiveData.
		initUIValues();
	}

	/**
	 * Shows the session's stored preferences. When the session user has none, the switches show
	 * the defaults of a new NotificationPreferences instead, where each unset preference is off.
	 */
	private void initUI() {
		// MySession.getMyUser() is dereferenced directly, so a session user must exist before this
		// screen opens.
		preferences = MySession.getMyUser().NotificationPreferences;
		if(preferences == null) {
			preferences = new NotificationPreferences();
		}
		if(preferences != null) {
			// Boolean.TRUE.equals treats any value other than true, null included, as off.
			notificationOutbid.setChecked(Boolean.TRUE.equals(preferences.OutBid));
			notificationAutionWon.setChecked(Boolean.TRUE.equals(preferences.AuctionWon));
			notificationAutionClosing.setChecked(Boolean.TRUE.equals(preferences.AuctionClosingSoon));
			notificationAutionLost.setChecked(Boolean.TRUE.equals(preferences.AuctionLost));
			notificationAutionStartedSwitch.setChecked(Boolean.TRUE.equals(preferences.AuctionStarted));
			notificationHotAuctionsSwitch.setChecked(Boolean.TRUE.equals(preferences.HotAuctions));
			notificationLifestyleTipsSwitch.setChecked(Boolean.TRUE.equals(preferences.LifestyleTips));
			notificationNewListingsSwitch.setChecked(Boolean.TRUE.equals(preferences.NewListings));
			notificationSnipeAlertSwitch.setChecked(Boolean.TRUE.equals(preferences.SnipeAlert));
			notificationSponsoredAuctionStartedSwitch.setChecked(Boolean.TRUE.equals(preferences.SponsoredAuctionStarted));
			notificationBoostedActionStartedSwitch.setChecked(Boolean.TRUE.equals(preferences.BoostedAuctionStarted));

			smsSwitch.setChecked(Boolean.TRUE.equals(preferences.SMS));
			pushSwitch.setChecked(Boolean.TRUE.equals(preferences.Push));
			emailSwitch.setChecked(Boolean.TRUE.equals(preferences.Email));

		}

		// A later setChecked that changes a switch, as in initUIValues or showFailed, fires these
		// listeners just as a user tap does. Each listener writes with setValue, which has to run
		// on the main thread, where these callbacks arrive.
		notificationOutbid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifOutbid().setValue(isChecked);
			}
		});

		notificationAutionWon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifAuctionWon().setValue(isChecked);
			}
		});

		notificationAutionClosing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifAuctionClosing().setValue(isChecked);
			}
		});

		notificationAutionLost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifAuctionLost().setValue(isChecked);
			}
		});

		notificationAutionStartedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifAuctionStarted().setValue(isChecked);
			}
		});

		notificationHotAuctionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifHotAuctions().setValue(isChecked);
			}
		});

		notificationLifestyleTipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifLifestyleTips().setValue(isChecked);
			}
		});

		notificationNewListingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifNewListings().setValue(isChecked);
			}
		});

		notificationSnipeAlertSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifSnipeAlert().setValue(isChecked);
			}
		});

		notificationSponsoredAuctionStartedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifSponsoredAuctionStarted().setValue(isChecked);
			}
		});

		notificationBoostedActionStartedSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefNotifBoostedAuctionStarted().setValue(isChecked);
			}
		});

		// The channel switches feed their LiveData the same way. A toggle then reaches
		// validateAndProceed through the shared Observer from initUIValues once the activity is
		// started.
		smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefSMS().setValue(isChecked);
			}
		});

		pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefPush().setValue(isChecked);
			}
		});

		emailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				profileViewModel.getLivePrefEmail().setValue(isChecked);
			}
		});

		setIntro("Choose how you would like to be notified about activity on your account.");

	}

	/**
	 * Builds the full set of fourteen values to save and sends them only when they differ from the
	 * session. Each value starts as the switch's checked state and is replaced by its LiveData
	 * value when that value is not null. For example, if the push LiveData holds false while the
	 * push switch still shows true, false is sent.
	 */
	private void validateAndProceed() {
		boolean sms = smsSwitch.isChecked();
		boolean push = pushSwitch.isChecked();
		boolean email = emailSwitch.isChecked();

		boolean notifOutbid = notificationOutbid.isChecked();
		boolean notifAuctionWon = notificationAutionWon.isChecked();
		boolean notifAuctionClosing = notificationAutionClosing.isChecked();
		boolean notifAuctionLost = notificationAutionLost.isChecked();

		boolean notifAuctionStarted = notificationAutionStartedSwitch.isChecked();
		boolean notifHotAuctions = notificationHotAuctionsSwitch.isChecked();
		boolean notifLifestypeTips = notificationLifestyleTipsSwitch.isChecked();
		boolean notifNewListings = notificationNewListingsSwitch.isChecked();
		boolean notifSnipeAlert = notificationSnipeAlertSwitch.isChecked();
		boolean notifSponsoredAuctionStarted = notificationSponsoredAuctionStartedSwitch.isChecked();
		boolean notifBoosterActionStarted = notificationBoostedActionStartedSwitch.isChecked();


		// These copies act as defaults, so a switch whose LiveData has never been set still
		// contributes the state it shows.
		boolean realNotifOutbid = notifOutbid;
		boolean realNotifAuctionWon = notifAuctionWon;
		boolean realNotifAuctionClosing = notifAuctionClosing;
		boolean realNotifAuctionLost = notifAuctionLost;

		boolean realNotifAuctionStarted = notifAuctionStarted;
		boolean realNotifHotAuctions = notifHotAuctions;
		boolean realNotifLifestypeTips = notifLifestypeTips;
		boolean realNotifNewListings = notifNewListings;
		boolean realNotifSnipeAlert = notifSnipeAlert;
		boolean realNotifSponsoredAuctionStarted = notifSponsoredAuctionStarted;
		boolean realNotifBoosterActionStarted = notifBoosterActionStarted;

		boolean realEmail = email;
		boolean realPush = push;
		boolean realSMS = sms;

		// The null check matters because unboxing a null Boolean into a boolean local would throw.
		if(profileViewModel.getLivePrefNotifOutbid().getValue() != null) {
			realNotifOutbid = profileViewModel.getLivePrefNotifOutbid().getValue();
		}
		if(profileViewModel.getLivePrefNotifAuctionWon().getValue() != null) {
			realNotifAuctionWon = profileViewModel.getLivePrefNotifAuctionWon().getValue();
		}
		if(profileViewModel.getLivePrefNotifAuctionClosing().getValue() != null) {
			realNotifAuctionClosing = profileViewModel.getLivePrefNotifAuctionClosing().getValue();
		}
		if(profileViewModel.getLivePrefNotifAuctionLost().getValue() != null) {
			realNotifAuctionLost = profileViewModel.getLivePrefNotifAuctionLost().getValue();
		}

		if(profileViewModel.getLivePrefNotifAuctionStarted().getValue() != null) {
			realNotifAuctionStarted = profileViewModel.getLivePrefNotifAuctionStarted().getValue();
		}
		if(profileViewModel.getLivePrefNotifHotAuctions().getValue() != null) {
			realNotifHotAuctions = profileViewModel.getLivePrefNotifHotAuctions().getValue();
		}
		if(profileViewModel.getLivePrefNotifLifestyleTips().getValue() != null) {
			realNotifLifestypeTips = profileViewModel.getLivePrefNotifLifestyleTips().getValue();
		}
		if(profileViewModel.getLivePrefNotifNewListings().getValue() !=null) {
			realNotifNewListings = profileViewModel.getLivePrefNotifNewListings().getValue();
		}
		if(profileViewModel.getLivePrefNotifSnipeAlert().getValue() != null) {
			realNotifSnipeAlert = profileViewModel.getLivePrefNotifSnipeAlert().getValue();
		}
		if(profileViewModel.getLivePrefNotifSponsoredAuctionStarted().getValue() != null) {
			realNotifSponsoredAuctionStarted = profileViewModel.getLivePrefNotifSponsoredAuctionStarted().getValue();
		}
		if(profileViewModel.getLivePrefNotifBoostedAuctionStarted().getValue() != null) {
			realNotifBoosterActionStarted = profileViewModel.getLivePrefNotifBoostedAuctionStarted().getValue();
		}

		// The channels are read here in email, push, SMS order, but they are passed on below as
		// SMS, push, email.
		if(profileViewModel.getLivePrefEmail().getValue() != null) {
			realEmail = profileViewModel.getLivePrefEmail().getValue();
		}
		if(profileViewModel.getLivePrefPush().getValue() != null) {
			realPush = profileViewModel.getLivePrefPush().getValue();
		}
		if(profileViewModel.getLivePrefSMS().getValue() != null) {
			realSMS = profileViewModel.getLivePrefSMS().getValue();
		}

		// isInputValid always returns true, so hasChanged alone decides. When nothing changed, for
		// example when LiveData hands an unchanged value to the observer as the activity starts,
		// nothing is sent.
		if(isInputValid() && hasChanged(realSMS,realPush,realEmail,
				realNotifOutbid,realNotifAuctionWon,realNotifAuctionClosing,realNotifAuctionLost,
				realNotifAuctionStarted,realNotifHotAuctions,realNotifLifestypeTips,
				realNotifNewListings,realNotifSnipeAlert,realNotifSponsoredAuctionStarted,realNotifBoosterActionStarted)) {
			sendUpdate(realSMS,realPush,realEmail,
					realNotifOutbid,realNotifAuctionWon,realNotifAuctionClosing,realNotifAuctionLost,
					realNotifAuctionStarted,realNotifHotAuctions,realNotifLifestypeTips,
					realNotifNewListings,realNotifSnipeAlert,realNotifSponsoredAuctionStarted,realNotifBoosterActionStarted);
		}
	}

	/**
	 * Compares against the preferences in MySession, not the activity's preferences field, which
	 * may be a fresh default object. Returns true if any one of the three channels or eleven event
	 * flags differs, or if the session holds no preferences.
	 */
	private boolean hasChanged(boolean sms, boolean push, boolean email,
							   boolean notifOutbid, boolean notifAuctionWon, boolean notifAuctionClosing, boolean notifAuctionLost,
							   boolean notifAuctionStarted, boolean notifHotAuctions, boolean notifLifestypeTips,
							   boolean notifNewListings, boolean notifSnipeAlert, boolean notifSponsoredAuctionStarted, boolean notifBoosterActionStarted) {

		NotificationPreferences preferences = MySession.getMyUser().NotificationPreferences;
		// With none stored yet, whatever the switches show is new.
		if (preferences == null) {
			return true;
		}
		// Compares flags pairwise in the same channel-then-event order as the parameters, and a
		// single difference is enough. For example, if all are equal except snipe alert, with true
		// against a stored false, the result is true.
		return sms != preferences.SMS
				|| push != preferences.Push
				|| email != preferences.Email

				|| notifOutbid != preferences.OutBid
				|| notifAuctionWon != preferences.AuctionWon

				|| notifAuctionClosing != preferences.AuctionClosingSoon
				|| notifAuctionLost != preferences.AuctionLost
				|| notifAuctionStarted != preferences.AuctionStarted

				|| notifHotAuctions != preferences.HotAuctions
				|| notifLifestypeTips != preferences.LifestyleTips
				|| notifNewListings != preferences.NewListings
				|| notifSnipeAlert != preferences.SnipeAlert
				|| notifSponsoredAuctionStarted != preferences.SponsoredAuctionStarted
				|| notifBoosterActionStarted != preferences.BoostedAuctionStarted;
	}

	/**
	 * Second pass over the switches after initUI. Any LiveData value already held by the
	 * ViewModel, as after a rotation, replaces the session value shown, and a null value leaves
	 * the switch as initUI set it. It then registers one Observer on all fourteen LiveData objects
	 * with this activity as lifecycle owner, so observation ends when the activity is destroyed.
	 */
	private void initUIValues() {
		// setChecked fires the listener attached in initUI only when the state actually changes,
		// and then it writes the same value back into the LiveData.
		if(profileViewModel.getLivePrefNotifOutbid().getValue() != null) {
			notificationOutbid.setChecked(profileViewModel.getLivePrefNotifOutbid().getValue());
		}
		if(profileViewModel.getLivePrefNotifAuctionClosing().getValue() != null) {
			notificationAutionClosing.setChecked(profileViewModel.getLivePrefNotifAuctionClosing().getValue());
		}
		if(profileViewModel.getLivePrefNotifAuctionWon().getValue() != null) {
			notificationAutionWon.setChecked(profileViewModel.getLivePrefNotifAuctionWon().getValue());
		}
		if(profileViewModel.getLivePrefNotifAuctionLost().getValue() != null) {
			notificationAutionLost.setChecked(profileViewModel.getLivePrefNotifAuctionLost().getValue());
		}

		if(profileViewModel.getLivePrefNotifAuctionStarted().getValue() != null) {
			notificationAutionStartedSwitch.setChecked(profileViewModel.getLivePrefNotifAuctionStarted().getValue());
		}
		if(profileViewModel.getLivePrefNotifHotAuctions().getValue() != null) {
			notificationHotAuctionsSwitch.setChecked(profileViewModel.getLivePrefNotifHotAuctions().getValue());
		}
		if(profileViewModel.getLivePrefNotifLifestyleTips().getValue() != null) {
			notificationLifestyleTipsSwitch.setChecked(profileViewModel.getLivePrefNotifLifestyleTips().getValue());
		}
		if(profileViewModel.getLivePrefNotifNewListings().getValue() != null) {
			notificationNewListingsSwitch.setChecked(profileViewModel.getLivePrefNotifNewListings().getValue());
		}
		if(profileViewModel.getLivePrefNotifSnipeAlert().getValue() !=null) {
			notificationSnipeAlertSwitch.setChecked(profileViewModel.getLivePrefNotifSnipeAlert().getValue());
		}
		if(profileViewModel.getLivePrefNotifSponsoredAuctionStarted().getValue() != null) {
			notificationSponsoredAuctionStartedSwitch.setChecked(profileViewModel.getLivePrefNotifSponsoredAuctionStarted().getValue());
		}
		if(profileViewModel.getLivePrefNotifBoostedAuctionStarted().getValue() != null) {
			notificationBoostedActionStartedSwitch.setChecked(profileViewModel.getLivePrefNotifBoostedAuctionStarted().getValue());
		}

		if(profileViewModel.getLivePrefEmail().getValue() != null) {
			emailSwitch.setChecked(profileViewModel.getLivePrefEmail().getValue());
		}
		if(profileViewModel.getLivePrefPush().getValue() != null) {
			pushSwitch.setChecked(profileViewModel.getLivePrefPush().getValue());
		}
		if(profileViewModel.getLivePrefSMS().getValue() != null) {
			smsSwitch.setChecked(profileViewModel.getLivePrefSMS().getValue());
		}

		// One observer is shared by every preference. It ignores null and otherwise re-evaluates
		// the whole set, because the value passed in does not say which preference changed.
		Observer<Boolean> observer = new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean aBoolean) {
				if(aBoolean != null) {
					validateAndProceed();
				}
			}
		};

		// LiveData delivers a held value to a new observer once the owner is started, so after a
		// rotation validateAndProceed runs again on start. hasChanged keeps this from resending
		// values that already match the session.
		profileViewModel.getLivePrefNotifOutbid().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifAuctionClosing().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifAuctionWon().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifAuctionLost().observe(NotificationPrefsActivity.this, observer);

		profileViewModel.getLivePrefNotifAuctionStarted().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifHotAuctions().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifLifestyleTips().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifNewListings().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifSnipeAlert().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifSponsoredAuctionStarted().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefNotifBoostedAuctionStarted().observe(NotificationPrefsActivity.this, observer);

		profileViewModel.getLivePrefSMS().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefPush().observe(NotificationPrefsActivity.this, observer);
		profileViewModel.getLivePrefEmail().observe(NotificationPrefsActivity.this, observer);
	}

	/**
	 * Hands the values to the ViewModel and observes the response LiveData that sendPrefUpdate
	 * returns, with this activity as owner, so no callback arrives after the activity is
	 * destroyed.
	 */
	private void sendUpdate(boolean sms, boolean push, boolean email,
							boolean notifOutbid, boolean notifAuctionWon, boolean notifAuctionClosing, boolean notifAuctionLost,
							boolean notifAuctionStarted, boolean notifHotAuctions, boolean notifLifestypeTips,
							boolean notifNewListings, boolean notifSnipeAlert, boolean notifSponsoredAuctionStarted, boolean notifBoosterActionStarted) {
		profileViewModel.sendPrefUpdate(sms, push, email,
				notifOutbid, notifAuctionWon, notifAuctionClosing, notifAuctionLost,
				notifAuctionStarted, notifHotAuctions, notifLifestypeTips,
				notifNewListings, notifSnipeAlert, notifSponsoredAuctionStarted, notifBoosterActionStarted).observe(NotificationPrefsActivity.this,
				response -> {
					// Any status other than SUCCESS counts as failure, which resets the switches
					// and shows the response message.
					if (response.getStatus() == LiveResponse.Status.SUCCESS) {
						showSuccess(response.getData());
					} else {
						showFailed(response.getMessage());
					}
					// Runs after either branch, once for each response delivered.
					hideLoader();
		});
	}

	@Override
	public void onBackPressed() {
		// Back handling goes through goBack instead of the default activity behavior, and
		// super.onBackPressed is not called here.
		goBack();
	}

	/**
	 * Left empty, so any data passed here is ignored on this screen.
	 */
	@Override
	public void onFragmentInteraction(String data) {

	}

	/**
	 * Puts every switch back to what the session holds, so the screen no longer shows settings the
	 * save did not accept. Each setChecked that changes a switch fires its listener, which writes
	 * the session value into the LiveData, and the Observer then runs validateAndProceed again.
	 * When the session has no preferences, the switches keep their current states and only the
	 * message is shown.
	 */
	private void showFailed(String message) {
		NotificationPreferences preferences = MySession.getMyUser().NotificationPreferences;
		if(preferences != null) {
			smsSwitch.setChecked(preferences.SMS);
			pushSwitch.setChecked(preferences.Push);
			emailSwitch.setChecked(preferences.Email);
			notificationOutbid.setChecked(preferences.OutBid);
			notificationAutionWon.setChecked(preferences.AuctionWon);
			notificationAutionClosing.setChecked(preferences.AuctionClosingSoon);
			notificationAutionLost.setChecked(preferences.AuctionLost);
			notificationAutionStartedSwitch.setChecked(preferences.AuctionStarted);
			notificationHotAuctionsSwitch.setChecked(preferences.HotAuctions);
			notificationLifestyleTipsSwitch.setChecked(preferences.LifestyleTips);
			notificationNewListingsSwitch.setChecked(preferences.NewListings);
			notificationSnipeAlertSwitch.setChecked(preferences.SnipeAlert);
			notificationSponsoredAuctionStartedSwitch.setChecked(preferences.SponsoredAuctionStarted);
			notificationBoostedActionStartedSwitch.setChecked(preferences.BoostedAuctionStarted);
		}
		// Snackbar walks up from emailSwitch to find a parent view to attach to. Any switch in the
		// layout would work as the anchor.
		Snackbar.make(emailSwitch, message, Snackbar.LENGTH_LONG).show();
	}

	/**
	 * Leaves the switches as they are, since they already show the values just sent, and only
	 * shows a brief confirmation.
	 */
	private void showSuccess(UpdateProfileResponse data) {
		Snackbar.make(emailSwitch, "Saved", Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * Checked first in validateAndProceed, ahead of hasChanged. It always passes, so sending never
	 * stops here.
	 */
	private boolean isInputValid() {

		return true;
	}
}
