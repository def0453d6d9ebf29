/*
 * Holds a single Auth record as a public field.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Auth;

public class LoginResponse
{
	public Auth Auth;
	
}
