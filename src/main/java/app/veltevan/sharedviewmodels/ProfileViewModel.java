/*
 * Keeps the profile form values and notification preference toggles as LiveData, and wraps the
 * profile, verification, preference and payment calls to GlooAPI. Each request method builds a
 * parameter map, starts an asynchronous call, and returns a new LiveData that one of the three
 * callbacks fills with a LiveResponse. On success, the registration and verification calls save
 * the returned user through MySession, and the update and fetch calls store it through
 * GlooAuthManager; both happen before the result is published. The field LiveData objects are
 * created once and shared by every caller of this ViewModel, but each request gets its own
 * LiveData.
 */
package app.veltevan.sharedviewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.veltevan.core.MySession;
import app.veltevan.modules.authentication.registration.ui.SubscriptionPaymentFragment;
import app.veltevan.repo.LiveResponse;
import app.veltevan.repo.network.networkmodels.RegisterResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponse;
import app.veltevan.repo.network.networkmodels.TransactionResponsePoll;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.repo.network.networkmodels.VerifyAccountResponse;

import com.google.gson.Gson;

import java.util.HashMap;

import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.networking.APIErrorResponse;
import zw.co.c2.gloo.networking.AsyncResponse;
import zw.co.c2.gloo.networking.GenericResponse;
import zw.co.c2.gloo.networking.GlooAPI;

public class ProfileViewModel extends ViewModel {

    /**
     * Profile form fields. Each stays null until its getter first runs, then holds one instance
     * that every observer of this ViewModel shares.
     */
    private MutableLiveData<String> liveFirstName;
    private MutableLiveData<String> liveLastName;
    private MutableLiveData<String> liveEmail;
    private MutableLiveData<String> liveMobileNumber;
    private MutableLiveData<String> liveImage;
    private MutableLiveData<String> livePIN;
    private MutableLiveData<String> liveOTP;

    //Preferences
    private MutableLiveData<Boolean> livePrefEmail;
    /**
     * Notification flags. They are created lazily like the text fields but start at null instead
     * of a value, so a preference that has not been loaded yet can be told apart from false.
     */
    private MutableLiveData<Boolean> livePrefNotifOutbid;
    private MutableLiveData<Boolean> livePrefNotifAuctionClosing;
    private MutableLiveData<Boolean> livePrefNotifAuctionWon;
    private MutableLiveData<Boolean> livePrefNotifAuctionLost;
    private MutableLiveData<Boolean> livePrefNotifAuctionStarted;
    private MutableLiveData<Boolean> livePrefNotifHotAuctions;
    private MutableLiveData<Boolean> livePrefNotifLifestyleTips;
    private MutableLiveData<Boolean> livePrefNotifNewListings;
    private MutableLiveData<Boolean> livePrefNotifSnipeAlert;
    private MutableLiveData<Boolean> livePrefNotifSponsoredAuctionStarted;
    private MutableLiveData<Boolean> livePrefNotifBoostedAuctionStarted;

    private MutableLiveData<Boolean> livePrefPush;
    private MutableLiveData<Boolean> livePrefSMS;

    /**
     * Creates the LiveData on the first call with an empty string, so observers never get null for
     * this field. Later calls return the same object, so the value lasts as long as the ViewModel,
     * including across configuration changes. The other text getters below follow the same
     * pattern.
     */
    public MutableLiveData<String> getLiveFirstName() {
        if (liveFirstName == null) {
            liveFirstName = new MutableLiveData<>();
            liveFirstName.setValue("");
        }
        return liveFirstName;
    }

    public MutableLiveData<String> getLiveLastName() {
        if (liveLastName == null) {
            liveLastName = new MutableLiveData<>();
            liveLastName.setValue("");
        }
        return liveLastName;
    }

    public MutableLiveData<String> getLiveEmail() {
        if (liveEmail == null) {
            liveEmail = new MutableLiveData<>();
            liveEmail.setValue("");
        }
        return liveEmail;
    }

    public MutableLiveData<String> getLiveMobileNumber() {
        if (liveMobileNumber == null) {
            liveMobileNumber = new MutableLiveData<>();
            liveMobileNumber.setValue("");
        }
        return liveMobileNumber;
    }

