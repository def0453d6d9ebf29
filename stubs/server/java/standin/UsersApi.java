/*
 * Stand-in for the app's backend, which can't be had: accounts (register, sign-in, verification
 * codes, PIN change, profile, terms, free trial), notifications, and the fixed data (categories,
 * FAQs, settings, terms, app version, server time).
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.Store.Alert;
import standin.Store.User;

/**
 * Maps the account, notification and fixed-data routes onto handlers through server.on; routes
 * registered with true read r.user without a null check. Handlers read request fields through Req,
 * change the shared Store and return objects for the server to send. Registration, verification
 * and PIN change go through Store.sendCode and checkCode, and checkCode clears the code once it
 * matches, so each code works only once. Login, Facebook sign-in, register, verify and changePin
 * each hand out a fresh token through Store.signIn.
 */
class UsersApi {
    private final Store s;

    UsersApi(Store store) {
        s = store;
    }

    void register(StandInServer server) {
        server.on("users/login", false, this::login);
        server.on("users/facebook", false, this::facebook);
        server.on("users/register", false, this::register);
        server.on("users/register/code/verify", false, this::verify);
        server.on("users/verification/code/send", false, r -> {
            s.sendCode(account(r));
            return obj();
        });
        server.on("users/pin/change", false, this::changePin);
        server.on("users/me", true, r -> profile(r.user));
        server.on("users/profile/update", true, this::update);
        server.on("users/profile/preferences/notifications/update", true, r -> {
            for (String key : Store.PREFS) {
                if (r.str(key) != null) r.user.NotificationPreferences.put(key, r.flag(key));
            }
            return profile(r.user);
        });
        server.on("users/device/register", true, r -> {
            r.user.devices.add(r.need("Token"));
            return obj();
        });
        server.on("users/terms", false, r -> obj("AcceptTerms", r.user != null && r.user.AcceptTerms,
                "Terms", r.flag("Html") ? s.terms : s.terms.replaceAll("<[^>]*>", "")));
        server.on("users/terms/accept", true, r -> {
            r.user.AcceptTerms = true;
            return obj("Message", "Thank you for accepting the terms and conditions");
        });
        server.on("users/trial/start", true, this::startTrial);

        server.on("notifications/list", true, r -> r.page(mine(r.user).stream()
                .sorted(Comparator.comparingLong((Alert a) -> a.Id).reversed())
                .map(a -> {
                    JsonObject json = s.gson.toJsonTree(a).getAsJsonObject();
                    json.add("Listing", s.view(s.listings.get(a.listingId), r.user));
                    return json;
                }).collect(Collectors.toList())));
        // These four come through the app's deferred queue, which re-sends failures: an alert
        // already gone is no failure.
        server.on("notifications/read", true, r -> {
            long id = r.id("NotificationId");
            mine(r.user).stream().filter(a -> a.Id == id).forEach(a -> a.Status = new Store.Ref(2, "Read"));
            return obj();
        });
        server.on("notifications/delete", true, r -> {
            long id = r.id("NotificationId");
            s.alerts.removeIf(a -> a.Id == id && a.UserId == r.user.Id);
            return obj();
        });
        server.on("notifications/clear", true, r -> {
            s.alerts.removeIf(a -> a.UserId == r.user.Id);
            return obj();
        });
        server.on("notifications/unread/count", true, r ->
                obj("Count", mine(r.user).stream().filter(a -> a.Status.Id == 1).count()));

        server.on("categories/v2/list", false, r -> obj("List", new ArrayList<>(s.categories.values())));
        server.on("faqs/list", false, r -> r.page(s.faqs));
        server.on("faqs/contact", false, r -> {
            s.messages.add(obj("Message", r.need("Message"), "UserId", r.user == null ? null : r.user.Id));
            Store.log("contact message: " + r.need("Message"));
            return obj("Message", "Thank you, your message has been sent");
        });
        server.on("system/settings", false, r -> s.settings);
        server.on("system/terms", false, r -> obj("Terms", s.terms, "Date", s.termsDate));
        server.on("system/time", false, r -> obj("Date", Store.iso(Store.now())));
        server.on("apps/current", false, r -> obj("App", s.version));
        server.on("counter/hit", false, r -> {
            s.hits.merge(r.need("Event"), 1, Integer::sum);
            return obj();
        });
    }

    private List<Alert> mine(User u) {
        return s.alerts.stream().filter(a -> a.UserId == u.Id).collect(Collectors.toList());
    }

    private Map<String, Object> profile(User u) {
        return obj("User", u, "RegistrationFee", s.settings.RegistrationFee, "SubscriptionFee", s.settings.SubscriptionFee,
                "BoostFee", s.settings.BoostFee, "SponsoredListingFee", s.settings.SponsoredListingFee);
    }

