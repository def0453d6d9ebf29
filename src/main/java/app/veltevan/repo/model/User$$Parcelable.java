/*
 * Wraps a User for an Android Parcel, writing its scalar fields and nesting
 * NotificationPreferences and Photo through their own wrappers. One IdentityCollection is passed
 * down the whole graph, so an object reached twice is written once and read back as a single
 * instance. Question$$Parcelable and Rating$$Parcelable call the static write and read here with
 * their own collection. writeToParcel and CREATOR start a fresh one. The long field sequence in
 * write must be matched step for step by read.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.User>
{

  /**
   * The wrapped User, returned unchanged by getParcel.
   */
  private app.veltevan.repo.model.User user$$0;

  public User$$Parcelable(app.veltevan.repo.model.User user$$2) {
    user$$0 = user$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(user$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Booleans have no direct write call here, so each is stored as an int, 1 for true and 0 for
   * false. A User already in the collection is written as its identity alone. The nested
   * preferences and Photo are written between DateCreated and RegistrationPaid, and read consumes
   * them at that same point.
   */
  public static void write(app.veltevan.repo.model.User user$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    int identity$$2 = identityMap$$0 .getKey(user$$1);
    if (identity$$2 != -1) {
      parcel$$0 .writeInt(identity$$2);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(user$$1));
      parcel$$0 .writeInt(user$$1.Status);
      parcel$$0 .writeString(user$$1.Telephone);
      parcel$$0 .writeString(user$$1.FirstName);
      parcel$$0 .writeString(user$$1.FacebookAvatar);
      parcel$$0 .writeString(user$$1.DateCreated);
      NotificationPreferences$$Parcelable.write(user$$1.NotificationPreferences, parcel$$0, flags, identityMap$$0);
      Photo$$Parcelable.write(user$$1.Photo, parcel$$0, flags, identityMap$$0);
      parcel$$0 .writeInt(user$$1.RegistrationPaid ? 1 : 0);
      parcel$$0 .writeString(user$$1.EmailAddress);
      parcel$$0 .writeInt(user$$1.Verified ? 1 : 0);
      parcel$$0 .writeString(user$$1.SubscriptionStatus);
      parcel$$0 .writeInt(user$$1.RatingCount);
      parcel$$0 .writeDouble(user$$1.AverageRating);
      parcel$$0 .writeString(user$$1.AuthToken);
      parcel$$0 .writeLong(user$$1.Id);
      parcel$$0 .writeString(user$$1.LastName);
      parcel$$0 .writeInt(user$$1.AcceptTerms ? 1 : 0);
    }
  }

  public app.veltevan.repo.model.User getParcel() {
    return user$$0;
  }

  /**
   * Returns the earlier instance when the leading identity is already known. Otherwise the new
   * User is reserved and registered before any field is read, so nested reads of
   * NotificationPreferences and Photo share this collection. Each boolean is rebuilt as true only
   * when the stored int equals 1: RegistrationPaid stored as 1 reads back true, 0 reads back
   * false. The User is finally stored under the parcel's identity.
   */
  public static app.veltevan.repo.model.User read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$1 .readInt();
    if (identityMap$$1 .containsKey(identity$$3)) {
      // The collection reports this identity as reserved, so the code throws rather than return
      // the entry.
      if (identityMap$$1 .isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.User) identityMap$$1 .get(identity$$3));
    } else {
      int identity$$4 = identityMap$$1 .reserve();
      app.veltevan.repo.model.User user$$3 = new app.veltevan.repo.model.User();
      identityMap$$1 .put(identity$$4, user$$3);
      user$$3.Status = parcel$$1 .readInt();
      user$$3.Telephone = parcel$$1 .readString();
      user$$3.FirstName = parcel$$1 .readString();
      user$$3.FacebookAvatar = parcel$$1 .readString();
      user$$3.DateCreated = parcel$$1 .readString();
      user$$3.NotificationPreferences = NotificationPreferences$$Parcelable.read(parcel$$1, identityMap$$1);
      user$$3.Photo = Photo$$Parcelable.read(parcel$$1, identityMap$$1);
      user$$3.RegistrationPaid = (parcel$$1 .readInt() == 1);
      user$$3.EmailAddress = parcel$$1 .readString();
      user$$3.Verified = (parcel$$1 .readInt() == 1);
      user$$3.SubscriptionStatus = parcel$$1 .readString();
      user$$3.RatingCount = parcel$$1 .readInt();
      user$$3.AverageRating = parcel$$1 .readDouble();
      user$$3.AuthToken = parcel$$1 .readString();
      user$$3.Id = parcel$$1 .readLong();
      user$$3.LastName = parcel$$1 .readString();
      user$$3.AcceptTerms = (parcel$$1 .readInt() == 1);
      identityMap$$1 .put(identity$$3, user$$3);
      return user$$3;
    }
  }

  /**
   * Rebuilds the wrapper from a parcel with a new collection for each top-level read.
   */
  public static final Parcelable.Creator<app.veltevan.repo.model.User$$Parcelable> CREATOR = new Parcelable.Creator<app.veltevan.repo.model.User$$Parcelable>() {


    public app.veltevan.repo.model.User$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new app.veltevan.repo.model.User$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public app.veltevan.repo.model.User$$Parcelable[] newArray(int size) {
      return new app.veltevan.repo.model.User$$Parcelable[size] ;
    }

  }
  ;

}
