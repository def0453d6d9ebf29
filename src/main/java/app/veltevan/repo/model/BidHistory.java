/*
 * Plain data holder for one past bid record, with auto-bid settings, currency and timestamps.
 */
package app.veltevan.repo.model;

public class BidHistory {

    public long Id ;
    public User User ;
    public int ListingId ;
    public double AutoBidIncrement ;
    public boolean AutoBid ;
    public double MaximumAmount ;
    public double Amount ;
    public String Currency ;
    public String DateCreated ;
    public String LastModified ;

}
