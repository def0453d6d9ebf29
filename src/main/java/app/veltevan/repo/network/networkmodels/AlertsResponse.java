/*
 * Holds a list of alert records in a public field named List.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Alert;

import java.util.List;

public class AlertsResponse
{
	public List<Alert> List;
}
