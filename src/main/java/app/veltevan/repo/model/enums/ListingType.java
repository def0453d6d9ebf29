/*
 * Lists the listing kinds, each with a fixed integer code that getValue returns.
 */
package app.veltevan.repo.model.enums;

public enum ListingType
{
	
	STANDARD(1),
	SPONSORED(3),
	BOOSTED(4);
	
	private final int value;
	
	ListingType( int value )
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
}
