/*
 * Stand-in for the app's backend, which can't be had: everything that asks for a payment
 * (registration, subscription, boost, purchase, promotion) and the mystery box (crazylistings).
 * EcoCash billing is not rebuilt: each create call gives a new transaction, and every poll answers
 * that the payment was not received. Nothing here marks a user or a listing paid.
 */
package standin;

import static standin.StandInServer.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.Store.Bid;
import standin.Store.CrazyListing;
import standin.Store.Listing;
import standin.Store.Transaction;
import standin.Store.User;

class PaymentsApi {
    private final Store s;

    PaymentsApi(Store store) {
        s = store;
    }

    void register(StandInServer server) {
        server.on("transactions/registration/create", true, r -> {
            if (r.user.RegistrationPaid) throw new ApiError(400, "Your registration fee is already paid");
            return obj("Transactions", s.transaction(0, r.user, 0, s.settings.RegistrationFee, "registration fee", r.user.Telephone));
        });
        server.on("transactions/subscription/create", true, r -> obj("Transactions",
                s.transaction(0, r.user, 0, s.settings.SubscriptionFee, "subscription", r.need("msisdn"))));
        // Polls never answer 403: a failed payment must not sign the user out.
        server.on("transactions/ecocash/poll", false, this::poll);
        server.on("transactions/poll", false, this::poll);
        server.on("listing/boost", true, r -> {
            Listing l = own(r);
            if (l.Type.Id == 4) throw new ApiError(400, "This listing is already boosted");
            Transaction t = s.transaction(0, r.user, l.Id, s.settings.BoostFee, "boost of listing " + l.Id, r.need("EcoCashNumber"));
            return obj("Listing", s.view(l, r.user), "Transactions", t);
        });
        server.on("listing/delivery/charges", true, r -> {
            s.listing(r.id("ListingId"));
            return obj("List", s.charges, "ZwlUsdRate", s.zwlUsdRate, "ZwlRandRate", s.zwlRandRate);
        });
        server.on("listing/purchase/create", true, this::purchase);
        server.on("listings/pay", true, r -> {
            Listing l = s.listing(r.id("ListingId"));
            if (l.Status.Id != 5 || l.CurrentBidder != r.user) throw new ApiError(400, "Only the winner of this auction can pay for it");
            return obj("Transaction", s.transaction(0, r.user, l.Id, l.CurrentBid, "payment for listing " + l.Id, r.user.Telephone));
        });
        server.on("promotedlistingcategories/list", false, r -> obj("List", s.promotedCategories));
        server.on("promotedlistings/create", true, r -> {
            Listing l = own(r);
            long categoryId = r.id("CategoryId");
            JsonObject category = s.promotedCategories.stream().filter(c -> c.get("Id").getAsLong() == categoryId)
                    .findFirst().orElseThrow(() -> new ApiError(400, "Please choose a promotion"));
            if (r.str("StartDate") != null && Store.ms(r.str("StartDate")) < 0) throw new ApiError(400, "The start date could not be read");
            return obj("Transaction", s.transaction(0, r.user, l.Id, category.get("Fee").getAsDouble(),
                    "promotion of listing " + l.Id, r.user.Telephone));
        });

        server.on("crazylistings/current", false, r -> r.page(s.crazyListings.values().stream()
                .filter(c -> Store.ms(c.EndDate) > Store.now())
                .sorted(Comparator.comparingLong(c -> Store.ms(c.EndDate))).collect(Collectors.toList())));
        server.on("crazylistings/detail", false, r -> {
            CrazyListing c = crazy(r);
            String feedback = null;
            if (Store.ms(c.EndDate) <= Store.now()) {
                feedback = "This mystery box has closed";
            } else if (r.user != null && s.bids.stream().anyMatch(b -> !b.settled && b.ListingId == c.Id && b.User == r.user)) {
                feedback = "Your bid is waiting for its EcoCash payment";
            }
            return obj("Listing", c, "Feedback", feedback);
        });
        server.on("crazylistings/bid/amount", true, r -> {
            CrazyListing c = openCrazy(r);
            double amount = r.num("Amount", 0);
            if (amount <= 0) throw new ApiError(400, "Please enter an amount");
            Bid b = s.newBid(c.Id, r.user, amount, c.currency);
            Transaction t = c.BidFee > 0 ? s.transaction(0, r.user, c.Id, c.BidFee, "mystery box bid " + b.Id, r.user.Telephone) : null;
            if (t == null) {
                b.settled = true;
                c.BidCount++;
            }
            return obj("Bid", b, "Transaction", t);
        });
        server.on("crazylistings/bid/time", true, r -> {
            CrazyListing c = openCrazy(r);
            int minutes = (int) r.num("Minutes", 0);
            if (minutes == 0) throw new ApiError(400, "Please set a number of minutes");
            Bid b = s.newBid(c.Id, r.user, 0, c.currency);
            b.minutes = minutes;
            double fee = Math.round(c.TimeFee * Math.abs(minutes) * 100) / 100.0;
            Transaction t = fee > 0 ? s.transaction(0, r.user, c.Id, fee, "mystery box time bid " + b.Id, r.user.Telephone) : null;
            if (t == null) {
                b.settled = true;
                c.EndDate = Store.iso(Math.max(Store.now(), Store.ms(c.EndDate) + minutes * 60000L));
            }
            return obj("Bid", b, "Transactions", t);
        });
        // Also the bid history of company listings, whose bids are paid the same way.
        server.on("crazylistings/bid/history", false, r -> {
            long id = r.id("ListingId");
            List<Object> list = s.bids.stream().filter(b -> b.settled && b.ListingId == id && b.minutes == 0)
                    .sorted(Comparator.comparingLong((Bid b) -> b.Id).reversed())
                    .map(b -> obj("User", b.User, "Date", b.DateCreated, "Amount", b.Amount, "Currency", b.Currency))
                    .collect(Collectors.toList());
            return r.page(list);
        });
    }

