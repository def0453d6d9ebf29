/*
 * Wraps a SellingType for an Android Parcel, writing Title and then Id behind an integer identity.
 * writeToParcel and CREATOR.createFromParcel each create a new IdentityCollection and call the
 * static write and read. Other code can call those static methods with a shared collection so
 * repeated references collapse to one object. Read order must mirror write order.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SellingType$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.SellingType>
{

  /**
   * The wrapped SellingType, returned unchanged by getParcel.
   */
  private app.veltevan.repo.model.SellingType sellingType$$0;

  public SellingType$$Parcelable(app.veltevan.repo.model.SellingType sellingType$$2) {
    sellingType$$0 = sellingType$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(sellingType$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A SellingType the collection already knows is written as its identity int alone. Otherwise put
   * assigns a new identity, which is written before Title and Id.
   */
  public static void write(app.veltevan.repo.model.SellingType sellingType$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    int identity$$2 = identityMap$$0 .getKey(sellingType$$1);
    if (identity$$2 != -1) {
      parcel$$0 .writeInt(identity$$2);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(sellingType$$1));
      parcel$$0 .writeString(sellingType$$1.Title);
      parcel$$0 .writeLong(sellingType$$1.Id);
    }
  }

  public app.veltevan.repo.model.SellingType getParcel() {
    return sellingType$$0;
  }

  /**
   * Returns the earlier instance when the leading identity is already known. Otherwise the new
   * object is reserved and registered before Title and Id are read. It is then also stored under
   * the parcel's identity, so later references in the same parcel resolve to it.
   */
  public static app.veltevan.repo.model.SellingType read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$1 .readInt();
    if (identityMap$$1 .containsKey(identity$$3)) {
      // The collection reports this identity as reserved, so the code throws instead of returning
      // the entry.
      if (identityMap$$1 .isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.SellingType) identityMap$$1 .get(identity$$3));
    } else {
      int identity$$4 = identityMap$$1 .reserve();
      app.veltevan.repo.model.SellingType sellingType$$3 = new app.veltevan.repo.model.SellingType();
      identityMap$$1 .put(identity$$4, sellingType$$3);
      sellingType$$3.Title = parcel$$1 .readString();
      sellingType$$3.Id = parcel$$1 .readLong();
      identityMap$$1 .put(identity$$3, sellingType$$3);
      return sellingType$$3;
    }
  }

  /**
   * Rebuilds the wrapper from a parcel with its own fresh collection.
   */
  public static final Parcelable.Creator<app.veltevan.repo.model.SellingType$$Parcelable> CREATOR = new Parcelable.Creator<app.veltevan.repo.model.SellingType$$Parcelable>() {


    public app.veltevan.repo.model.SellingType$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new app.veltevan.repo.model.SellingType$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public app.veltevan.repo.model.SellingType$$Parcelable[] newArray(int size) {
      return new app.veltevan.repo.model.SellingType$$Parcelable[size] ;
    }

  }
  ;

}
