/*
 * Stand-in for the app's backend, which can't be had: listings (browse lists, search, detail, add,
 * edit, delete, watching), bids, likes, questions, ratings, reports, companies and the home feed.
 */
package standin;

import static standin.StandInServer.obj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.StandInServer.ApiError;
import standin.StandInServer.Req;
import standin.Store.Bid;
import standin.Store.Listing;
import standin.Store.Question;
import standin.Store.Rating;
import standin.Store.User;

class ListingsApi {
    private static final Comparator<Listing> NEWEST = Comparator.comparingLong((Listing l) -> l.Id).reversed();
    private static final Comparator<Listing> ENDING = Comparator.comparingLong(l -> Store.ms(l.EndDate));
    private static final Comparator<Listing> HOT = Comparator.comparingInt((Listing l) -> l.BidCount + l.LikeCount).reversed();

    private final Store s;

    ListingsApi(Store store) {
        s = store;
    }

    private static boolean open(Listing l) {
        return l.Status.Id == 1 || l.Status.Id == 2;
    }

    private static boolean live(Listing l) {
        return l.Status.Id == 2;
    }

    /** Open listings of plain users; company listings show only under their company. */
    private static boolean publicOpen(Listing l) {
        return open(l) && l.companyId == 0;
    }

    private List<Listing> find(Predicate<Listing> filter, Comparator<Listing> order) {
        return s.listings.values().stream().filter(filter).sorted(order).collect(Collectors.toList());
    }

    private Map<String, Object> page(Req r, Predicate<Listing> filter, Comparator<Listing> order) {
        return r.page(s.views(find(filter, order), r.user));
    }

    private List<Object> top(Req r, Predicate<Listing> filter, Comparator<Listing> order) {
        return find(filter, order).stream().limit(10).map(l -> s.view(l, r.user)).collect(Collectors.toList());
    }

