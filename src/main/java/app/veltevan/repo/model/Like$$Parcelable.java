/*
 * Wraps a Like for an Android Parcel, handing the nested User and Listing to their own parcelables
 * with the same IdentityCollection. An instance already sent in this parcel is written again only
 * as its key. writeToParcel and createFromParcel each start a new collection, and getParcel
 * returns the wrapped Like.
 */
package app.veltevan.repo.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Like$$Parcelable implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Like> {

private app.veltevan.repo.model.Like like$$0;

public Like$$Parcelable(app.veltevan.repo.model.Like like$$2) {
    like$$0 = like$$2;
}

@Override
public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A fresh collection for each top-level write, matching the fresh one on the reading side.
    write(like$$0, parcel$$0, flags, new IdentityCollection());
}

public static void write(app.veltevan.repo.model.Like like$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // Not -1 means this Like was already written with this collection, so only its key goes out.
    int identity$$0 = identityMap$$0.getKey(like$$1);
    if (identity$$0 != -1) {
        parcel$$1.writeInt(identity$$0);
    } else {
        // The fields after the key are the wire format; read takes them in exactly this order, so
        // a change to one side without the other shifts every later value.
        parcel$$1.writeInt(identityMap$$0.put(like$$1));
        parcel$$1.writeString(like$$1.LastModified);
        User$$Parcelable.write(like$$1.User, parcel$$1, flags$$0, identityMap$$0);
        Listing$$Parcelable.write(like$$1.Listing, parcel$$1, flags$$0, identityMap$$0);
        parcel$$1.writeString(like$$1.DateCreated);
        parcel$$1.writeLong(like$$1.Id);
    }
}

@Override
public app.veltevan.repo.model.Like getParcel() {
    return like$$0;
}

public static final android.os.Parcelable.Creator<Like$$Parcelable> CREATOR = new Creator<Like$$Parcelable>() {


    @Override
    public Like$$Parcelable[] newArray(int size) {
        return new Like$$Parcelable[size];
    }

    @Override
    public Like$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
        return new Like$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
};

public static app.veltevan.repo.model.Like read(android.os.Parcel parcel$$6, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$6.readInt();
    // A known key returns the Like rebuilt earlier in this parcel. A key that is only reserved is
    // still being built, so reading stops with an exception.
    if (identityMap$$1.containsKey(identity$$1)) {
        if (identityMap$$1.isReserved(identity$$1)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (app.veltevan.repo.model.Like) identityMap$$1.get(identity$$1);
    }
    // The empty Like is stored under a reservation before its fields are read, so nested reads
    // that refer back to it get this instance.
    int reservation$$0 = identityMap$$1.reserve();
    app.veltevan.repo.model.Like like$$5 = new Like();
    identityMap$$1.put(reservation$$0, like$$5);
    like$$5.LastModified = parcel$$6.readString();
    like$$5.User = User$$Parcelable.read(parcel$$6, identityMap$$1);
    like$$5.Listing = Listing$$Parcelable.read(parcel$$6, identityMap$$1);
    like$$5.DateCreated = parcel$$6.readString();
    like$$5.Id = parcel$$6.readLong();
    // Files the finished Like under the key read from the parcel.
    identityMap$$1.put(identity$$1, like$$5);
    return like$$5;
}

@Override
public int describeContents() {
    return 0;
}
}
