/*
 * Holds one listing's data as public fields: user and current bidder, category, type, status,
 * prices and bids, coordinates, dates kept as strings, photos and flags. It is marked @Parcel so
 * Listing$$Parcelable can copy it field by field.
 */
package app.veltevan.repo.model;

import java.util.List;

import org.parceler.Parcel;

/**
 * Class to manage listing info
 */

@Parcel
public class Listing
{

    public SellingType SellingType;
    public long Id;
    public String Currency;

    public User User;
    public Category Category;

    public Type Type;

    public double Latitude;
    public double Longitude;

    public String Title;
    public String Location;
    public String Description;
    public String DateCreated;
    public String EndDate;
    public String StartDate;

    public Status Status;

    /**
     * May be null; the parcelable writes -1 for a null list and restores it as null.
     */
    public List<Photo> Photos;
    public Photo BannerImage;

    public double ReservePrice;

    public int RatingCount;
    public double CurrentBid;
    public int BidCount;
    public double StartingPrice;
    public int Duration;
    public int DurationMinutes;
    public int AverageRating;
    public int LikeCount;
    public boolean Watching;
    public boolean Promoted = false;
    public BoostItem BoostItem;
    public String BoostDescription;
    public User CurrentBidder;
    public boolean Liked;

    public int FulfilmentType;
    public boolean BuyItNow;
    public int PaymentStatus;
    public double BidIncrement;

}
