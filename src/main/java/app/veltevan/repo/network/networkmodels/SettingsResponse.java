/*
 * Holds the fee amounts, SubscriptionDays and FreeDays as plain public number fields.
 */
package app.veltevan.repo.network.networkmodels;

public class SettingsResponse
{
	
	public double RegistrationFee;
	public double BoostFee;
	public double SponsoredListingFee;
	public double SubscriptionFee;
	public int SubscriptionDays;
	public int FreeDays;
}
