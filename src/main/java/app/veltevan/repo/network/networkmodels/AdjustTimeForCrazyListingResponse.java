/*
 * Holds a bid record and a transaction record as public fields.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Bid;
import app.veltevan.repo.model.Transaction;

public class AdjustTimeForCrazyListingResponse
{
	public Bid Bid;
	public Transaction Transactions;
}
