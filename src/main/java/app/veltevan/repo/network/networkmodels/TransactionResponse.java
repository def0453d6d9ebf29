/*
 * Holds a single transaction record in a field named Transactions.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Transaction;

public class TransactionResponse
{
	public Transaction Transactions;
}
