/*
 * Parcels a NotificationType's three nullable Boolean flags, reaching its package-private fields
 * directly rather than through its getters and setters. The key-first identity scheme matches the
 * other model parcelables. The flags go out and come back in the order auctionLost, autionWon,
 * outBid, each as -1 for null, or as 1 followed by 0 or 1.
 */
package app.veltevan.repo.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class NotificationType$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.NotificationType>
{

  private app.veltevan.repo.model.NotificationType notificationType$$0;

  public NotificationType$$Parcelable(app.veltevan.repo.model.NotificationType notificationType$$2) {
    notificationType$$0 = notificationType$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(notificationType$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(app.veltevan.repo.model.NotificationType notificationType$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identity$$0) {
    int identity$$2 = identity$$0 .getKey(notificationType$$1);
    if (identity$$2 != -1) {
      parcel$$1 .writeInt(identity$$2);
    } else {
      parcel$$1 .writeInt(identity$$0 .put(notificationType$$1));
      // A null flag costs one int and a set flag two; for example, true writes 1 then 1.
      if (notificationType$$1 .auctionLost == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationType$$1 .auctionLost ? 1 : 0);
      }
      if (notificationType$$1 .autionWon == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationType$$1 .autionWon ? 1 : 0);
      }
      if (notificationType$$1 .outBid == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationType$$1 .outBid ? 1 : 0);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public app.veltevan.repo.model.NotificationType getParcel() {
    return notificationType$$0;
  }

  public static app.veltevan.repo.model.NotificationType read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identity$$1) {
    int identity$$3 = parcel$$2 .readInt();
    if (identity$$1 .containsKey(identity$$3)) {
      if (identity$$1 .isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.NotificationType) identity$$1 .get(identity$$3));
    } else {
      int reservation$$0 = identity$$1 .reserve();
      app.veltevan.repo.model.NotificationType notificationType$$4 = new app.veltevan.repo.model.NotificationType();
      // Registering the empty object under a reservation before reading mirrors the other read
      // methods, so a nested back reference cannot trigger a second build.
      identity$$1 .put(reservation$$0, notificationType$$4);
      // The second readInt only runs when the first is not negative, so the parcel stays aligned
      // whether a flag is null or set.
      notificationType$$4 .auctionLost = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationType$$4 .autionWon = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationType$$4 .outBid = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      identity$$1 .put(identity$$3, notificationType$$4);
      return notificationType$$4;
    }
  }

  public static final Parcelable.Creator<NotificationType$$Parcelable> CREATOR = new Parcelable.Creator<NotificationType$$Parcelable>() {


    @Override
    public NotificationType$$Parcelable[] newArray(int size) {
      return new NotificationType$$Parcelable[size];
    }

    @Override
    public NotificationType$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // A fresh IdentityCollection per parcel keeps identity keys local to this one read.
      return new NotificationType$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  }
  ;
}