    public MutableLiveData<String> getLiveImage() {
        if (liveImage == null) {
            liveImage = new MutableLiveData<>();
            liveImage.setValue("");
        }
        return liveImage;
    }

    /**
     * The PIN is kept here in the same kind of shared LiveData as the other form fields, starting
     * empty until the screen sets it.
     */
    public MutableLiveData<String> getLivePIN() {
        if (livePIN == null) {
            livePIN = new MutableLiveData<>();
            livePIN.setValue("");
        }
        return livePIN;
    }

    public MutableLiveData<String> getLiveOTP() {
        if (liveOTP == null) {
            liveOTP = new MutableLiveData<>();
            liveOTP.setValue("");
        }
        return liveOTP;
    }


    /**
     * Starts at null, not false. An observer that unboxes the value to a primitive boolean before
     * a real value is set throws NullPointerException, so it must check for null first. Every
     * preference getter below uses this same null start.
     */
    public MutableLiveData<Boolean> getLivePrefEmail() {
        if (livePrefEmail == null) {
            livePrefEmail = new MutableLiveData<>();
            livePrefEmail.setValue(null);

        }
        return livePrefEmail;
    }

    public MutableLiveData<Boolean> getLivePrefNotifOutbid() {
        if (livePrefNotifOutbid == null) {
            livePrefNotifOutbid = new MutableLiveData<>();
            livePrefNotifOutbid.setValue(null);
        }
        return livePrefNotifOutbid;
    }

    public MutableLiveData<Boolean> getLivePrefNotifAuctionClosing() {
        if (livePrefNotifAuctionClosing == null) {
            livePrefNotifAuctionClosing = new MutableLiveData<>();
            livePrefNotifAuctionClosing.setValue(null);
        }
        return livePrefNotifAuctionClosing;
    }

    public MutableLiveData<Boolean> getLivePrefNotifAuctionWon() {
        if (livePrefNotifAuctionWon == null) {
            livePrefNotifAuctionWon = new MutableLiveData<>();
            livePrefNotifAuctionWon.setValue(null);
        }
        return livePrefNotifAuctionWon;
    }

    public MutableLiveData<Boolean> getLivePrefNotifAuctionLost() {
        if (livePrefNotifAuctionLost == null) {
            livePrefNotifAuctionLost = new MutableLiveData<>();
            livePrefNotifAuctionLost.setValue(null);
        }
        return livePrefNotifAuctionLost;
    }

    public MutableLiveData<Boolean> getLivePrefNotifAuctionStarted() {
        if (livePrefNotifAuctionStarted == null) {
            livePrefNotifAuctionStarted = new MutableLiveData<>();
            livePrefNotifAuctionStarted.setValue(null);
        }
        return livePrefNotifAuctionStarted;
    }

    public MutableLiveData<Boolean> getLivePrefNotifHotAuctions() {
        if (livePrefNotifHotAuctions == null) {
            livePrefNotifHotAuctions = new MutableLiveData<>();
            livePrefNotifHotAuctions.setValue(null);
        }
        return livePrefNotifHotAuctions;
    }

    public MutableLiveData<Boolean> getLivePrefNotifLifestyleTips() {
        if (livePrefNotifLifestyleTips == null) {
            livePrefNotifLifestyleTips = new MutableLiveData<>();
            livePrefNotifLifestyleTips.setValue(null);
        }
        return livePrefNotifLifestyleTips;
    }

    public MutableLiveData<Boolean> getLivePrefNotifNewListings() {
        if (livePrefNotifNewListings == null) {
            livePrefNotifNewListings = new MutableLiveData<>();
            livePrefNotifNewListings.setValue(null);
        }
        return livePrefNotifNewListings;
    }

    public MutableLiveData<Boolean> getLivePrefNotifSnipeAlert() {
        if (livePrefNotifSnipeAlert == null) {
            livePrefNotifSnipeAlert = new MutableLiveData<>();
            livePrefNotifSnipeAlert.setValue(null);
        }
        return livePrefNotifSnipeAlert;
    }


