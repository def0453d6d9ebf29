/*
 * Carries the fields of one listing to be sent, with a banner image and photos given as
 * PhotoRequest objects.
 */
package app.veltevan.repo.network.networkmodels;

import java.util.List;

public class ListingRequest
{
	/**
	 * Defaults to -1 for as long as no identifier has been assigned.
	 */
	public long Id = -1;
	public String Currency;
	
	public String Title;
	
	public String CategoryTitle;
	
	public double StartingPrice;
	
	public double ReservePrice;
	
	public String StartDate;
	
	public int Duration;
	
	public int DurationMinutes;
	
	public double Latitude;
	
	public double Longitude;
	
	public long CategoryId;
	
	public long SellingType;
	
	public long Type;
	
	public PhotoRequest BannerImage;
	
	public List<PhotoRequest> Photos;
	
	public String Description;
	
	public String Location;
	
	public String EcoCashNumber;
	
}
