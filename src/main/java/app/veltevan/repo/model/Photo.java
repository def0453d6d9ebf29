/*
 * Plain record of a photo's thumbnail, title and zoom strings and its id, parcelled by
 * Photo$$Parcelable.
 */
package app.veltevan.repo.model;

@org.parceler.Parcel
public class Photo {
    public String Thumb, Title, Zoom;
    public long Id;
}
