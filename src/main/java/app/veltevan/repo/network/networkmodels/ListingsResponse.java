/*
 * Holds a list of listings in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Listing;

import java.util.List;

public class ListingsResponse
{
	public List<Listing> List;
}
