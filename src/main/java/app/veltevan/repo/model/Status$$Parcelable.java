/*
 * Wraps a Status for an Android Parcel, writing its Title and Id behind an integer identity.
 * writeToParcel and CREATOR each start a new IdentityCollection and call the static write and
 * read. Those methods can also be called with a shared collection, so one Status referenced
 * repeatedly is written once. read relies on write's field order.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Status$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Status>
{

  /**
   * The wrapped Status, returned unchanged by getParcel.
   */
  private app.veltevan.repo.model.Status status$$0;

  public Status$$Parcelable(app.veltevan.repo.model.Status status$$2) {
    status$$0 = status$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(status$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A Status the collection has already seen is written as its identity alone. Otherwise the new
   * identity is followed by Title and then Id.
   */
  public static void write(app.veltevan.repo.model.Status status$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    int identity$$2 = identityMap$$0 .getKey(status$$1);
    if (identity$$2 != -1) {
      parcel$$0 .writeInt(identity$$2);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(status$$1));
      parcel$$0 .writeString(status$$1.Title);
      parcel$$0 .writeLong(status$$1.Id);
    }
  }

  public app.veltevan.repo.model.Status getParcel() {
    return status$$0;
  }

  /**
   * Returns the earlier instance when the leading identity is already known. Otherwise it reserves
   * an id, registers the new Status, reads Title and Id in write's order, and stores the Status
   * under the parcel's identity.
   */
  public static app.veltevan.repo.model.Status read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$1 .readInt();
    if (identityMap$$1 .containsKey(identity$$3)) {
      // The collection reports this identity as reserved, so the code throws rather than return
      // the entry.
      if (identityMap$$1 .isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.Status) identityMap$$1 .get(identity$$3));
    } else {
      int identity$$4 = identityMap$$1 .reserve();
      app.veltevan.repo.model.Status status$$3 = new app.veltevan.repo.model.Status();
      identityMap$$1 .put(identity$$4, status$$3);
      status$$3.Title = parcel$$1 .readString();
      status$$3.Id = parcel$$1 .readLong();
      identityMap$$1 .put(identity$$3, status$$3);
      return status$$3;
    }
  }

  /**
   * Rebuilds the wrapper from a parcel using a fresh collection each time.
   */
  public static final Parcelable.Creator<app.veltevan.repo.model.Status$$Parcelable> CREATOR = new Parcelable.Creator<app.veltevan.repo.model.Status$$Parcelable>() {


    public app.veltevan.repo.model.Status$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new app.veltevan.repo.model.Status$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public app.veltevan.repo.model.Status$$Parcelable[] newArray(int size) {
      return new app.veltevan.repo.model.Status$$Parcelable[size] ;
    }

  }
  ;

}
