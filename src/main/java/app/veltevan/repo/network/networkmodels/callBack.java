/*
 * Declares two string callbacks, one for a success body and one for an error.
 */
package app.veltevan.repo.network.networkmodels;

public interface callBack
{
	void onSuccess( String response );
	
	void onFail( String error );
}
