/*
 * Holds the home content in one object: several separate listing lists (private, sponsored,
 * boosted, hot, soon, new, promoted), a list of promos and a SponsoredTitle string.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Promo;

import java.util.List;

public class HomeResponse
{
	public List<Listing> PrivateListings;
	public List<Listing> Sponsored;
	public List<Listing> Boosted;
	public List<Listing> Hot;
	public List<Listing> Soon;
	public List<Listing> New;
	public List<Promo> Promos;
	public String SponsoredTitle;
	public List<Listing> PromotedListings;
}
