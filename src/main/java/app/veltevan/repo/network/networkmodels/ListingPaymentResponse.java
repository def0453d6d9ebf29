/*
 * Holds a listing and its transaction record as public fields.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Listing;
import app.veltevan.repo.model.Transaction;

public class ListingPaymentResponse
{
	public Listing Listing;
	public Transaction Transactions;
}
