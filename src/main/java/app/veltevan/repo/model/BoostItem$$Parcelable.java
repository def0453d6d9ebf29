/*
 * Wraps a BoostItem so it can pass through an Android Parcel. write emits an integer identity,
 * then Description, Title and Photo as strings, and read consumes them in that same order to
 * rebuild the object. An IdentityCollection, fresh for each top-level write or read, lets an
 * instance met twice in one pass be written once and referenced by its key afterwards.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BoostItem$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.BoostItem>
{

    /**
     * createFromParcel starts a new identity map, so keys from one parcel never resolve against
     * another.
     */
    public static final Parcelable.Creator<BoostItem$$Parcelable> CREATOR = new Parcelable.Creator<BoostItem$$Parcelable>() {
        @Override
        public BoostItem$$Parcelable createFromParcel(Parcel parcel) {
            return new BoostItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public BoostItem$$Parcelable[] newArray(int size) {
            return new BoostItem$$Parcelable[size];
        }
    };

    private app.veltevan.repo.model.BoostItem boostItem$$0;

    public BoostItem$$Parcelable(app.veltevan.repo.model.BoostItem boostItem) {
        boostItem$$0 = boostItem;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh map per top-level write scopes identity keys to this one parcel.
        write(boostItem$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(app.veltevan.repo.model.BoostItem boostItem, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(boostItem);
        // Already written in this pass, so only its key goes out, and read will return the
        // instance it built earlier.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            // The key comes before the fields, which is what read expects as its first int.
            parcel .writeInt(identityMap .put(boostItem));
            parcel .writeString(boostItem .Description);
            parcel .writeString(boostItem .Title);
            parcel .writeString(boostItem .Photo);
        }
    }

    @Override
    public int describeContents() {
        // Zero: the written data carries no file descriptors.
        return 0;
    }

    @Override
    public app.veltevan.repo.model.BoostItem getParcel() {
        return boostItem$$0;
    }

    public static app.veltevan.repo.model.BoostItem read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A known key is either a finished instance, returned as is, or one still being built,
        // which can only mean a reference back into itself.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (app.veltevan.repo.model.BoostItem) identityMap .get(identity);
        }
        // The reservation goes into the map before the fields are read, so a nested read can see
        // that this instance is in progress.
        int reservation = identityMap .reserve();
        app.veltevan.repo.model.BoostItem boostItem = new app.veltevan.repo.model.BoostItem();
        identityMap .put(reservation, boostItem);
        boostItem .Description = ((parcel .readString()));
        boostItem .Title = ((parcel .readString()));
        boostItem .Photo = ((parcel .readString()));
        // Recording it under the parcel's own key lets later back-references in the same parcel
        // resolve to this object.
        identityMap .put(identity, boostItem);
        return boostItem;
    }

}
