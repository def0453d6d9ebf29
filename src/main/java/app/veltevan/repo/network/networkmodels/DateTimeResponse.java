/*
 * Holds a single Date value, kept as an unparsed string.
 */
package app.veltevan.repo.network.networkmodels;

public class DateTimeResponse
{
	public String Date;
}
