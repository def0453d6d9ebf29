/*
 * Wraps a CrazyListing for an Android Parcel, writing its photos, texts, counts, id and two fees
 * in one fixed order and reading them back in the same order. writeToParcel and createFromParcel
 * each start a new IdentityCollection that the static write and read share with Photo$$Parcelable.
 * Through it, an instance already sent in the same parcel is written again only as its key.
 * getParcel returns the wrapped listing.
 */
package app.veltevan.repo.model;

import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CrazyListing$$Parcelable implements Parcelable, ParcelWrapper<app.veltevan.repo.model.CrazyListing> {

private app.veltevan.repo.model.CrazyListing crazyListing$$0;

public CrazyListing$$Parcelable(app.veltevan.repo.model.CrazyListing crazyListing$$2) {
    crazyListing$$0 = crazyListing$$2;
}

@Override
public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A fresh collection for each top-level write, matching the fresh one used when reading.
    write(crazyListing$$0, parcel$$0, flags, new IdentityCollection());
}

public static void write(app.veltevan.repo.model.CrazyListing crazyListing$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // Not -1 means this instance was already written with this collection, so only its key is
    // emitted.
    int identity$$0 = identityMap$$0.getKey(crazyListing$$1);
    if (identity$$0 != -1) {
        parcel$$1.writeInt(identity$$0);
    } else {
        // The fields after the new key form the wire format. read consumes them in exactly this
        // order, so any change here needs the same change there, or every later value shifts.
        parcel$$1.writeInt(identityMap$$0.put(crazyListing$$1));
        // -1 stands for a null list. Otherwise the count comes first, then each photo; two photos
        // write 2 and then both.
        if (crazyListing$$1.Photos == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(crazyListing$$1.Photos.size());
            for (Photo photo$$0 : crazyListing$$1.Photos) {
                Photo$$Parcelable.write(photo$$0, parcel$$1, flags$$0, identityMap$$0);
            }
        }
        parcel$$1.writeString(crazyListing$$1.StartDate);
        parcel$$1.writeString(crazyListing$$1.Description);
        parcel$$1.writeInt(crazyListing$$1.BidCount);
        parcel$$1.writeString(crazyListing$$1.Title);
        parcel$$1.writeLong(crazyListing$$1.Id);
        parcel$$1.writeString(crazyListing$$1.EndDate);
        parcel$$1.writeDouble(crazyListing$$1.TimeFee);
        parcel$$1.writeDouble(crazyListing$$1.BidFee);
    }
}

@Override
public app.veltevan.repo.model.CrazyListing getParcel() {
    return crazyListing$$0;
}

public static final android.os.Parcelable.Creator<CrazyListing$$Parcelable> CREATOR = new Creator<CrazyListing$$Parcelable>() {


    @Override
    public CrazyListing$$Parcelable[] newArray(int size) {
        return new CrazyListing$$Parcelable[size];
    }

    @Override
    public CrazyListing$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
        // Reads with a new collection, the counterpart of writeToParcel.
        return new CrazyListing$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
};

public static app.veltevan.repo.model.CrazyListing read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A key already present returns the instance rebuilt earlier in this parcel. If that key is
    // only reserved, the object is still being built and cannot be returned, so reading fails.
    if (identityMap$$1.containsKey(identity$$1)) {
        if (identityMap$$1.isReserved(identity$$1)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (app.veltevan.repo.model.CrazyListing) identityMap$$1.get(identity$$1);
    }
    // The empty listing is stored under a reserved slot before its fields are read, so nested
    // reads that refer back to it get this instance.
    int reservation$$0 = identityMap$$1.reserve();
    app.veltevan.repo.model.CrazyListing crazyListing$$3 = new CrazyListing();
    identityMap$$1.put(reservation$$0, crazyListing$$3);
    // A negative count gives a null list, and zero an empty one.
    int size$$0 = parcel$$3.readInt();
    java.util.List<app.veltevan.repo.model.Photo> list$$0;
    if (size$$0 < 0) {
        list$$0 = null;
    } else {
        list$$0 = new ArrayList<app.veltevan.repo.model.Photo>(size$$0);
    }
    for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
        list$$0.add(Photo$$Parcelable.read(parcel$$3, identityMap$$1));
    }
    crazyListing$$3.Photos = list$$0;
    crazyListing$$3.StartDate = parcel$$3.readString();
    crazyListing$$3.Description = parcel$$3.readString();
    crazyListing$$3.BidCount = parcel$$3.readInt();
    crazyListing$$3.Title = parcel$$3.readString();
    crazyListing$$3.Id = parcel$$3.readLong();
    crazyListing$$3.EndDate = parcel$$3.readString();
    crazyListing$$3.TimeFee = parcel$$3.readDouble();
    crazyListing$$3.BidFee = parcel$$3.readDouble();
    // Files the complete listing under the key read from the parcel for any later reference.
    identityMap$$1.put(identity$$1, crazyListing$$3);
    return crazyListing$$3;
}

@Override
public int describeContents() {
    // No file descriptors are in the parcel.
    return 0;
}
}
