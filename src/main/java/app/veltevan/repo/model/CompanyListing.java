/*
 * Plain listing model with public fields. The @Parcel annotation lets CompanyListing$$Parcelable
 * wrap it; that class builds it with the no-argument constructor and assigns each field directly.
 */
package app.veltevan.repo.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CompanyListing {

  public long Id;

  public Status Status;

  public User User;

  public Category Category;

  public Type Type;

  public String Title;

  public String Description;

  public String Location;

  public double Latitude;

  public double Longitude;

  public double CurrentBid;

  public int Duration;

  public boolean Watching;

  public String StartDate;

  public String EndDate;

  public int RatingCount;

  public int BidCount;

  public int AverageRating;

  public String Currency;

  public double ReservePrice;

  public boolean BuyItNow;

  /**
   * A null list and an empty list stay distinct when parcelled.
   */
  public List<Photo> Photos;

  public User CurrentBidder;

  public String DateCreated;
}
