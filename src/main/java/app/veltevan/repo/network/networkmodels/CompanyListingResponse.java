/*
 * Holds one company listing together with a Feedback string.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.CompanyListing;

public class CompanyListingResponse
{
	public CompanyListing Listing;
	
	public String Feedback;
}
