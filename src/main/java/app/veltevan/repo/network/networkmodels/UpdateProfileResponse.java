/*
 * Holds an updated user record along with four fee amounts.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.User;

public class UpdateProfileResponse
{
	public User User;
	public double RegistrationFee;
	public double SubscriptionFee;
	public double BoostFee;
	public double SponsoredListingFee;
}
