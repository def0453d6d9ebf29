/*
 * Plain id and title pair for a status, parcelled by Status$$Parcelable.
 */
package app.veltevan.repo.model;

@org.parceler.Parcel
public class Status {
    public long Id;
    public String Title;
}