    private Object poll(Req r) {
        String id = r.str("TransactionId");
        if (id == null || id.equals("-1")) throw new ApiError(400, "There is no payment to check");
        if (!s.transactions.containsKey((long) r.num("TransactionId", 0))) throw new ApiError(404, "This payment was not found");
        throw new ApiError(402, "Payment not received. Please try again.");
    }

    private Listing own(Req r) {
        Listing l = s.listing(r.id("ListingId"));
        if (l.User != r.user) throw new ApiError(400, "This is not your listing");
        if (l.Status.Id != 1 && l.Status.Id != 2) throw new ApiError(400, "This listing has ended");
        return l;
    }

    private Object purchase(Req r) {
        Listing l = s.listing(r.id("ListingId"));
        User me = r.user;
        boolean buyNow = l.SellingType.Id == 2 && l.Status.Id == 2 && l.User != me;
        boolean won = l.Status.Id == 5 && l.CurrentBidder == me;
        if (!buyNow && !won) throw new ApiError(400, "This item can't be bought");
        if (buyNow) s.requireSubscription(me);
        JsonElement address = r.json("Address");
        double fee = address != null && address.isJsonObject() && address.getAsJsonObject().has("Fee")
                ? address.getAsJsonObject().get("Fee").getAsDouble() : 0;
        String msisdn = r.str("EcoCashNumber") != null ? r.str("EcoCashNumber") : me.Telephone;
        Transaction t = s.transaction(0, me, l.Id, (won ? l.CurrentBid : l.ReservePrice) + fee, "purchase of listing " + l.Id, msisdn);
        if (r.num("Gateway", 1) == 2) t.PaynowBrowserUrl = s.baseUrl + "/paynow?TransactionId=" + t.Id;
        l.FulfilmentType = (int) r.num("Fulfilment", 0);
        l.address = address;
        return obj("Listing", s.view(l, me), "Transactions", t);
    }

    private CrazyListing crazy(Req r) {
        CrazyListing c = s.crazyListings.get(r.id("ListingId"));
        if (c == null) throw new ApiError(404, "This mystery box no longer exists");
        return c;
    }

    private CrazyListing openCrazy(Req r) {
        CrazyListing c = crazy(r);
        long now = Store.now();
        if (Store.ms(c.StartDate) > now || Store.ms(c.EndDate) <= now) throw new ApiError(400, "This mystery box is not open for bids");
        return c;
    }
}