    void register(StandInServer server) {
        server.on("listings/search", false, this::search);
        server.on("listings/user/owner", true, r -> {
            boolean current = r.flag("Current");
            return page(r, l -> l.User == r.user && open(l) == current, NEWEST);
        });
        server.on("listings/user/bidding", true, r -> page(r, l -> live(l) && s.bids.stream()
                .anyMatch(b -> b.settled && b.ListingId == l.Id && b.User == r.user), NEWEST));
        server.on("listings/user/watching", true, r -> {
            List<Listing> list = s.watched(r.user).stream().map(s.listings::get).collect(Collectors.toList());
            Collections.reverse(list);
            return r.page(s.views(list, r.user));
        });
        server.on("listings/user/won", true, r -> page(r, l -> l.Status.Id == 5 && l.CurrentBidder == r.user, NEWEST));
        server.on("listings/ending/soon", false, r -> {
            long type = (long) r.num("SellingType", 0);
            return page(r, l -> live(l) && l.companyId == 0 && (type == 0 || l.SellingType.Id == type), ENDING);
        });
        server.on("listings/new", false, r -> page(r, ListingsApi::publicOpen, NEWEST));
        server.on("listings/hot", false, r -> page(r, l -> publicOpen(l) && live(l) && l.BidCount + l.LikeCount > 0, HOT));
        server.on("listings/snipe", false, r -> page(r, l -> publicOpen(l) && live(l) && l.SellingType.Id == 1
                && Store.ms(l.EndDate) - Store.now() < 3600000L, ENDING));
        server.on("listings/sponsored", false, r -> page(r, l -> publicOpen(l) && l.Type.Id == 3, NEWEST));
        server.on("listings/boosted", false, r -> page(r, l -> publicOpen(l) && l.Type.Id == 4, NEWEST));
        server.on("listings/auctions", false, r -> page(r, l -> publicOpen(l) && l.SellingType.Id == 1, NEWEST));
        server.on("listings/classifieds", false, r -> page(r, l -> publicOpen(l) && l.SellingType.Id == 2, NEWEST));
        server.on("listings/detail", false, this::detail);
        server.on("home/v2/list", false, r -> obj(
                "PrivateListings", top(r, l -> open(l) && l.companyId != 0, NEWEST),
                "Sponsored", top(r, l -> publicOpen(l) && l.Type.Id == 3, NEWEST),
                "Boosted", top(r, l -> publicOpen(l) && l.Type.Id == 4, NEWEST),
                "Hot", top(r, l -> publicOpen(l) && live(l) && l.BidCount + l.LikeCount > 0, HOT),
                "Soon", top(r, l -> publicOpen(l) && live(l), ENDING),
                "New", top(r, ListingsApi::publicOpen, NEWEST),
                "Promos", s.promos,
                "SponsoredTitle", s.sponsoredTitle,
                "PromotedListings", top(r, l -> publicOpen(l) && l.Promoted, NEWEST)));
        server.on("companies/list", false, r -> r.page(s.companies));

        server.on("listings/add", true, this::add);
        server.on("listings/edit", true, this::edit);
        server.on("listings/delete", true, r -> {
            Listing l = editable(r, r.id("ListingId"));
            s.removeListing(l);
            return obj();
        });
        // Watching comes through the app's deferred queue, which re-sends failures: a listing
        // already gone is no failure.
        server.on("listings/watching/add", true, r -> {
            if (s.listings.containsKey(r.id("ListingId"))) s.watched(r.user).add(r.id("ListingId"));
            return obj();
        });
        server.on("listings/watching/remove", true, r -> {
            s.watched(r.user).remove(r.id("ListingId"));
            return obj();
        });
        server.on("listing/confirm/receipt", true, r -> {
            Listing l = s.listing(r.id("ListingId"));
            if (l.Status.Id != 5 || l.CurrentBidder != r.user) throw new ApiError(400, "Only the buyer can confirm receipt");
            l.received = true;
            return obj("Listing", s.view(l, r.user));
        });
        server.on("reports/create", true, r -> {
            Listing l = s.listing(r.id("ListingId"));
            s.reports.add(obj("ListingId", l.Id, "UserId", r.id("UserId"), "Comments", r.text("Comments"), "By", r.user.Id));
            Store.log("report on listing " + l.Id + " against user " + r.id("UserId") + ": " + r.text("Comments"));
            return obj("Listing", s.view(l, r.user));
        });

        server.on("listings/bid/place", true, this::bid);
        server.on("listings/bid/history", false, r -> {
            long id = r.id("ListingId");
            List<Bid> list = s.bids.stream().filter(b -> b.settled && b.ListingId == id && b.minutes == 0)
                    .sorted(Comparator.comparingLong((Bid b) -> b.Id).reversed()).collect(Collectors.toList());
            return r.page(list);
        });
        server.on("listings/like", true, this::like);
        server.on("listings/likes", false, r -> {
            List<Object> likers = new ArrayList<>();
            s.likers(r.id("ListingId")).forEach((userId, date) -> {
                User u = s.users.get(userId);
                likers.add(0, obj("Id", u.Id, "Title", u.FirstName + " " + u.LastName, "FirstName", u.FirstName,
                        "LastName", u.LastName, "FacebookAvatar", u.FacebookAvatar, "Photo", u.Photo, "DateCreated", date));
            });
            return r.page(likers);
        });
        server.on("listings/questions", false, r -> r.page(questions(r.id("ListingId"))));
        server.on("listings/questions/submit", true, r -> {
            Listing l = s.listing(r.id("ListingId"));
            Question q = new Question();
            q.Id = s.nextId();
            q.ListingId = l.Id;
            q.User = r.user;
            q.Question = r.need("Question");
            q.DateCreated = Store.iso(Store.now());
            s.questions.add(q);
            if (l.User != r.user) s.alert(l.User, 5, "New question", q.Question, l);
            return obj("Question", q);
        });
        server.on("listings/questions/answer", true, r -> {
            long id = r.id("Id");
            Question q = s.questions.stream().filter(x -> x.Id == id).findFirst()
                    .orElseThrow(() -> new ApiError(404, "This question no longer exists"));
            Listing l = s.listing(q.ListingId);
            if (l.User != r.user) throw new ApiError(400, "Only the seller can answer this question");
            q.Answer = r.need("Answer");
            if (q.User != r.user) s.alert(q.User, 5, "Message", q.Answer, l);
            return obj("Listing", s.view(l, r.user));
        });
        server.on("ratings/list", false, r -> {
            long userId = r.id("UserId");
            List<Rating> list = s.ratings.stream().filter(x -> x.toUserId == userId).collect(Collectors.toList());
            Collections.reverse(list);
            return r.page(list);
        });
        server.on("ratings/add", true, this::rate);
    }

