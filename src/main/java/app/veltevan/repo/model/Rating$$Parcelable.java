/*
 * Wraps a Rating for an Android Parcel behind an integer identity. The rater's User is written and
 * read through User$$Parcelable with the same IdentityCollection, so a repeated user costs only an
 * identity int. The static write and read hold the field order: User, Comments, Stars as a double,
 * then DateCreated. writeToParcel and CREATOR each begin with an empty collection.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Rating$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Rating>
{

  /**
   * The wrapped Rating, returned unchanged by getParcel.
   */
  private app.veltevan.repo.model.Rating rating$$0;

  public Rating$$Parcelable(app.veltevan.repo.model.Rating rating$$2) {
    rating$$0 = rating$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(rating$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A Rating the collection already knows is written as its identity alone. Otherwise the new
   * identity is followed by the nested User, Comments, Stars and DateCreated. For example, two
   * Ratings by the same User object in one parcel write that User in full only the first time.
   */
  public static void write(app.veltevan.repo.model.Rating rating$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    int identity$$2 = identityMap$$0 .getKey(rating$$1);
    if (identity$$2 != -1) {
      parcel$$0 .writeInt(identity$$2);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(rating$$1));
      User$$Parcelable.write(rating$$1.User, parcel$$0, flags, identityMap$$0);
      parcel$$0 .writeString(rating$$1.Comments);
      parcel$$0 .writeDouble(rating$$1.Stars);
      parcel$$0 .writeString(rating$$1.DateCreated);
    }
  }

  public app.veltevan.repo.model.Rating getParcel() {
    return rating$$0;
  }

  /**
   * Returns the earlier instance when the leading identity is already known. Otherwise the new
   * Rating is reserved and registered before its fields are read, so a nested User that points
   * back to it resolves through the shared collection. The fields are then read in write's order
   * and the Rating is finally stored under the parcel's identity.
   */
  public static app.veltevan.repo.model.Rating read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$1 .readInt();
    if (identityMap$$1 .containsKey(identity$$3)) {
      // The collection reports this identity as reserved, so the code throws rather than return
      // the entry.
      if (identityMap$$1 .isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.Rating) identityMap$$1 .get(identity$$3));
    } else {
      int identity$$4 = identityMap$$1 .reserve();
      app.veltevan.repo.model.Rating rating$$3 = new app.veltevan.repo.model.Rating();
      identityMap$$1 .put(identity$$4, rating$$3);
      rating$$3.User = User$$Parcelable.read(parcel$$1, identityMap$$1);
      rating$$3.Comments = parcel$$1 .readString();
      rating$$3.Stars = parcel$$1 .readDouble();
      rating$$3.DateCreated = parcel$$1 .readString();
      identityMap$$1 .put(identity$$3, rating$$3);
      return rating$$3;
    }
  }

  /**
   * Rebuilds the wrapper from a parcel, starting identity tracking afresh for each call.
   */
  public static final Parcelable.Creator<app.veltevan.repo.model.Rating$$Parcelable> CREATOR = new Parcelable.Creator<app.veltevan.repo.model.Rating$$Parcelable>() {


    public app.veltevan.repo.model.Rating$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new app.veltevan.repo.model.Rating$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public app.veltevan.repo.model.Rating$$Parcelable[] newArray(int size) {
      return new app.veltevan.repo.model.Rating$$Parcelable[size] ;
    }

  }
  ;

}
