/*
 * Holds a single Message string returned for a contact call.
 */
package app.veltevan.repo.network.networkmodels;

public class ContactResponse
{
	public String Message;
}
