/*
 * Holds a list of Liker records in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Liker;

import java.util.List;

public class LikesResponse
{
	public List<Liker> List;
}
