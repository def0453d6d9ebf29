/*
 * Stand-in for the app's backend, which can't be had: the in-memory data of the stand-in server.
 * Public fields in PascalCase are the JSON the app reads; transient fields stay on the server.
 * Categories, FAQs, terms, settings and the other fixed data come from seed.json beside this file.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import standin.StandInServer.ApiError;

public class Store {
    /** User.SubscriptionStatus values, as the app's SubscriptionStatus enum names them. */
    public static final String NONE = "None", PENDING = "Pending", PAID = "Paid",
            INSUFFICIENT_FUNDS = "InsufficientFunds", PAYMENT_PENDING = "PaymentPending";
    static final String[] PREFS = {"Email", "Push", "SMS", "OutBid", "AuctionClosingSoon", "AuctionWon",
            "AuctionLost", "AuctionStarted", "HotAuctions", "LifestyleTips", "NewListings", "SnipeAlert",
            "SponsoredAuctionStarted", "BoostedAuctionStarted"};

    public static class Ref {
        public long Id;
        public String Title;

        public Ref(long id, String title) {
            Id = id;
            Title = title;
        }
    }

    public static class Photo {
        public long Id;
        public String Title, Thumb, Zoom;
    }

    public static class Category {
        public long Id;
        public String Title, Icon, ParentId, LastModified, DateCreated;
    }

    public static class User {
        public long Id;
        public String FirstName, LastName, Telephone, EmailAddress, FacebookAvatar, DateCreated;
        /** 1 = not verified yet, 2 = verified. */
        public int Status = 1, RatingCount;
        public double AverageRating;
        public boolean RegistrationPaid, Verified, AcceptTerms;
        public String SubscriptionStatus = NONE;
        public Photo Photo;
        public Map<String, Boolean> NotificationPreferences = new LinkedHashMap<>();
        public transient String pin, facebookId, verificationCode;
        /** End of the free trial in epoch ms; 0 while the trial was never started. */
        public transient long trialEnds;
        transient boolean onTrial;
        public final transient Set<String> devices = new LinkedHashSet<>();
    }

    public static class Listing {
        public long Id;
        public String Title, Description, Location, Currency = "$", DateCreated, StartDate, EndDate, BoostDescription;
        public double Latitude, Longitude, StartingPrice, ReservePrice, CurrentBid, BidIncrement;
        /** Days, or 0 when DurationMinutes holds the length of a short auction. */
        public int Duration, DurationMinutes, BidCount, LikeCount, FulfilmentType, PaymentStatus;
        public boolean Promoted, BuyItNow;
        public Ref SellingType, Type, Status;
        public Category Category;
        public User User, CurrentBidder;
        public List<Photo> Photos = new ArrayList<>();
        public Photo BannerImage;
        public Map<String, String> BoostItem;
        /** The company selling it, 0 for a listing of a plain user. */
        public transient long companyId;
        transient JsonElement address;
        transient boolean received;
    }

    public static class Bid {
        public long Id, ListingId;
        public User User;
        public double Amount, MaximumAmount;
        public String Currency, DateCreated;
        /** False while the bid waits for a payment (company and mystery-box bids). */
        transient boolean settled;
        /** Minutes of a mystery-box time bid, 0 for an amount bid. */
        transient int minutes;
    }

    public static class Question {
        public long Id, ListingId;
        public User User;
        public String Question, Answer, DateCreated;
    }

    public static class Rating {
        public User User;
        public double Stars;
        public String Comments, DateCreated;
        transient long listingId, toUserId;
    }

    public static class Alert {
        public long Id, UserId;
        public String Title, Message, DateCreated;
        public Ref Type, Status;
        transient long listingId;
    }

    public static class Transaction {
        public long Id, ListingId;
        public String DateCreated, ClientCorrelator, EcoCashReference, ServerReference, PaynowBrowserUrl;
        public double Amount;
        public User User;
        transient String purpose;
    }

    public static class CrazyListing {
        public long Id;
        public String Title, Description, StartDate, EndDate;
        public int BidCount;
        public double TimeFee, BidFee;
        public List<Photo> Photos = new ArrayList<>();
        transient String currency = "ZWL$";
    }

    public static class Settings {
        public double RegistrationFee, BoostFee, SponsoredListingFee, SubscriptionFee;
        public int SubscriptionDays, FreeDays;
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final String baseUrl;
    private long nextId = 1000;
    private final Random random = new Random();
    private byte[] placeholder;

    public final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    public final Map<Long, Listing> listings = new LinkedHashMap<>();
    final List<Bid> bids = new ArrayList<>();
    final Map<Long, Map<Long, String>> likes = new HashMap<>();
    final Map<Long, Set<Long>> watching = new HashMap<>();
    final List<Question> questions = new ArrayList<>();
    final List<Rating> ratings = new ArrayList<>();
    final List<Alert> alerts = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>(), messages = new ArrayList<>();
    final Map<Long, Transaction> transactions = new HashMap<>();
    final Map<Long, byte[]> media = new HashMap<>();
    final Map<String, Integer> hits = new HashMap<>();
    public final Map<Long, CrazyListing> crazyListings = new LinkedHashMap<>();

    // From seed.json
    public final Map<Long, Category> categories = new LinkedHashMap<>();
    List<JsonObject> faqs, companies, promos, promotedCategories, charges;
    Settings settings;
    public JsonObject version;
    String terms, termsDate, sponsoredTitle;
    double zwlUsdRate, zwlRandRate;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        loadSeed();
    }

    static void log(String message) {
        System.out.println("[standin] " + message);
    }

    long nextId() {
        return nextId++;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    public static String iso(long ms) {
        return Instant.ofEpochMilli(ms).truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** Epoch ms of an ISO date, -1 when it can't be read. */
    static long ms(String iso) {
        try {
            return OffsetDateTime.parse(iso).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static Ref status(int id) {
        String[] titles = {"", "Scheduled", "Live", "Closed", "Reserve not met", "Sold"};
        return new Ref(id, titles[id]);
    }

    public static Ref sellingType(long id) {
        return new Ref(id, id == 1 ? "Auction" : "Buy now");
    }

    public static Ref listingType(long id) {
        return new Ref(id, id == 3 ? "Sponsored" : id == 4 ? "Boosted" : "Standard");
    }

    // ------------------------------------------------------------------ users

    User newUser() {
        User u = new User();
        u.Id = nextId();
        u.DateCreated = iso(now());
        for (String key : PREFS) {
            u.NotificationPreferences.put(key, true);
        }
        users.put(u.Id, u);
        return u;
    }

    /** Finds a user by email address (any case) or telephone number (the same last nine digits). */
    public synchronized User findUser(String phoneOrEmail) {
        if (phoneOrEmail == null || phoneOrEmail.trim().isEmpty()) return null;
        String key = phoneOrEmail.trim();
        String digits = key.replaceAll("\\D", "");
        for (User u : users.values()) {
            if (key.equalsIgnoreCase(u.EmailAddress)) return u;
            String tel = u.Telephone == null ? "" : u.Telephone.replaceAll("\\D", "");
            if (!key.contains("@") && !digits.isEmpty() && !tel.isEmpty() && (tel.equals(digits)
                    || (tel.length() >= 9 && digits.length() >= 9 && tel.endsWith(digits.substring(digits.length() - 9))))) {
                return u;
            }
        }
        return null;
    }

    User byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Hands out a fresh token and gives the user's JSON with it as AuthToken. */
    JsonObject signIn(User u) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        JsonObject json = gson.toJsonTree(u).getAsJsonObject();
        json.addProperty("AuthToken", token);
        return json;
    }

    /** Makes a new verification code and "sends" it: SMS is not rebuilt, so it goes to the log. */
    void sendCode(User u) {
        u.verificationCode = String.format("%06d", random.nextInt(1000000));
        log("verification code for " + u.Telephone + " / " + u.EmailAddress + ": " + u.verificationCode);
    }

    void requireSubscription(User u) {
        if (!PAID.equals(u.SubscriptionStatus)) {
            throw new ApiError(402, "You need an active subscription to do this");
        }
    }

    // ------------------------------------------------------------------ listings

    /** Adds a listing for its owner: fills the id, dates, defaults and status. */
    public synchronized Listing addListing(User owner, Listing l) {
        l.Id = nextId();
        l.User = owner;
        l.DateCreated = iso(now());
        if (l.SellingType == null) l.SellingType = sellingType(1);
        if (l.Type == null) l.Type = listingType(1);
        if (l.Photos == null) l.Photos = new ArrayList<>();
        if (l.Photos.isEmpty()) l.Photos.add(placeholderPhoto(l.Title));
        schedule(l);
        listings.put(l.Id, l);
        return l;
    }

    /** Sets StartDate (now if unset), EndDate (from the duration if unset) and the status they give. */
    void schedule(Listing l) {
        long start = l.StartDate == null ? now() : ms(l.StartDate);
        l.StartDate = iso(start);
        if (l.EndDate == null) {
            long length = l.DurationMinutes > 0 ? l.DurationMinutes * 60000L : Math.max(l.Duration, 1) * 86400000L;
            l.EndDate = iso(start + length);
        }
        l.BuyItNow = l.SellingType.Id == 2;
        l.Status = status(start > now() ? 1 : 2);
    }

    void removeListing(Listing l) {
        listings.remove(l.Id);
        alerts.removeIf(a -> a.listingId == l.Id);
        questions.removeIf(q -> q.ListingId == l.Id);
        likes.remove(l.Id);
        watching.values().forEach(set -> set.remove(l.Id));
    }

    Listing listing(long id) {
        Listing l = listings.get(id);
        if (l == null) throw new ApiError(404, "This listing no longer exists");
        return l;
    }

    Set<Long> watched(User u) {
        return watching.computeIfAbsent(u.Id, k -> new LinkedHashSet<>());
    }

    Map<Long, String> likers(long listingId) {
        return likes.computeIfAbsent(listingId, k -> new LinkedHashMap<>());
    }

    /** The listing as the caller sees it. */
    JsonObject view(Listing l, User me) {
        JsonObject json = gson.toJsonTree(l).getAsJsonObject();
        json.addProperty("Watching", me != null && watched(me).contains(l.Id));
        json.addProperty("Liked", me != null && likers(l.Id).containsKey(me.Id));
        json.addProperty("RatingCount", l.User.RatingCount);
        json.addProperty("AverageRating", Math.round(l.User.AverageRating));
        return json;
    }

    List<JsonObject> views(List<Listing> list, User me) {
        return list.stream().map(l -> view(l, me)).collect(Collectors.toList());
    }

    Bid newBid(long listingId, User u, double amount, String currency) {
        Bid b = new Bid();
        b.Id = nextId();
        b.ListingId = listingId;
        b.User = u;
        b.Amount = amount;
        b.MaximumAmount = amount;
        b.Currency = currency;
        b.DateCreated = iso(now());
        bids.add(b);
        return b;
    }

    /** Makes a settled bid the listing's current bid and tells the seller and the outbid bidder. */
    void applyBid(Listing l, Bid b) {
        User previous = l.CurrentBidder;
        b.settled = true;
        l.CurrentBid = b.Amount;
        l.CurrentBidder = b.User;
        l.BidCount++;
        if (previous != null && previous != b.User) {
            alert(previous, 2, "You have been outbid", "Someone bid " + l.Currency + b.Amount + " on " + l.Title, l);
        }
        alert(l.User, 1, "New bid!", b.User.FirstName + " bid " + l.Currency + b.Amount + " on " + l.Title, l);
    }

    // ------------------------------------------------------------------ alerts, time

    void alert(User to, int type, String title, String message, Listing l) {
        String[] types = {"", "New bid", "Outbid", "Won", "Lost", "Question", "Auction complete"};
        Alert a = new Alert();
        a.Id = nextId();
        a.UserId = to.Id;
        a.Title = title;
        a.Message = message;
        a.DateCreated = iso(now());
        a.Type = new Ref(type, type < types.length ? types[type] : "Reserve not met");
        a.Status = new Ref(1, "Unread");
        a.listingId = l.Id;
        alerts.add(a);
    }

    /** Moves time on: starts and closes listings when their dates come, ends free trials. */
    void tick() {
        long now = now();
        for (User u : users.values()) {
            if (u.onTrial && now >= u.trialEnds) {
                u.onTrial = false;
                if (PAID.equals(u.SubscriptionStatus)) u.SubscriptionStatus = PENDING;
                log("free trial ended for user " + u.Id);
            }
        }
        for (Listing l : listings.values()) {
            if (l.Status.Id == 1 && ms(l.StartDate) <= now) l.Status = status(2);
            if (l.Status.Id == 2 && ms(l.EndDate) <= now) close(l);
        }
    }

    private void close(Listing l) {
        Set<User> bidders = bids.stream().filter(b -> b.settled && b.ListingId == l.Id)
                .map(b -> b.User).collect(Collectors.toCollection(LinkedHashSet::new));
        if (l.SellingType.Id == 1 && l.BidCount > 0 && l.CurrentBid >= l.ReservePrice) {
            l.Status = status(5);
            alert(l.CurrentBidder, 3, "You won the bid", "You won " + l.Title, l);
            alert(l.User, 6, "Auction complete", l.Title + " sold for " + l.Currency + l.CurrentBid, l);
            bidders.remove(l.CurrentBidder);
        } else if (l.SellingType.Id == 1 && l.BidCount > 0) {
            l.Status = status(4);
            alert(l.User, 17, "Reserve not met", "The reserve was not met on " + l.Title, l);
        } else {
            l.Status = status(3);
            alert(l.User, 6, "Listing ended", l.Title + " has ended", l);
        }
        for (User u : bidders) {
            alert(u, 4, "You lost the bid", "You did not win " + l.Title, l);
        }
    }

    // ------------------------------------------------------------------ payments

    /** A new EcoCash (or Paynow) transaction. Billing is not rebuilt: nothing ever pays it. */
    Transaction transaction(long id, User u, long listingId, double amount, String purpose, String msisdn) {
        Transaction t = new Transaction();
        t.Id = id > 0 ? id : nextId();
        t.ListingId = listingId;
        t.Amount = amount;
        t.User = u;
        t.purpose = purpose;
        t.DateCreated = iso(now());
        t.ClientCorrelator = UUID.randomUUID().toString();
        t.ServerReference = "SI" + t.Id;
        transactions.put(t.Id, t);
        log("payment request " + t.Id + ": " + amount + " from " + msisdn + " for " + purpose + " (stand-in: never paid)");
        return t;
    }

    // ------------------------------------------------------------------ photos

    Photo savePhoto(String base64, String title) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "A photo could not be read");
        }
        return photo(bytes, title);
    }

    private Photo photo(byte[] bytes, String title) {
        Photo p = new Photo();
        p.Id = nextId();
        p.Title = title == null || title.isEmpty() ? p.Id + ".jpg" : title;
        p.Zoom = p.Thumb = baseUrl + "/media/" + p.Id;
        media.put(p.Id, bytes);
        return p;
    }

    /** A plain grey square for seeded items that have no picture. */
    Photo placeholderPhoto(String title) {
        if (placeholder == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) image.setRGB(x, y, Color.LIGHT_GRAY.getRGB());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            placeholder = out.toByteArray();
        }
        return photo(placeholder, title + ".png");
    }

    /**
     * The photos of a listing request: new ones carry Base64, kept ones carry the remoteId of a
     * photo the listing has.
     */
    List<Photo> photos(JsonElement requested, List<Photo> current) {
        List<Photo> out = new ArrayList<>();
        if (requested == null || !requested.isJsonArray()) return out;
        for (JsonElement e : requested.getAsJsonArray()) {
            Photo p = photo(e, current);
            if (p != null) out.add(p);
        }
        return out;
    }

    Photo photo(JsonElement requested, List<Photo> current) {
        if (requested == null || !requested.isJsonObject()) return null;
        JsonObject o = requested.getAsJsonObject();
        if (o.has("Base64") && !o.get("Base64").getAsString().isEmpty()) {
            return savePhoto(o.get("Base64").getAsString(), o.has("Filename") ? o.get("Filename").getAsString() : null);
        }
        long remoteId = o.has("remoteId") ? o.get("remoteId").getAsLong() : -1;
        return current.stream().filter(p -> p.Id == remoteId).findFirst().orElse(null);
    }

    // ------------------------------------------------------------------ seed

    private void loadSeed() {
        JsonObject seed;
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json could not be read", e);
        }
        for (JsonElement e : seed.getAsJsonArray("Categories")) {
            Category c = gson.fromJson(e, Category.class);
            c.DateCreated = c.LastModified = iso(now());
            categories.put(c.Id, c);
        }
        faqs = objects(seed, "FAQs");
        companies = objects(seed, "Companies");
        promos = objects(seed, "Promos");
        promotedCategories = objects(seed, "PromotedListingCategories");
        charges = objects(seed, "DeliveryCharges");
        settings = gson.fromJson(seed.get("Settings"), Settings.class);
        version = seed.getAsJsonObject("App");
        terms = seed.get("Terms").getAsString();
        termsDate = seed.get("TermsDate").getAsString();
        sponsoredTitle = seed.get("SponsoredTitle").getAsString();
        zwlUsdRate = seed.get("ZwlUsdRate").getAsDouble();
        zwlRandRate = seed.get("ZwlRandRate").getAsDouble();
        for (JsonObject company : companies) {
            Photo logo = placeholderPhoto(company.get("Title").getAsString());
            JsonObject json = new JsonObject();
            json.addProperty("Name", logo.Title);
            json.addProperty("Title", logo.Title);
            json.addProperty("Extension", "png");
            json.addProperty("Path", logo.Zoom);
            json.addProperty("Thumb", logo.Thumb);
            json.addProperty("Zoom", logo.Zoom);
            company.add("Logo", json);
        }
        for (JsonObject promo : promos) {
            promo.add("Category", gson.toJsonTree(categories.get(promo.get("CategoryId").getAsLong())));
            promo.add("Photo", gson.toJsonTree(placeholderPhoto(promo.get("Title").getAsString())));
            promo.addProperty("DateCreated", iso(now()));
            promo.addProperty("LastModified", iso(now()));
        }
        for (JsonElement e : seed.getAsJsonArray("Users")) {
            User u = newUser();
            JsonObject o = e.getAsJsonObject();
            u.FirstName = o.get("FirstName").getAsString();
            u.LastName = o.get("LastName").getAsString();
            u.Telephone = o.get("Telephone").getAsString();
            u.EmailAddress = o.get("EmailAddress").getAsString();
            u.pin = o.get("PIN").getAsString();
            u.Verified = o.get("Verified").getAsBoolean();
            u.Status = 2;
            u.AcceptTerms = true;
        }
        for (JsonElement e : seed.getAsJsonArray("Listings")) {
            JsonObject o = e.getAsJsonObject();
            Listing l = gson.fromJson(o, Listing.class);
            l.Category = categories.get(o.get("CategoryId").getAsLong());
            l.SellingType = sellingType(o.get("SellingTypeId").getAsLong());
            l.Type = listingType(o.get("TypeId").getAsLong());
            l.companyId = o.has("CompanyId") ? o.get("CompanyId").getAsLong() : 0;
            l.StartDate = iso(now() + o.get("StartMinutes").getAsLong() * 60000L);
            l.EndDate = iso(now() + o.get("EndMinutes").getAsLong() * 60000L);
            addListing(findUser(o.get("Seller").getAsString()), l);
        }
        for (JsonElement e : seed.getAsJsonArray("CrazyListings")) {
            JsonObject o = e.getAsJsonObject();
            CrazyListing c = gson.fromJson(o, CrazyListing.class);
            c.Id = nextId();
            c.StartDate = iso(now() + o.get("StartMinutes").getAsLong() * 60000L);
            c.EndDate = iso(now() + o.get("EndMinutes").getAsLong() * 60000L);
            c.Photos = new ArrayList<>(List.of(placeholderPhoto(c.Title)));
            crazyListings.put(c.Id, c);
        }
    }

    private List<JsonObject> objects(JsonObject seed, String key) {
        JsonArray array = seed.getAsJsonArray(key);
        return gson.fromJson(array, new TypeToken<List<JsonObject>>() { }.getType());
    }
}
