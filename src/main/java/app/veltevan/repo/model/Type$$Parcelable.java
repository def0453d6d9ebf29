/*
 * Wraps a Type for an Android Parcel, writing Title and then Id behind an integer identity.
 * writeToParcel and CREATOR each create an empty IdentityCollection and hand off to the static
 * write and read. Callers sharing a collection get repeated references back as one instance. The
 * two static methods must keep the same field order.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Type$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Type>
{

  /**
   * The wrapped Type, returned unchanged by getParcel.
   */
  private app.veltevan.repo.model.Type type$$0;

  public Type$$Parcelable(app.veltevan.repo.model.Type type$$2) {
    type$$0 = type$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(type$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A Type the collection already knows is written as its identity int alone. Otherwise put
   * assigns a new identity, which is written ahead of Title and Id.
   */
  public static void write(app.veltevan.repo.model.Type type$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    int identity$$2 = identityMap$$0 .getKey(type$$1);
    if (identity$$2 != -1) {
      parcel$$0 .writeInt(identity$$2);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(type$$1));
      parcel$$0 .writeString(type$$1.Title);
      parcel$$0 .writeLong(type$$1.Id);
    }
  }

  public app.veltevan.repo.model.Type getParcel() {
    return type$$0;
  }

  /**
   * Returns the earlier instance when the leading identity is already known. Otherwise it reserves
   * an id, registers the new Type, reads Title and Id, and stores the Type under the parcel's
   * identity.
   */
  public static app.veltevan.repo.model.Type read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$1 .readInt();
    if (identityMap$$1 .containsKey(identity$$3)) {
      // The collection reports this identity as reserved, so the code throws instead of returning
      // the entry.
      if (identityMap$$1 .isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.Type) identityMap$$1 .get(identity$$3));
    } else {
      int identity$$4 = identityMap$$1 .reserve();
      app.veltevan.repo.model.Type type$$3 = new app.veltevan.repo.model.Type();
      identityMap$$1 .put(identity$$4, type$$3);
      type$$3.Title = parcel$$1 .readString();
      type$$3.Id = parcel$$1 .readLong();
      identityMap$$1 .put(identity$$3, type$$3);
      return type$$3;
    }
  }

  /**
   * Rebuilds the wrapper from a parcel, starting with an empty collection.
   */
  public static final Parcelable.Creator<app.veltevan.repo.model.Type$$Parcelable> CREATOR = new Parcelable.Creator<app.veltevan.repo.model.Type$$Parcelable>() {


    public app.veltevan.repo.model.Type$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new app.veltevan.repo.model.Type$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public app.veltevan.repo.model.Type$$Parcelable[] newArray(int size) {
      return new app.veltevan.repo.model.Type$$Parcelable[size] ;
    }

  }
  ;

}
