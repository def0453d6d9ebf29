/*
 * Holds a listing, a transaction record and a BoostFee amount.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Transaction;

public class ListingResponse
{
	public Listing Listing;
	public double BoostFee;
	public Transaction Transactions;
}
