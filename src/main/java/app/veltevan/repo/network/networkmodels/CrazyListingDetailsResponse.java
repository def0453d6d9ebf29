/*
 * Holds one CrazyListing together with a Feedback string.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.CrazyListing;

public class CrazyListingDetailsResponse
{
	public CrazyListing Listing;
	public String Feedback;
}
