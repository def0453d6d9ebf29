/*
 * Holds a single bid record as a public field.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Bid;

public class PlaceBidResponse
{
	public Bid Bid;
}
