/*
 * Holds a single user record as a public field.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.User;

public class VerifyAccountResponse
{
	public User User;
}
