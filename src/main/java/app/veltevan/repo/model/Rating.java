/*
 * Plain record of a star rating with comments, a date and its author, parcelled by
 * Rating$$Parcelable.
 */
package app.veltevan.repo.model;

@org.parceler.Parcel
public class Rating {
    public User User;
    public String Comments, DateCreated;
    public double Stars;
}
