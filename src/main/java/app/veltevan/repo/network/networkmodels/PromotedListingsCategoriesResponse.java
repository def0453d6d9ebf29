/*
 * Holds a list of PromotedListingCategory records in a field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.PromotedListingCategory;

import java.util.List;

public class PromotedListingsCategoriesResponse
{
	public List<PromotedListingCategory> List;
}
