/*
 * Holds fourteen nullable Boolean notification flags; NotificationPreferences$$Parcelable keeps
 * null distinct from false when parcelling them.
 */
package app.veltevan.repo.model;

import org.parceler.Parcel;

@Parcel
public class NotificationPreferences
{
    public Boolean Email;
    public Boolean AuctionLost;
    public Boolean AuctionWon;
    public Boolean OutBid;
    public Boolean AuctionStarted;
    public Boolean AuctionClosingSoon;
    public Boolean SnipeAlert;
    public Boolean HotAuctions;
    public Boolean SponsoredAuctionStarted;
    public Boolean BoostedAuctionStarted;

    public Boolean SMS;
    public Boolean Push;
    public Boolean NewListings;
    public Boolean LifestyleTips;
}
