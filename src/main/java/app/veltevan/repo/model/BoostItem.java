/*
 * Plain parcelable holder of a boost item's description, title and photo.
 */
package app.veltevan.repo.model;

import org.parceler.Parcel;

@Parcel
public class BoostItem {

    public String Description;
    public String Title;
    public String Photo;
}
