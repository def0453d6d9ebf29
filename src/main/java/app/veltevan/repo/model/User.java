/*
 * Public account record for a user: status, rating counters, flags, contact and name strings,
 * preferences and photo, parcelled by User$$Parcelable. shortName builds a display name from
 * FirstName and the first character of LastName.
 */
package app.veltevan.repo.model;

@org.parceler.Parcel
public class User {
    public int Status, RatingCount ;
    public double AverageRating ;
    public boolean RegistrationPaid;
    public boolean Verified ;
    public boolean AcceptTerms ;
    public NotificationPreferences NotificationPreferences;
    public Photo Photo;
    public String AuthToken, Telephone, EmailAddress, FirstName, LastName,
            FacebookAvatar, DateCreated ;
    public long Id ;
    public String SubscriptionStatus ;


    /**
     * Appends a space and LastName's first character only when LastName is non-null and non-empty.
     * For example, "Ann" and "Lee" give "Ann L", while "Ann" with an empty LastName gives "Ann".
     */
    public String shortName(){
        String name = FirstName;
        if(LastName != null && LastName.length() > 0){
            char initial = LastName.charAt(0);
            name = name + " " + initial;
        }
        return name ;
    }


    public void setNotificationPreferences(NotificationPreferences notificationPreferences) {
        NotificationPreferences = notificationPreferences;
    }
}
