/*
 * Holds a list of CrazyBidHistory entries in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.CrazyBidHistory;

import java.util.List;

public class CrazyBidHistoryResponse
{
	public List<CrazyBidHistory> List;
}
