/*
 * Holds a list of bid history entries in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.BidHistory;

import java.util.List;

public class BidHistoryResponse
{
	public List<BidHistory> List;
}
