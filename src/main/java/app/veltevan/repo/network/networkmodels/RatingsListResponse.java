/*
 * Holds a list of rating records in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Rating;

import java.util.List;

public class RatingsListResponse
{
	public List<Rating> List;
}
