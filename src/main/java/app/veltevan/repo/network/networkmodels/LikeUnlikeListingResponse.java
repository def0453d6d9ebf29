/*
 * Holds a single Like record as a public field.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Like;

public class LikeUnlikeListingResponse
{
	public Like Like;
}