    private User account(Req r) {
        String key = r.need("EmailAddressOrTelephone");
        User u = s.findUser(key);
        if (u == null) throw new ApiError(404, "No account was found for " + key);
        return u;
    }

    private void checkCode(User u, Req r) {
        if (u.verificationCode == null || !u.verificationCode.equals(r.need("Code"))) {
            throw new ApiError(400, "The verification code is not correct");
        }
        u.verificationCode = null;
    }

    private Object login(Req r) {
        User u = s.findUser(r.need("Telephone"));
        if (u == null || u.pin == null || !u.pin.equals(r.need("PIN"))) {
            throw new ApiError(401, "The phone number, email address or PIN is not correct");
        }
        // Unpaid and unverified accounts sign in too: the app sends them to the payment and the
        // verification steps.
        return obj("Auth", obj("User", s.signIn(u), "RegistrationFee", s.settings.RegistrationFee));
    }

    private Object facebook(Req r) {
        String facebookId = r.need("facebookid");
        r.need("facebookaccesstoken");
        User u = s.users.values().stream().filter(x -> facebookId.equals(x.facebookId)).findFirst().orElse(null);
        if (u == null) throw new ApiError(404, "User does not exist");
        return obj("Auth", obj("User", s.signIn(u), "RegistrationFee", s.settings.RegistrationFee));
    }

    private Object register(Req r) {
        String telephone = r.need("Telephone");
        String email = r.text("EmailAddress");
        String facebookId = r.str("FacebookId");
        String pin = facebookId == null ? r.need("PIN") : null;
        if (s.findUser(telephone) != null || (!email.isEmpty() && s.findUser(email) != null)) {
            throw new ApiError(409, "An account with this phone number or email address already exists");
        }
        if (facebookId != null && s.users.values().stream().anyMatch(x -> facebookId.equals(x.facebookId))) {
            throw new ApiError(409, "This Facebook account is already registered");
        }
        String first = r.need("FirstName");
        String last = r.need("LastName");
        User u = s.newUser();
        u.FirstName = first;
        u.LastName = last;
        u.Telephone = telephone;
        u.EmailAddress = email;
        u.pin = pin;
        u.facebookId = facebookId;
        u.FacebookAvatar = r.str("FacebookAvatar");
        if (!r.text("PhotoBase64").isEmpty()) u.Photo = s.savePhoto(r.text("PhotoBase64"), null);
        s.sendCode(u);
        return obj("User", s.signIn(u), "RegistrationFee", s.settings.RegistrationFee);
    }

    private Object verify(Req r) {
        User u = account(r);
        checkCode(u, r);
        u.Status = 2;
        return obj("User", s.signIn(u));
    }

    private Object changePin(Req r) {
        User u = account(r);
        checkCode(u, r);
        u.pin = r.need("PIN");
        return obj("User", s.signIn(u), "RegistrationFee", s.settings.RegistrationFee);
    }

    private Object update(Req r) {
        User u = r.user;
        String telephone = r.text("Telephone");
        String email = r.text("EmailAddress");
        User other = s.findUser(telephone);
        User otherEmail = email.isEmpty() ? null : s.findUser(email);
        if ((other != null && other != u) || (otherEmail != null && otherEmail != u)) {
            throw new ApiError(409, "Another account uses this phone number or email address");
        }
        if (!r.text("FirstName").isEmpty()) u.FirstName = r.text("FirstName");
        if (!r.text("LastName").isEmpty()) u.LastName = r.text("LastName");
        if (!telephone.isEmpty()) u.Telephone = telephone;
        if (!email.isEmpty()) u.EmailAddress = email;
        if (!r.text("PIN").isEmpty()) u.pin = r.text("PIN");
        if (!r.text("PhotoBase64").isEmpty()) u.Photo = s.savePhoto(r.text("PhotoBase64"), null);
        return profile(u);
    }

    /** The free trial its screen promises: FreeDays of access, once per user, after the terms. */
    private Object startTrial(Req r) {
        User u = r.user;
        if (!u.AcceptTerms) throw new ApiError(400, "Please accept the terms and conditions first");
        if (u.trialEnds > 0) throw new ApiError(400, "Your free trial has already been used");
        if (Store.PAID.equals(u.SubscriptionStatus)) throw new ApiError(400, "Your subscription is already active");
        u.trialEnds = Store.now() + s.settings.FreeDays * 86400000L;
        u.onTrial = true;
        u.SubscriptionStatus = Store.PAID;
        Store.log("free trial of " + s.settings.FreeDays + " days started for user " + u.Id);
        return profile(u);
    }
}