    private List<Question> questions(long listingId) {
        return s.questions.stream().filter(q -> q.ListingId == listingId)
                .sorted(Comparator.comparingLong((Question q) -> q.Id).reversed()).collect(Collectors.toList());
    }

    private boolean rated(Listing l, User u) {
        return s.ratings.stream().anyMatch(x -> x.listingId == l.Id && x.User == u);
    }

    private Object search(Req r) {
        String query = r.text("Query").toLowerCase();
        long category = (long) r.num("CategoryId", 0);
        long company = (long) r.num("CompanyId", 0);
        long type = (long) r.num("SellingType", 0);
        return page(r, l -> open(l) && l.companyId == company
                && (category == 0 || (l.Category != null && (l.Category.Id == category
                        || String.valueOf(category).equals(l.Category.ParentId))))
                && (type == 0 || l.SellingType.Id == type)
                && (query.isEmpty() || (l.Title + " " + l.Description).toLowerCase().contains(query)), NEWEST);
    }

    private Object detail(Req r) {
        Listing l = s.listing(r.id("ListingId"));
        List<Question> all = questions(l.Id);
        User me = r.user;
        boolean prompt = me != null && l.Status.Id == 5 && (me == l.User || me == l.CurrentBidder) && !rated(l, me);
        String feedback = null;
        if (me != null && s.bids.stream().anyMatch(b -> !b.settled && b.ListingId == l.Id && b.User == me)) {
            feedback = "Your bid is waiting for its EcoCash payment";
        }
        return obj("Listing", s.view(l, me), "RecentQuestions", all.subList(0, Math.min(3, all.size())),
                "QuestionCount", all.size(), "PromptRating", prompt, "Feedback", feedback);
    }

    /** Fills a listing from an add or edit request. */
    private void fill(Listing l, Req r, String durationKey) {
        l.Title = r.need("Title");
        l.Description = r.text("Description");
        l.Location = r.text("Location");
        l.Latitude = r.num("Latitude", 0);
        l.Longitude = r.num("Longitude", 0);
        l.Currency = r.str("Currency") == null ? "$" : r.str("Currency");
        l.ReservePrice = r.num("ReservePrice", 0);
        l.StartingPrice = r.num("StartingPrice", 0);
        l.Category = s.categories.get((long) r.num("CategoryId", 0));
        if (l.Category == null) throw new ApiError(400, "Please choose a category");
        // Auctions give 60, 180, 360 or 720 in DurationMinutes, or 1, 3 or 5 days; buy-now
        // listings give days.
        int minutes = l.SellingType.Id == 1 ? (int) r.num("DurationMinutes", 0) : 0;
        int days = minutes > 0 ? 0 : (int) r.num(durationKey, 0);
        if (minutes <= 0 && days <= 0) throw new ApiError(400, "Please choose a duration");
        l.DurationMinutes = minutes;
        l.Duration = days;
        String start = r.str("StartDate");
        if (start != null && Store.ms(start) < 0) throw new ApiError(400, "The start date could not be read");
        l.StartDate = start;
        l.EndDate = null;
    }

    private Object add(Req r) {
        s.requireSubscription(r.user);
        long type = (long) r.num("SellingType", 0);
        if (type != 1 && type != 2) throw new ApiError(400, "Please choose auction or buy now");
        Listing l = new Listing();
        l.SellingType = Store.sellingType(type);
        fill(l, r, type == 1 ? "Duration" : "DurationDays");
        l.Photos = s.photos(r.json("Photos"), List.of());
        l.BannerImage = s.photo(r.json("BannerImage"), List.of());
        s.addListing(r.user, l);
        return obj("Listing", s.view(l, r.user), "BoostFee", s.settings.BoostFee);
    }

