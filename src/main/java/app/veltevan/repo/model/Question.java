/*
 * Plain record of a question on a listing, with its author, date, answer and text, parcelled by
 * Question$$Parcelable.
 */
package app.veltevan.repo.model;

@org.parceler.Parcel
public class Question {
    public long Id;
    public int ListingId;
    public User User;
    public String DateCreated, Answer, Question;
}
