/*
 * Smaller listing model with fees and photos; CrazyListing$$Parcelable reads and writes each
 * public field directly.
 */
package app.veltevan.repo.model;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class CrazyListing {

  public long Id;

  public String Title;

  public String Description;

  public String StartDate;

  public String EndDate;

  public int BidCount;

  public double TimeFee;

  public double BidFee;

  public List<Photo> Photos;
}
