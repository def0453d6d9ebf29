/*
 * Holds a list of company listings in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.CompanyListing;

import java.util.List;

public class CompanyListingsResponse
{
	public List<CompanyListing> List;
}
