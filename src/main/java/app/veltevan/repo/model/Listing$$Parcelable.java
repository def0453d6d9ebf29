/*
 * Flattens a Listing into an Android Parcel and rebuilds it, so the object can travel as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and
 * pass it to the static write and read. Those methods hand the same collection down to the nested
 * User, Category, Photo, Status, BoostItem, Type and SellingType parcelables. As a result, an
 * object met twice in one parcel is written once and read back as the same instance. write and
 * read must handle fields in exactly the same order, because the parcel carries no field names.
 */
package app.veltevan.repo.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Listing$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Listing>
{

  /**
   * Listing wrapped by this Parcelable; the constructor sets it and getParcel returns it
   * unchanged.
   */
  private app.veltevan.repo.model.Listing listing$$0;

  public Listing$$Parcelable(app.veltevan.repo.model.Listing listing$$2) {
    listing$$0 = listing$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A new IdentityCollection per call means identity keys only link objects within this one
    // parcel.
    write(listing$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes an identity key first. If the listing was already written into this parcel, only its
   * existing key goes out; otherwise a new key from put is written, followed by every field. The
   * field order here is the wire format that read follows step for step, so adding, removing or
   * reordering a field means changing both methods.
   */
  public static void write(app.veltevan.repo.model.Listing listing$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identity$$0) {
    int identity$$2 = identity$$0 .getKey(listing$$1);
    // getKey gives -1 for an object not yet written, and any other value is sent as a back
    // reference.
    if (identity$$2 != -1) {
      parcel$$1 .writeInt(identity$$2);
    } else {
      // Registering the listing before its fields means a nested object that points back at it
      // finds this key through getKey instead of being written again.
      parcel$$1 .writeInt(identity$$0 .put(listing$$1));
      app.veltevan.repo.model.User$$Parcelable.write(listing$$1 .User, parcel$$1, flags$$0, identity$$0);
      app.veltevan.repo.model.Category$$Parcelable.write(listing$$1 .Category, parcel$$1, flags$$0, identity$$0);
      parcel$$1 .writeString(listing$$1 .Description);
      // Booleans travel as ints, 1 for true and 0 for false; read treats only 1 as true.
      parcel$$1 .writeInt(listing$$1 .Promoted ? 1 : 0);
      parcel$$1 .writeDouble(listing$$1 .StartingPrice);
      parcel$$1 .writeString(listing$$1 .DateCreated);
      parcel$$1 .writeDouble(listing$$1 .Latitude);
      parcel$$1 .writeInt(listing$$1 .Watching ? 1 : 0);
      parcel$$1 .writeDouble(listing$$1 .CurrentBid);
      parcel$$1 .writeInt(listing$$1 .FulfilmentType);
      // A null photo list is marked by -1 and a list by its size, so an empty list writes 0 and
      // comes back as an empty ArrayList rather than null.
      if (listing$$1 .Photos == null) {
        parcel$$1 .writeInt(-1);
      } else {
        parcel$$1 .writeInt(listing$$1 .Photos.size());
        for (app.veltevan.repo.model.Photo photo$$0 : listing$$1 .Photos) {
          app.veltevan.repo.model.Photo$$Parcelable.write(photo$$0, parcel$$1, flags$$0, identity$$0);
        }
      }
      parcel$$1 .writeString(listing$$1 .StartDate);
      parcel$$1 .writeInt(listing$$1 .RatingCount);
      parcel$$1 .writeInt(listing$$1 .AverageRating);
      parcel$$1 .writeString(listing$$1 .Currency);
      parcel$$1 .writeString(listing$$1 .BoostDescription);
      // CurrentBidder shares the identity collection with User, so if both fields hold the same
      // object its fields are written once and the second time only its key.
      app.veltevan.repo.model.User$$Parcelable.write(listing$$1 .CurrentBidder, parcel$$1, flags$$0, identity$$0);
      parcel$$1 .writeInt(listing$$1 .BuyItNow ? 1 : 0);
      parcel$$1 .writeInt(listing$$1 .PaymentStatus);
      app.veltevan.repo.model.Status$$Parcelable.write(listing$$1 .Status, parcel$$1, flags$$0, identity$$0);
      parcel$$1 .writeInt(listing$$1 .DurationMinutes);
      app.veltevan.repo.model.Photo$$Parcelable.write(listing$$1 .BannerImage, parcel$$1, flags$$0, identity$$0);
      parcel$$1 .writeString(listing$$1 .Title);
      parcel$$1 .writeInt(listing$$1 .Duration);
      app.veltevan.repo.model.BoostItem$$Parcelable.write(listing$$1 .BoostItem, parcel$$1, flags$$0, identity$$0);
      parcel$$1 .writeDouble(listing$$1 .Longitude);
      parcel$$1 .writeString(listing$$1 .EndDate);
      parcel$$1 .writeInt(listing$$1 .Liked ? 1 : 0);
      parcel$$1 .writeDouble(listing$$1 .BidIncrement);
      app.veltevan.repo.model.Type$$Parcelable.write(listing$$1 .Type, parcel$$1, flags$$0, identity$$0);
      parcel$$1 .writeInt(listing$$1 .BidCount);
      parcel$$1 .writeDouble(listing$$1 .ReservePrice);
      parcel$$1 .writeLong(listing$$1 .Id);
      parcel$$1 .writeInt(listing$$1 .LikeCount);
      app.veltevan.repo.model.SellingType$$Parcelable.write(listing$$1 .SellingType, parcel$$1, flags$$0, identity$$0);
      parcel$$1 .writeString(listing$$1 .Location);
    }
  }

  @Override
  public int describeContents() {
    // Returning 0 declares no special contents, such as file descriptors, in the parcel.
    return 0;
  }

  @Override
  public app.veltevan.repo.model.Listing getParcel() {
    return listing$$0;
  }

  /**
   * Reads the identity key and returns the already built instance for a known key. Otherwise it
   * creates an empty Listing, registers it under a reserved key, fills each field in write's
   * order, and then stores it under the key taken from the parcel.
   */
  public static app.veltevan.repo.model.Listing read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identity$$1) {
    int identity$$3 = parcel$$2 .readInt();
    if (identity$$1 .containsKey(identity$$3)) {
      // A known key that is still only a reservation belongs to an object whose construction has
      // not finished, so reading stops with an exception instead of returning it.
      if (identity$$1 .isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.Listing) identity$$1 .get(identity$$3));
    } else {
      int reservation$$0 = identity$$1 .reserve();
      app.veltevan.repo.model.Listing listing$$4 = new app.veltevan.repo.model.Listing();
      // Registering the bare instance before filling its fields lets nested reads that refer back
      // to this listing resolve to it.
      identity$$1 .put(reservation$$0, listing$$4);
      listing$$4 .User = app.veltevan.repo.model.User$$Parcelable.read(parcel$$2, identity$$1);
      listing$$4 .Category = app.veltevan.repo.model.Category$$Parcelable.read(parcel$$2, identity$$1);
      listing$$4 .Description = parcel$$2 .readString();
      listing$$4 .Promoted = parcel$$2 .readInt() == 1;
      listing$$4 .StartingPrice = parcel$$2 .readDouble();
      listing$$4 .DateCreated = parcel$$2 .readString();
      listing$$4 .Latitude = parcel$$2 .readDouble();
      listing$$4 .Watching = parcel$$2 .readInt() == 1;
      listing$$4 .CurrentBid = parcel$$2 .readDouble();
      listing$$4 .FulfilmentType = parcel$$2 .readInt();
      int int$$0 = parcel$$2 .readInt();
      java.util.ArrayList<app.veltevan.repo.model.Photo> arrayList$$0;
      // Any negative count, such as the -1 written for a null list, restores null. For example, a
      // count of 3 reads three photos into a list sized 3.
      if (int$$0 < 0) {
        arrayList$$0 = null;
      } else {
        arrayList$$0 = new java.util.ArrayList<app.veltevan.repo.model.Photo>(int$$0);
        for (int i$$0 = 0; i$$0 < int$$0; i$$0++) {
          arrayList$$0 .add(app.veltevan.repo.model.Photo$$Parcelable.read(parcel$$2, identity$$1));
        }
      }
      listing$$4 .Photos = arrayList$$0;
      listing$$4 .StartDate = parcel$$2 .readString();
      listing$$4 .RatingCount = parcel$$2 .readInt();
      listing$$4 .AverageRating = parcel$$2 .readInt();
      listing$$4 .Currency = parcel$$2 .readString();
      listing$$4 .BoostDescription = parcel$$2 .readString();
      listing$$4 .CurrentBidder = app.veltevan.repo.model.User$$Parcelable.read(parcel$$2, identity$$1);
      listing$$4 .BuyItNow = parcel$$2 .readInt() == 1;
      listing$$4 .PaymentStatus = parcel$$2 .readInt();
      listing$$4 .Status = app.veltevan.repo.model.Status$$Parcelable.read(parcel$$2, identity$$1);
      listing$$4 .DurationMinutes = parcel$$2 .readInt();
      listing$$4 .BannerImage = app.veltevan.repo.model.Photo$$Parcelable.read(parcel$$2, identity$$1);
      listing$$4 .Title = parcel$$2 .readString();
      listing$$4 .Duration = parcel$$2 .readInt();
      listing$$4 .BoostItem = app.veltevan.repo.model.BoostItem$$Parcelable.read(parcel$$2, identity$$1);
      listing$$4 .Longitude = parcel$$2 .readDouble();
      listing$$4 .EndDate = parcel$$2 .readString();
      listing$$4 .Liked = parcel$$2 .readInt() == 1;
      listing$$4 .BidIncrement = parcel$$2 .readDouble();
      listing$$4 .Type = app.veltevan.repo.model.Type$$Parcelable.read(parcel$$2, identity$$1);
      listing$$4 .BidCount = parcel$$2 .readInt();
      listing$$4 .ReservePrice = parcel$$2 .readDouble();
      listing$$4 .Id = parcel$$2 .readLong();
      listing$$4 .LikeCount = parcel$$2 .readInt();
      listing$$4 .SellingType = app.veltevan.repo.model.SellingType$$Parcelable.read(parcel$$2, identity$$1);
      listing$$4 .Location = parcel$$2 .readString();
      // Filing the finished listing under the parcel's own key lets later back references in the
      // same parcel return it.
      identity$$1 .put(identity$$3, listing$$4);
      return listing$$4;
    }
  }

  /**
   * Android looks up this public static CREATOR to rebuild the wrapper from a parcel.
   */
  public static final Parcelable.Creator<Listing$$Parcelable> CREATOR = new Parcelable.Creator<Listing$$Parcelable>() {


    @Override
    public Listing$$Parcelable[] newArray(int size) {
      return new Listing$$Parcelable[size];
    }

    @Override
    public Listing$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // Each top-level read starts a fresh IdentityCollection, matching the fresh one that
      // writeToParcel uses.
      return new Listing$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  }
  ;
}
