/*
 * Holds a list of CrazyListing records in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.CrazyListing;

import java.util.List;

public class CrazyListingsResponse
{
	public List<CrazyListing> List;
}
