/*
 * Holds three nullable Boolean notification flags behind plain getters and setters. The fields
 * stay package-private, so NotificationType$$Parcelable in the same package reads and writes them
 * directly.
 */
package app.veltevan.repo.model;

import org.parceler.Parcel;

@Parcel
public class NotificationType
{

    Boolean outBid;
    Boolean autionWon;
    Boolean auctionLost;

    public Boolean getOutBid()
    {
        return outBid;
    }

    public void setOutBid(Boolean outBid)
    {
        this.outBid = outBid;
    }

    public Boolean getAutionWon()
    {
        return autionWon;
    }

    public void setAutionWon(Boolean autionWon)
    {
        this.autionWon = autionWon;
    }

    public Boolean getAuctionLost()
    {
        return auctionLost;
    }

    public void setAuctionLost(Boolean auctionLost)
    {
        this.auctionLost = auctionLost;
    }
}
