/*
 * Links a User to a Listing; parcelled by Like$$Parcelable.
 */
package app.veltevan.repo.model;

import org.parceler.Parcel;

@Parcel
public class Like {

  public String LastModified;

  public User User;

  public Listing Listing;

  public String DateCreated;

  public long Id;
}
