/*
 * Holds one photo as a local path, a remote id and path, or Base64 data with a file name. Each
 * instance takes the next autoId from a static counter (1, 2, ...), and equals compares only that
 * id.
 */
package app.veltevan.repo.network.networkmodels;

public class PhotoRequest
{
	public long remoteId = -1;
	
	public String localPath;
	
	public String remotePath;
	
	public String Base64;
	
	public String Filename;
	private static int count;
	public int autoId = ++count;
	
	@Override
	public boolean equals( Object o )
	{
		if( this == o ) return true;
		if( !( o instanceof PhotoRequest ) ) return false;
		
		PhotoRequest request = (PhotoRequest) o;
		
		return autoId == request.autoId;
	}
}
