/*
 * Moves a NotificationPreferences object through an Android Parcel as fourteen nullable Boolean
 * flags. Like the other model parcelables, it writes an identity key first and sends only that key
 * for an object already written into the same parcel. Each flag takes one int when null and two
 * when set, so write and read must visit the flags in the same order. That order starts Email,
 * AuctionWon, AuctionStarted, differs from the field order in the model class, and is the one that
 * matters.
 */
package app.veltevan.repo.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class NotificationPreferences$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.NotificationPreferences>
{

  private app.veltevan.repo.model.NotificationPreferences notificationPreferences$$0;

  public NotificationPreferences$$Parcelable(app.veltevan.repo.model.NotificationPreferences notificationPreferences$$2) {
    notificationPreferences$$0 = notificationPreferences$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(notificationPreferences$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes the key, then for each flag a presence marker followed, when present, by the value.
   */
  public static void write(app.veltevan.repo.model.NotificationPreferences notificationPreferences$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identity$$0) {
    int identity$$2 = identity$$0 .getKey(notificationPreferences$$1);
    if (identity$$2 != -1) {
      parcel$$1 .writeInt(identity$$2);
    } else {
      parcel$$1 .writeInt(identity$$0 .put(notificationPreferences$$1));
      // Null becomes a single -1, true becomes 1 then 1, and false becomes 1 then 0, so each flag
      // keeps its three states apart.
      if (notificationPreferences$$1 .Email == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .Email ? 1 : 0);
      }
      if (notificationPreferences$$1 .AuctionWon == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .AuctionWon ? 1 : 0);
      }
      if (notificationPreferences$$1 .AuctionStarted == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .AuctionStarted ? 1 : 0);
      }
      if (notificationPreferences$$1 .HotAuctions == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .HotAuctions ? 1 : 0);
      }
      if (notificationPreferences$$1 .AuctionLost == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .AuctionLost ? 1 : 0);
      }
      if (notificationPreferences$$1 .SponsoredAuctionStarted == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .SponsoredAuctionStarted ? 1 : 0);
      }
      if (notificationPreferences$$1 .AuctionClosingSoon == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .AuctionClosingSoon ? 1 : 0);
      }
      if (notificationPreferences$$1 .SnipeAlert == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .SnipeAlert ? 1 : 0);
      }
      if (notificationPreferences$$1 .BoostedAuctionStarted == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .BoostedAuctionStarted ? 1 : 0);
      }
      if (notificationPreferences$$1 .SMS == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .SMS ? 1 : 0);
      }
      if (notificationPreferences$$1 .OutBid == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .OutBid ? 1 : 0);
      }
      if (notificationPreferences$$1 .LifestyleTips == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .LifestyleTips ? 1 : 0);
      }
      if (notificationPreferences$$1 .Push == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .Push ? 1 : 0);
      }
      if (notificationPreferences$$1 .NewListings == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(1);
        parcel$$1 .writeInt(notificationPreferences$$1 .NewListings ? 1 : 0);
      }
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public app.veltevan.repo.model.NotificationPreferences getParcel() {
    return notificationPreferences$$0;
  }

  /**
   * Returns the existing instance for a known key, or builds a new one, registers it under a
   * reservation, and reads the fourteen flags in write's order.
   */
  public static app.veltevan.repo.model.NotificationPreferences read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identity$$1) {
    int identity$$3 = parcel$$2 .readInt();
    if (identity$$1 .containsKey(identity$$3)) {
      if (identity$$1 .isReserved(identity$$3)) {
        // A reserved key met again refers to an object still under construction, so reading stops
        // here.
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.NotificationPreferences) identity$$1 .get(identity$$3));
    } else {
      int reservation$$0 = identity$$1 .reserve();
      app.veltevan.repo.model.NotificationPreferences notificationPreferences$$4 = new app.veltevan.repo.model.NotificationPreferences();
      identity$$1 .put(reservation$$0, notificationPreferences$$4);
      // The ternary reads the marker first and only reads a second int when the marker is not
      // negative, so a null flag consumes one int and a set flag two. For example, the ints -1, 1,
      // 0 give Email null and AuctionWon false.
      notificationPreferences$$4 .Email = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .AuctionWon = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .AuctionStarted = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .HotAuctions = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .AuctionLost = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .SponsoredAuctionStarted = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .AuctionClosingSoon = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .SnipeAlert = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .BoostedAuctionStarted = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .SMS = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .OutBid = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .LifestyleTips = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .Push = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      notificationPreferences$$4 .NewListings = parcel$$2 .readInt() < 0 ? null : parcel$$2 .readInt() == 1;
      // Stored under the parcel's key once all fourteen flags are read, so later back references
      // in the same parcel resolve to this object.
      identity$$1 .put(identity$$3, notificationPreferences$$4);
      return notificationPreferences$$4;
    }
  }

  /**
   * Android looks up this public static CREATOR to rebuild the wrapper from a parcel.
   */
  public static final Parcelable.Creator<NotificationPreferences$$Parcelable> CREATOR = new Parcelable.Creator<NotificationPreferences$$Parcelable>() {


    @Override
    public NotificationPreferences$$Parcelable[] newArray(int size) {
      return new NotificationPreferences$$Parcelable[size];
    }

    @Override
    public NotificationPreferences$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each top-level read uses a fresh IdentityCollection, matching the fresh one that
      // writeToParcel starts.
      return new NotificationPreferences$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  }
  ;
}
