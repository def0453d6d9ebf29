/*
 * Liker profile with name, title, avatar, photo and id fields; Liker$$Parcelable reads and writes
 * each field directly.
 */
package app.veltevan.repo.model;

import org.parceler.Parcel;

@Parcel
public class Liker {

  public String Title;

  public String LastName;

  public String FirstName;

  public String FacebookAvatar;

  public Photo Photo;

  public String DateCreated;

  public long Id;
}
