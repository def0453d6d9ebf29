package app.veltevan.repo.network.networkmodels;

/**
 * Holds a single integer Count of unread items.
 */
public class UnreadCountResponse
{
	public int Count;
}