    public MutableLiveData<Boolean> getLivePrefNotifSponsoredAuctionStarted() {
        if (livePrefNotifSponsoredAuctionStarted == null) {
            livePrefNotifSponsoredAuctionStarted = new MutableLiveData<>();
            livePrefNotifSponsoredAuctionStarted.setValue(null);
        }
        return livePrefNotifSponsoredAuctionStarted;
    }
    public MutableLiveData<Boolean> getLivePrefNotifBoostedAuctionStarted() {
        if (livePrefNotifBoostedAuctionStarted == null) {
            livePrefNotifBoostedAuctionStarted = new MutableLiveData<>();
            livePrefNotifBoostedAuctionStarted.setValue(null);
        }
        return livePrefNotifBoostedAuctionStarted;
    }


    /**
     * The push and SMS channel flags also start at null, so the null check applies to them as
     * well.
     */
    public MutableLiveData<Boolean> getLivePrefPush() {
        if (livePrefPush == null) {
            livePrefPush = new MutableLiveData<>();
            livePrefPush.setValue(null);
        }
        return livePrefPush;
    }

    public MutableLiveData<Boolean> getLivePrefSMS() {
        if (livePrefSMS == null) {
            livePrefSMS = new MutableLiveData<>();
            livePrefSMS.setValue(null);
        }
        return livePrefSMS;
    }

