/*
 * Holds a Version record in a field named App.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Version;

public class VersionResponse
{
	public Version App;
}
