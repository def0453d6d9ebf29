/*
 * Holds one bid: bidder, date string, amount and currency.
 */
package app.veltevan.repo.model;

public class CrazyBidHistory {

  public User User;

  public String Date;

  public double Amount;

  public String Currency;
}
