/*
 * Plain id and title pair for a type, parcelled by Type$$Parcelable.
 */
package app.veltevan.repo.model;

@org.parceler.Parcel
public class Type {
    public long Id ;
    public String Title ;
}
