/*
 * Holds the Terms text and an AcceptTerms flag.
 */
package app.veltevan.repo.network.networkmodels;

public class UserTermsResponse
{
	public boolean AcceptTerms;
	
	public String Terms;
}
