/*
 * Plain id and title pair for a selling type, parcelled by SellingType$$Parcelable.
 */
package app.veltevan.repo.model;

@org.parceler.Parcel
public class SellingType {

    public long Id ;
    public String Title ;
}
