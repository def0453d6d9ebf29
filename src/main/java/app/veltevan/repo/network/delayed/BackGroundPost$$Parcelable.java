/*
 * Wraps a BackGroundPost so it can go through an Android Parcel. write puts an identity key first
 * and then the strings endPoint, methodName and donotUse, in that order; read must consume them in
 * the same order. An IdentityCollection tracks instances already seen, so an object that appears
 * twice is written once and read back as one shared instance.
 */
package app.veltevan.repo.network.delayed;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BackGroundPost$$Parcelable implements Parcelable, ParcelWrapper<BackGroundPost> {

  private BackGroundPost backGroundPost$$4;

  public BackGroundPost$$Parcelable(BackGroundPost backGroundPost$$3) {
    backGroundPost$$4 = backGroundPost$$3;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(backGroundPost$$4, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(BackGroundPost backGroundPost$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // A key of -1 means this instance has not been written yet in this parcel.
    int identity$$0 = identityMap$$0.getKey(backGroundPost$$1);
    if (identity$$0 != -1) {
      // An object already written is sent as its key alone, which read then resolves to the
      // earlier instance.
      parcel$$1.writeInt(identity$$0);
    } else {
      // First occurrence: register the object, write its new key, then its fields.
      identity$$0 = identityMap$$0.put(backGroundPost$$1);
      parcel$$1.writeInt(identity$$0);
      parcel$$1.writeString(backGroundPost$$1.endPoint);
      parcel$$1.writeString(backGroundPost$$1.methodName);
      parcel$$1.writeString(backGroundPost$$1.donotUse);
    }
  }

  @Override
  public BackGroundPost getParcel() {
    return backGroundPost$$4;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static BackGroundPost read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int key$$0 = parcel$$3.readInt();
    // A known key returns the instance built earlier; a key that is still reserved means its
    // object is not finished yet, so the loop is reported as an exception.
    if (identityMap$$1.containsKey(key$$0)) {
      if (identityMap$$1.isReserved(key$$0)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (BackGroundPost) identityMap$$1.get(key$$0);
    }
    // The slot is reserved before the object is built, then filled at once, so any nested lookup
    // of this identity finds the new instance.
    int identity$$1 = identityMap$$1.reserve();
    BackGroundPost backGroundPost$$0;
    
        backGroundPost$$0 = new BackGroundPost();
        identityMap$$1.put(identity$$1, backGroundPost$$0);
        backGroundPost$$0.endPoint = parcel$$3.readString();
        backGroundPost$$0.methodName = parcel$$3.readString();
        backGroundPost$$0.donotUse = parcel$$3.readString();
    identityMap$$1.put(key$$0, backGroundPost$$0);
    return backGroundPost$$0;
  }

  public static final Parcelable.Creator<BackGroundPost$$Parcelable> CREATOR = new Parcelable.Creator<BackGroundPost$$Parcelable>() {
    @Override
    public BackGroundPost$$Parcelable createFromParcel(Parcel parcel$$5) {
      // Each top-level read starts a fresh IdentityCollection, so keys are resolved only within
      // one parcel.
      return new BackGroundPost$$Parcelable(read(parcel$$5, new IdentityCollection()));
    }

    @Override
    public BackGroundPost$$Parcelable[] newArray(int size) {
      return new BackGroundPost$$Parcelable[size];
    }
  };
}