    /**
     * Registers a user with a PIN and a base64 photo. Every call sends a new request and returns a
     * new LiveData. The caller must observe the object returned here, because the result is not
     * stored anywhere else on the ViewModel.
     */
    public LiveData<LiveResponse<RegisterResponse>> sendRegistration(String FirstName, String LastName, String Telephone,
                                                                     String EmailAddress, String PIN, String PhotoBase64) {
        // The raw MutableLiveData type lets the untyped LiveResponse values below be set without
        // generic casts; the declared return type gives callers the element type back.
        final MutableLiveData sendResetLiveResponse = new MutableLiveData<>();
        // Values are Object for postRaw. The methods that call GlooAPI.get use String-valued maps
        // instead.
        HashMap<String, Object> params = new HashMap<>();
        params.put("FirstName", FirstName);
        params.put("LastName", LastName);
        params.put("Telephone", Telephone);
        params.put("EmailAddress", EmailAddress);
        params.put("PIN", PIN);
        params.put("PhotoBase64", PhotoBase64);
        GlooAPI.postRaw(RegisterResponse.class, "users/register", params, new AsyncResponse<RegisterResponse>() {
            @Override
            public void taskSuccess(RegisterResponse response) {
                // The user is saved before the success value is published, so an observer that
                // reacts to success already finds the user stored locally.
                MySession.saveUserLocally(response.User);
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                // taskFail receives a status code and the server's error object, and only its
                // Message is passed on. taskError has only a message, so the two use different
                // getAPIFail overloads.
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        return sendResetLiveResponse;
    }

    /**
     * Posts to the same endpoint as sendRegistration, but sends the Facebook id, access token and
     * avatar instead of a PIN and photo. The callbacks and local save are the same.
     */
    public LiveData<LiveResponse<RegisterResponse>> sendFacebookRegistration(String FirstName, String LastName, String Telephone,
                                                                             String EmailAddress, String FacebookId, String FacebookAccessToken, String FacebookAvatar) {
        final MutableLiveData sendResetLiveResponse = new MutableLiveData<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("FirstName", FirstName);
        params.put("LastName", LastName);
        params.put("Telephone", Telephone);
        params.put("EmailAddress", EmailAddress);
        params.put("FacebookId", FacebookId);
        params.put("FacebookAvatar", FacebookAvatar);
        params.put("FacebookAccessToken", FacebookAccessToken);
        GlooAPI.postRaw(RegisterResponse.class, "users/register", params, new AsyncResponse<RegisterResponse>() {
            @Override
            public void taskSuccess(RegisterResponse response) {
                MySession.saveUserLocally(response.User);
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        return sendResetLiveResponse;
    }

    /**
     * Checks a code against an email address or phone number through GlooAPI.get. On success the
     * returned user is saved through MySession before observers hear of it, as in registration.
     */
    public LiveData<LiveResponse<VerifyAccountResponse>> sendVerification(String EmailAddressOrTelephone, String Code) {
        final MutableLiveData sendVerificationLiveResponse = new MutableLiveData<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("Code", Code);
        params.put("EmailAddressOrTelephone", EmailAddressOrTelephone);
        GlooAPI.get(VerifyAccountResponse.class, "users/register/code/verify", params, new AsyncResponse<VerifyAccountResponse>() {
            @Override
            public void taskSuccess(VerifyAccountResponse response) {
                MySession.saveUserLocally(response.User);
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response);
                sendVerificationLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendVerificationLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendVerificationLiveResponse.setValue(liveResponse);
            }
        });

        return sendVerificationLiveResponse;
    }

    /**
     * Sends the edited profile fields and photo. Unlike registration, the success path stores the
     * returned user as JSON through GlooAuthManager, not through MySession.
     */
    public LiveData<LiveResponse<UpdateProfileResponse>> sendUpdate(String FirstName, String LastName,
                                                                    String Telephone, String EmailAddress, String PhotoBase64) {
        final MutableLiveData sendResetLiveResponse = new MutableLiveData<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("FirstName", FirstName);
        params.put("LastName", LastName);
        params.put("Telephone", Telephone);
        params.put("EmailAddress", EmailAddress);
        params.put("PIN", "");
        params.put("PhotoBase64", PhotoBase64);
        GlooAPI.postRaw(UpdateProfileResponse.class, "users/profile/update", params, new AsyncResponse<UpdateProfileResponse>() {
            @Override
            public void taskSuccess(UpdateProfileResponse response) {
                // A new Gson instance turns the user into JSON, and the auth manager is updated
                // before the success value is set, so observers see the updated stored user.
                GlooAuthManager.updateUser(new Gson().toJson(response.User));
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        return sendResetLiveResponse;
    }

    /**
     * Sends all fourteen preference flags in one request. The caller has to pass a value for every
     * flag, because no earlier value is read from the preference LiveData fields here.
     */
    public LiveData<LiveResponse<UpdateProfileResponse>> sendPrefUpdate(boolean SMS,
                                                                        boolean Push, boolean Email, boolean OutBid,
                                                                        boolean AuctionWon, boolean AuctionClosingSoon,
                                                                        boolean AuctionLost, boolean AuctionStarted,
                                                                        boolean HotAuctions, boolean LifestyleTips,
                                                                        boolean NewListings, boolean SnipeAlert,
                                                                        boolean SponsoredAuctionStarted,
                                                                        boolean BoostedAuctionStarted) {
        final MutableLiveData sendResetLiveResponse = new MutableLiveData<>();
        HashMap<String, String> params = new HashMap<>();
        // Each boolean becomes text through string concatenation. For example, Email true gives
        // "true" and false gives "false". The map passed to get holds strings.
        params.put("Email", Email + "");
        params.put("Push", Push + "");
        params.put("SMS", SMS + "");
        params.put("OutBid", OutBid + "");
        params.put("AuctionClosingSoon", AuctionClosingSoon + "");
        params.put("AuctionWon", AuctionWon + "");
        params.put("AuctionLost", AuctionLost + "");
        params.put("AuctionStarted", AuctionStarted + "");
        params.put("HotAuctions", HotAuctions + "");
        params.put("LifestyleTips", LifestyleTips + "");
        params.put("NewListings", NewListings + "");
        params.put("SnipeAlert", SnipeAlert + "");
        params.put("SponsoredAuctionStarted", SponsoredAuctionStarted + "");
        params.put("BoostedAuctionStarted", BoostedAuctionStarted + "");

        // Success handling matches sendUpdate: the returned user is stored through GlooAuthManager
        // first, then the result is published.
        GlooAPI.get(UpdateProfileResponse.class, "users/profile/preferences/notifications/update", params, new AsyncResponse<UpdateProfileResponse>() {
            @Override
            public void taskSuccess(UpdateProfileResponse response) {
                GlooAuthManager.updateUser(new Gson().toJson(response.User));
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        return sendResetLiveResponse;
    }


    /**
     * Asks the server to send a code to the given address or number. No user is saved on success;
     * only the result is published.
     */
    public LiveData<LiveResponse<GenericResponse>> sendVerificationCode(String EmailAddressOrTelephone) {
        final MutableLiveData sendVerificationLiveResponse = new MutableLiveData<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("EmailAddressOrTelephone", EmailAddressOrTelephone);
        GlooAPI.get(GenericResponse.class, "users/verification/code/send", params, new AsyncResponse<GenericResponse>() {
            @Override
            public void taskSuccess(GenericResponse response) {
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response);
                sendVerificationLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendVerificationLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendVerificationLiveResponse.setValue(liveResponse);
            }
        });

        return sendVerificationLiveResponse;
    }

    /**
     * Loads the profile from users/me. The map is empty, but it is still passed to get.
     */
    public LiveData<LiveResponse<UpdateProfileResponse>> fetchProfile() {
        final MutableLiveData sendResetLiveResponse = new MutableLiveData<>();
        HashMap<String, String> params = new HashMap<>();

        GlooAPI.get(UpdateProfileResponse.class, "users/me", params, new AsyncResponse<UpdateProfileResponse>() {
            @Override
            public void taskSuccess(UpdateProfileResponse response) {
                GlooAuthManager.updateUser(new Gson().toJson(response.User));
                // This success result, and those of the payment methods below, is tagged with the
                // REFRESH channel through setDataChannel. The registration, verification and
                // update results are published without it.
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response).setDataChannel(LiveResponse.Channel.REFRESH);
                sendResetLiveResponse.setValue(liveResponse);
                // The static fee is written after setValue. An observer that reads it inside its
                // callback during that setValue still sees the value from before this response.
                SubscriptionPaymentFragment.SUBSCRIPTION_FEE_AMOUNT = response.SubscriptionFee;
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        return sendResetLiveResponse;
    }

    /**
     * Starts a registration payment transaction with no parameters. The TransactionResponse is
     * published as is and nothing is stored locally.
     */
    public LiveData<LiveResponse<TransactionResponse>> initEcocashPayment() {
        final MutableLiveData sendResetLiveResponse = new MutableLiveData<>();
        HashMap<String, String> params = new HashMap<>();

        GlooAPI.get(TransactionResponse.class, "transactions/registration/create", params, new AsyncResponse<TransactionResponse>() {
            @Override
            public void taskSuccess(TransactionResponse response) {
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response).setDataChannel(LiveResponse.Channel.REFRESH);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        return sendResetLiveResponse;
    }

    /**
     * Checks one transaction once. Polling again is up to the caller, who calls this method again
     * and observes each new LiveData it returns.
     */
    public LiveData<LiveResponse<TransactionResponsePoll>> pollEcoCashPayment(String TransactionId) {
        final MutableLiveData sendResetLiveResponse = new MutableLiveData<>();
        HashMap<String, String> params = new HashMap<>();
        // Concatenating with an empty string turns a null id into the text "null" instead of
        // leaving a null entry in the map.
        params.put("TransactionId", TransactionId + "");

        GlooAPI.get(TransactionResponsePoll.class, "transactions/ecocash/poll", params, new AsyncResponse<TransactionResponsePoll>() {
            @Override
            public void taskSuccess(TransactionResponsePoll response) {
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response).setDataChannel(LiveResponse.Channel.REFRESH);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        return sendResetLiveResponse;
    }


    /**
     * Starts a subscription payment for the given msisdn, passed through unchanged. As with the
     * other payment calls, success is tagged REFRESH and nothing is saved locally.
     */
    public LiveData<LiveResponse<TransactionResponse>> initEcocashSubscriptionPayment(String msisdn) {
        final MutableLiveData sendResetLiveResponse = new MutableLiveData<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", msisdn);

        GlooAPI.get(TransactionResponse.class, "transactions/subscription/create", params, new AsyncResponse<TransactionResponse>() {
            @Override
            public void taskSuccess(TransactionResponse response) {
                LiveResponse liveResponse = LiveResponse.getAPISuccess(response).setDataChannel(LiveResponse.Channel.REFRESH);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskFail(int status, APIErrorResponse error) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(status, error.Message);
                sendResetLiveResponse.setValue(liveResponse);
            }

            @Override
            public void taskError(String message) {
                LiveResponse liveResponse = LiveResponse.getAPIFail(message);
                sendResetLiveResponse.setValue(liveResponse);
            }
        });
        return sendResetLiveResponse;
    }


}
