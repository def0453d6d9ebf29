/*
 * Holds a single Message string from a terms acceptance call.
 */
package app.veltevan.repo.network.networkmodels;

public class UserTermsAcceptResponse
{
	public String Message;
}
