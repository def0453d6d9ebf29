/*
 * Copies a Logo into an Android Parcel and back, using the same identity-keyed scheme as the other
 * model parcelables. Each logo is preceded by a key, and a logo already written into the same
 * parcel is sent as that key alone. All six fields are strings, written and read in one fixed
 * order: Extension, Path, Thumb, Title, Zoom, Name.
 */
package app.veltevan.repo.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Logo$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Logo>
{

  private app.veltevan.repo.model.Logo logo$$0;

  public Logo$$Parcelable(app.veltevan.repo.model.Logo logo$$2) {
    logo$$0 = logo$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(logo$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(app.veltevan.repo.model.Logo logo$$1, android.os.Parcel parcel$$1, int flags$$0, org.parceler.IdentityCollection identity$$0) {
    // -1 from getKey means this logo has not been written yet, so its new key and fields follow.
    int identity$$2 = identity$$0 .getKey(logo$$1);
    if (identity$$2 != -1) {
      parcel$$1 .writeInt(identity$$2);
    } else {
      parcel$$1 .writeInt(identity$$0 .put(logo$$1));
      parcel$$1 .writeString(logo$$1 .Extension);
      parcel$$1 .writeString(logo$$1 .Path);
      parcel$$1 .writeString(logo$$1 .Thumb);
      parcel$$1 .writeString(logo$$1 .Title);
      parcel$$1 .writeString(logo$$1 .Zoom);
      parcel$$1 .writeString(logo$$1 .Name);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public app.veltevan.repo.model.Logo getParcel() {
    return logo$$0;
  }

  public static app.veltevan.repo.model.Logo read(android.os.Parcel parcel$$2, org.parceler.IdentityCollection identity$$1) {
    int identity$$3 = parcel$$2 .readInt();
    if (identity$$1 .containsKey(identity$$3)) {
      // Reaching a reserved key again means the object is still being built, which stops reading
      // with an exception.
      if (identity$$1 .isReserved(identity$$3)) {
        throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.Logo) identity$$1 .get(identity$$3));
    } else {
      int reservation$$0 = identity$$1 .reserve();
      app.veltevan.repo.model.Logo logo$$4 = new app.veltevan.repo.model.Logo();
      // The instance is registered before its strings are read and filed again under the parcel's
      // key afterwards, mirroring Listing$$Parcelable.read.
      identity$$1 .put(reservation$$0, logo$$4);
      logo$$4 .Extension = parcel$$2 .readString();
      logo$$4 .Path = parcel$$2 .readString();
      logo$$4 .Thumb = parcel$$2 .readString();
      logo$$4 .Title = parcel$$2 .readString();
      logo$$4 .Zoom = parcel$$2 .readString();
      logo$$4 .Name = parcel$$2 .readString();
      identity$$1 .put(identity$$3, logo$$4);
      return logo$$4;
    }
  }

  public static final Parcelable.Creator<Logo$$Parcelable> CREATOR = new Parcelable.Creator<Logo$$Parcelable>() {


    @Override
    public Logo$$Parcelable[] newArray(int size) {
      return new Logo$$Parcelable[size];
    }

    @Override
    public Logo$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      // A fresh IdentityCollection per parcel keeps keys from carrying over between unrelated
      // parcels.
      return new Logo$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
  }
  ;
}