    /** The caller's own listing, while it may still be changed: not started, or live with no bids. */
    private Listing editable(Req r, long id) {
        Listing l = s.listing(id);
        if (l.User != r.user) throw new ApiError(400, "This is not your listing");
        if (!(l.Status.Id == 1 || (l.Status.Id == 2 && l.BidCount == 0))) {
            throw new ApiError(400, "A listing can't be changed once it has bids or has ended");
        }
        return l;
    }

    private Object edit(Req r) {
        Listing l = editable(r, r.id("Id"));
        fill(l, r, "Duration");
        if (r.json("Photos") != null) l.Photos = s.photos(r.json("Photos"), l.Photos);
        if (r.json("BannerImage") != null) l.BannerImage = s.photo(r.json("BannerImage"), l.BannerImage == null ? List.of() : List.of(l.BannerImage));
        if (l.Photos.isEmpty()) l.Photos.add(s.placeholderPhoto(l.Title));
        s.schedule(l);
        return obj("Listing", s.view(l, r.user), "BoostFee", s.settings.BoostFee);
    }

    private Object bid(Req r) {
        Listing l = s.listing(r.id("ListingId"));
        double amount = r.num("Amount", 0);
        if (l.SellingType.Id != 1) throw new ApiError(400, "This listing is sold at a fixed price");
        if (l.Status.Id != 2) throw new ApiError(400, "This auction is not open for bids");
        if (l.User == r.user) throw new ApiError(400, "You can't bid on your own listing");
        s.requireSubscription(r.user);
        if (l.BidCount == 0 ? amount < l.StartingPrice || amount <= 0 : amount <= l.CurrentBid || amount < l.CurrentBid + l.BidIncrement) {
            throw new ApiError(400, l.BidCount == 0 ? "Your bid must be at least " + l.Currency + l.StartingPrice
                    : "Your bid must be more than " + l.Currency + l.CurrentBid);
        }
        Bid b = s.newBid(l.Id, r.user, amount, l.Currency);
        if (l.companyId != 0) {
            // A bid on a company listing is paid through EcoCash; the app polls it by the bid's id.
            s.transaction(b.Id, r.user, l.Id, amount, "bid on company listing " + l.Id, r.user.Telephone);
        } else {
            s.applyBid(l, b);
        }
        return obj("Bid", b);
    }

    private Object like(Req r) {
        Listing l = s.listing(r.id("ListingId"));
        Map<Long, String> likers = s.likers(l.Id);
        String now = Store.iso(Store.now());
        if (likers.remove(r.user.Id) == null) likers.put(r.user.Id, now);
        l.LikeCount = likers.size();
        return obj("Like", obj("Id", s.nextId(), "User", r.user, "Listing", s.view(l, r.user), "DateCreated", now, "LastModified", now));
    }

    private Object rate(Req r) {
        Listing l = s.listing(r.id("ListingId"));
        User me = r.user;
        if (l.Status.Id != 5 || (me != l.User && me != l.CurrentBidder)) {
            throw new ApiError(400, "Only the buyer and the seller of a sold item can rate each other");
        }
        if (rated(l, me)) throw new ApiError(400, "You have already rated this sale");
        double stars = r.num("Rating", 0);
        if (stars < 1 || stars > 5) throw new ApiError(400, "Please give 1 to 5 stars");
        User other = me == l.User ? l.CurrentBidder : l.User;
        Rating rating = new Rating();
        rating.User = me;
        rating.Stars = stars;
        rating.Comments = r.str("Comment") != null ? r.str("Comment") : r.text("Comments");
        rating.DateCreated = Store.iso(Store.now());
        rating.listingId = l.Id;
        rating.toUserId = other.Id;
        s.ratings.add(rating);
        other.AverageRating = (other.AverageRating * other.RatingCount + stars) / (other.RatingCount + 1);
        other.RatingCount++;
        return obj("Message", "Thank you for your rating");
    }
}
