/*
 * Describes a deferred request that is stored in Realm and passed in parcels. The query map is
 * kept as a JSON string so both can hold it.
 */
package app.veltevan.repo.network.delayed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.parceler.Parcel;

@RealmClass
@Parcel
public class BackGroundPost implements RealmModel
{
	public String methodName;
	public String endPoint;
	// Query parameters stored as JSON
	public String donotUse;
	
	public BackGroundPost()
	{
	
	}
	
	public BackGroundPost( final String methodName, final String endPoint, final HashMap<String, String> query )
	{
		this.donotUse = new Gson().toJson( query );
		this.methodName = methodName;
		this.endPoint = endPoint;
	}
	
	/**
	 * The TypeToken keeps the generic map type, so values decode as strings; a null donotUse gives
	 * null.
	 */
	public HashMap<String, String> getQuery()
	{
		Type dataType = new TypeToken<HashMap<String, String>>()
		{}.getType();
		return new Gson().fromJson( this.donotUse, dataType );
	}
}
