/*
 * Holds a single transaction record in a field named Transaction.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Transaction;

public class TransactionResponsePoll
{
	public Transaction Transaction;
}
