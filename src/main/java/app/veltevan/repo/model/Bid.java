/*
 * Plain data holder for one bid on a listing, including auto-bid settings and timestamps.
 */
package app.veltevan.repo.model;

public class Bid {

    public long Id ;
    public int ListingId ;
    public User User ;
    public double Amount ;
    public double MaximumAmount ;
    public double AutoBidIncrement ;
    public boolean AutoBid ;
    public String DateCreated ;
    public String LastModified ;

}
