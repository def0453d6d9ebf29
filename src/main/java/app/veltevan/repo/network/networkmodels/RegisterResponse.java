/*
 * Holds a user record together with a RegistrationFee amount.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.User;

public class RegisterResponse
{
	public User User;
	public double RegistrationFee;
}
