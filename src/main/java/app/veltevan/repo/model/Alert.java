/*
 * Plain data holder for one alert, with its Type, Status and linked Listing.
 */
package app.veltevan.repo.model;

public class Alert {

    public long Id ;
    public int UserId ;
    public String Title ;
    public String Message ;
    public String DateCreated ;
    public Type Type ;
    public Status Status ;
    public Listing Listing ;

}
