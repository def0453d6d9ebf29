/*
 * Holds the Terms text together with its Date string.
 */
package app.veltevan.repo.network.networkmodels;

public class SystemTermsResponse
{
	public String Terms;
	public String Date;
}
