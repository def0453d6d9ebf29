/*
 * Holds a list of charge records plus two exchange rates, ZwlUsdRate and ZwlRandRate.
 */
package app.veltevan.repo.network.networkmodels;

import app.veltevan.repo.model.Charge;

import java.util.List;

public class DeliveryChargesResponse
{
	public List<Charge> List;
	public double ZwlUsdRate;
	public double ZwlRandRate;
}
