/*
 * Public fields of a payment transaction with its references, listing, user and amount. Id starts
 * at -1, and Amount has package access only.
 */
package app.veltevan.repo.model;

public class Transaction {
    public long Id = -1;

    public String DateCreated;
    public String ClientCorrelator;
    public String EcoCashReference;
    public String ServerReference;
    public String PaynowBrowserUrl;
    public long ListingId;
    double Amount;
    public User User;

}
