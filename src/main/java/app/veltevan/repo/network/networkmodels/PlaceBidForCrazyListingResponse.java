/*
 * Holds a bid record and a transaction record as public fields.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Bid;
import app.veltevan.repo.model.Transaction;

public class PlaceBidForCrazyListingResponse
{
	public Bid Bid;
	public Transaction Transaction;
}
