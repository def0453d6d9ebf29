/*
 * Holds six string fields describing a logo, copied to and from a parcel by Logo$$Parcelable.
 */
package app.veltevan.repo.model;

import org.parceler.Parcel;

@Parcel
public class Logo
{
	public String Extension;
	public String Path;
	public String Thumb;
	public String Title;
	public String Zoom;
	public String Name;

}
