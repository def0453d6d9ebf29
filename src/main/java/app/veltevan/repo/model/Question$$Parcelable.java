/*
 * Wraps a Question for an Android Parcel, writing its fields behind an integer identity. Its
 * embedded User is passed to User$$Parcelable with the same IdentityCollection, so one user shared
 * by several objects in a parcel is written once and read back as one instance. writeToParcel and
 * CREATOR each start a new collection and hand off to the static write and read, whose field
 * orders must match.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Question$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Question>
{

  /**
   * The wrapped Question, returned unchanged by getParcel.
   */
  private app.veltevan.repo.model.Question question$$0;

  public Question$$Parcelable(app.veltevan.repo.model.Question question$$2) {
    question$$0 = question$$2;
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(question$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A Question already in the collection is written as its identity int alone. Otherwise the new
   * identity comes first, then Answer, the nested User through User$$Parcelable.write, ListingId,
   * DateCreated, Question and Id. read expects exactly this sequence, so a field added here must
   * be read at the same point there.
   */
  public static void write(app.veltevan.repo.model.Question question$$1, Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    int identity$$2 = identityMap$$0 .getKey(question$$1);
    if (identity$$2 != -1) {
      parcel$$0 .writeInt(identity$$2);
    } else {
      parcel$$0 .writeInt(identityMap$$0 .put(question$$1));
      parcel$$0 .writeString(question$$1.Answer);
      User$$Parcelable.write(question$$1.User, parcel$$0, flags, identityMap$$0);
      parcel$$0 .writeInt(question$$1.ListingId);
      parcel$$0 .writeString(question$$1.DateCreated);
      parcel$$0 .writeString(question$$1.Question);
      parcel$$0 .writeLong(question$$1.Id);
    }
  }

  public app.veltevan.repo.model.Question getParcel() {
    return question$$0;
  }

  /**
   * Returns the earlier instance when the leading identity is already known. Otherwise it reserves
   * an id and registers a new Question under it before reading. Registering first means the nested
   * User read, which shares this collection, finds the Question already in the collection if it
   * points back to it. The fields are then read in write's order and the result is also stored
   * under the parcel's identity.
   */
  public static app.veltevan.repo.model.Question read(Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$3 = parcel$$1 .readInt();
    if (identityMap$$1 .containsKey(identity$$3)) {
      // The collection reports this identity as reserved, so the code throws instead of returning
      // the entry.
      if (identityMap$$1 .isReserved(identity$$3)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((app.veltevan.repo.model.Question) identityMap$$1 .get(identity$$3));
    } else {
      int identity$$4 = identityMap$$1 .reserve();
      app.veltevan.repo.model.Question question$$3 = new app.veltevan.repo.model.Question();
      identityMap$$1 .put(identity$$4, question$$3);
      question$$3.Answer = parcel$$1 .readString();
      question$$3.User = User$$Parcelable.read(parcel$$1, identityMap$$1);
      question$$3.ListingId = parcel$$1 .readInt();
      question$$3.DateCreated = parcel$$1 .readString();
      question$$3.Question = parcel$$1 .readString();
      question$$3.Id = parcel$$1 .readLong();
      identityMap$$1 .put(identity$$3, question$$3);
      return question$$3;
    }
  }

  /**
   * Builds the wrapper from a parcel using a fresh collection for each top-level read.
   */
  public static final Parcelable.Creator<app.veltevan.repo.model.Question$$Parcelable> CREATOR = new Parcelable.Creator<app.veltevan.repo.model.Question$$Parcelable>() {


    public app.veltevan.repo.model.Question$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new app.veltevan.repo.model.Question$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    public app.veltevan.repo.model.Question$$Parcelable[] newArray(int size) {
      return new app.veltevan.repo.model.Question$$Parcelable[size] ;
    }

  }
  ;

}
