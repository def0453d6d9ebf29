/*
 * Wraps a Photo so it can travel in an Android Parcel, writing its four fields behind an integer
 * identity. writeToParcel and CREATOR.createFromParcel each start a fresh IdentityCollection and
 * hand off to the static write and read. Other wrappers such as User$$Parcelable call write and
 * read directly with their own shared collection, so a Photo reached twice in one parcel is
 * written once. read must consume the fields in exactly the order write emits them.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Photo$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Photo>
{

  /**
   * The wrapped Photo, set by the constructor and returned unchanged by getParcel.
   */
  private app.veltevan.repo.model.Photo photo$$0;

  public Photo$$Parcelable(app.veltevan.repo.model.Photo photo$$2) {
    photo$$0 = photo$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(photo$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A Photo this collection has already seen is written as its identity int alone. Otherwise put
   * allocates a new identity, which is written first, followed by Thumb, Title, Zoom and Id, the
   * same order read uses.
   */
  public static void write(app.veltevan.repo.model.Photo photo$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    int identity$$2 = identityMap$$0 .getKey(photo$$1);
    if (identity$$2 != -1) {
      parcel$$0 .writeInt(identity$$2);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(photo$$1));
      parcel$$0 .writeString(photo$$1.Thumb);
      parcel$$0 .writeString(photo$$1.Title);
      parcel$$0 .writeString(photo$$1.Zoom);
      parcel$$0 .writeLong(photo$$1.Id);
    }
  }

  public app.veltevan.repo.model.Photo getParcel() {
    return photo$$0;
  }

  /**
   * Reads the leading identity int first. An identity already in the collection returns the
   * instance built earlier in this pass, so two references to one Photo come back as a single
   * object. Otherwise a fresh id is reserved and the new Photo is registered under it before its
   * fields are read. After the reads it is also stored under the identity taken from the parcel.
   */
  public static app.veltevan.repo.model.Photo read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$1 .readInt();
    if (identityMap$$1 .containsKey(identity$$3)) {
      // The collection reports this identity as reserved, so the code refuses to hand out the
      // Photo and throws instead.
      if (identityMap$$1 .isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.Photo) identityMap$$1 .get(identity$$3));
    } else {
      int identity$$4 = identityMap$$1 .reserve();
      app.veltevan.repo.model.Photo photo$$3 = new app.veltevan.repo.model.Photo();
      identityMap$$1 .put(identity$$4, photo$$3);
      photo$$3.Thumb = parcel$$1 .readString();
      photo$$3.Title = parcel$$1 .readString();
      photo$$3.Zoom = parcel$$1 .readString();
      photo$$3.Id = parcel$$1 .readLong();
      identityMap$$1 .put(identity$$3, photo$$3);
      return photo$$3;
    }
  }

  /**
   * Lets Android rebuild the wrapper from a parcel. Each call starts a new collection, so
   * identities never carry over from one parcel to the next.
   */
  public static final Parcelable.Creator<app.veltevan.repo.model.Photo$$Parcelable> CREATOR = new Parcelable.Creator<app.veltevan.repo.model.Photo$$Parcelable>() {


    public app.veltevan.repo.model.Photo$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new app.veltevan.repo.model.Photo$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public app.veltevan.repo.model.Photo$$Parcelable[] newArray(int size) {
      return new app.veltevan.repo.model.Photo$$Parcelable[size] ;
    }

  }
  ;

}
