/*
 * Wraps a Liker for an Android Parcel: its name, title, avatar and date strings, id and one Photo,
 * written and read back in one fixed order. The static write and read share an IdentityCollection
 * with Photo$$Parcelable. An instance already sent in the same parcel is therefore emitted only as
 * its key. writeToParcel and createFromParcel each begin a new collection, and getParcel returns
 * the wrapped Liker.
 */
package app.veltevan.repo.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Liker$$Parcelable implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Liker> {

private app.veltevan.repo.model.Liker liker$$0;

public Liker$$Parcelable(app.veltevan.repo.model.Liker liker$$2) {
    liker$$0 = liker$$2;
}

@Override
public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A new collection for each top-level write, matching the one created when reading.
    write(liker$$0, parcel$$0, flags, new IdentityCollection());
}

public static void write(app.veltevan.repo.model.Liker liker$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // Not -1 means this Liker was already written with this collection, so only its key is
    // emitted.
    int identity$$0 = identityMap$$0.getKey(liker$$1);
    if (identity$$0 != -1) {
        parcel$$1.writeInt(identity$$0);
    } else {
        // The fields after the new key are the wire format. read must take them in exactly this
        // order, or every later value lands in the wrong field.
        parcel$$1.writeInt(identityMap$$0.put(liker$$1));
        parcel$$1.writeString(liker$$1.FirstName);
        parcel$$1.writeString(liker$$1.Title);
        parcel$$1.writeString(liker$$1.FacebookAvatar);
        parcel$$1.writeString(liker$$1.DateCreated);
        Photo$$Parcelable.write(liker$$1.Photo, parcel$$1, flags$$0, identityMap$$0);
        parcel$$1.writeLong(liker$$1.Id);
        parcel$$1.writeString(liker$$1.LastName);
    }
}

@Override
public app.veltevan.repo.model.Liker getParcel() {
    return liker$$0;
}

public static final android.os.Parcelable.Creator<Liker$$Parcelable> CREATOR = new Creator<Liker$$Parcelable>() {


    @Override
    public Liker$$Parcelable[] newArray(int size) {
        return new Liker$$Parcelable[size];
    }

    @Override
    public Liker$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
        return new Liker$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
};

public static app.veltevan.repo.model.Liker read(android.os.Parcel parcel$$6, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$6.readInt();
    // A known key returns the Liker rebuilt earlier in this parcel. A key that is only reserved
    // belongs to one still under construction, so reading fails with an exception.
    if (identityMap$$1.containsKey(identity$$1)) {
        if (identityMap$$1.isReserved(identity$$1)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (app.veltevan.repo.model.Liker) identityMap$$1.get(identity$$1);
    }
    // Storing the empty Liker under a reservation before reading fields lets nested reads that
    // refer back to it receive this instance.
    int reservation$$0 = identityMap$$1.reserve();
    app.veltevan.repo.model.Liker liker$$5 = new Liker();
    identityMap$$1.put(reservation$$0, liker$$5);
    liker$$5.FirstName = parcel$$6.readString();
    liker$$5.Title = parcel$$6.readString();
    liker$$5.FacebookAvatar = parcel$$6.readString();
    liker$$5.DateCreated = parcel$$6.readString();
    liker$$5.Photo = Photo$$Parcelable.read(parcel$$6, identityMap$$1);
    liker$$5.Id = parcel$$6.readLong();
    liker$$5.LastName = parcel$$6.readString();
    // Records the finished Liker under the key read from the parcel.
    identityMap$$1.put(identity$$1, liker$$5);
    return liker$$5;
}

@Override
public int describeContents() {
    return 0;
}
}
