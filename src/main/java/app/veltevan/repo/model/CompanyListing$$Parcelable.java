/*
 * Wraps a CompanyListing so it can travel in an Android Parcel, writing and reading every field by
 * hand in one fixed order. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and pass it through the static write and read. Those methods also hand it to
 * the nested Status, User, Category, Photo and Type parcelables, so one object graph shares one
 * set of identity keys. getParcel gives the rebuilt listing back on the receiving side.
 */
package app.veltevan.repo.model;

import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class CompanyListing$$Parcelable implements Parcelable, ParcelWrapper<app.veltevan.repo.model.CompanyListing> {

/**
 * Set only by the constructor; writeToParcel sends it and getParcel returns it.
 */
private app.veltevan.repo.model.CompanyListing companyListing$$0;

public CompanyListing$$Parcelable(app.veltevan.repo.model.CompanyListing companyListing$$2) {
    companyListing$$0 = companyListing$$2;
}

@Override
public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A new collection for each top-level write keeps keys from other parcels out of this one,
    // matching the fresh collection that createFromParcel reads with.
    write(companyListing$$0, parcel$$0, flags, new IdentityCollection());
}

public static void write(app.veltevan.repo.model.CompanyListing companyListing$$1, android.os.Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // A key other than -1 means this exact instance was already written with this collection, so
    // only the key goes out. Writing the same listing twice emits its fields once and just its key
    // the second time.
    int identity$$0 = identityMap$$0.getKey(companyListing$$1);
    if (identity$$0 != -1) {
        parcel$$1.writeInt(identity$$0);
    } else {
        // The new key is followed by the fields, and their order here is the wire format. read
        // must take them in exactly this order, and moving, adding or dropping one here without
        // the same change in read shifts every later value.
        parcel$$1.writeInt(identityMap$$0.put(companyListing$$1));
        Status$$Parcelable.write(companyListing$$1.Status, parcel$$1, flags$$0, identityMap$$0);
        User$$Parcelable.write(companyListing$$1.User, parcel$$1, flags$$0, identityMap$$0);
        Category$$Parcelable.write(companyListing$$1.Category, parcel$$1, flags$$0, identityMap$$0);
        parcel$$1.writeString(companyListing$$1.Description);
        parcel$$1.writeString(companyListing$$1.Title);
        parcel$$1.writeString(companyListing$$1.DateCreated);
        parcel$$1.writeDouble(companyListing$$1.Latitude);
        parcel$$1.writeInt(companyListing$$1.Duration);
        // Booleans travel as ints: 1 for true, 0 for false.
        parcel$$1.writeInt(companyListing$$1.Watching ? 1 : 0);
        parcel$$1.writeDouble(companyListing$$1.Longitude);
        parcel$$1.writeString(companyListing$$1.EndDate);
        parcel$$1.writeDouble(companyListing$$1.CurrentBid);
        // -1 marks a null list so read can give back null rather than an empty list. An empty list
        // writes 0 and no photos; three photos write 3, then each photo in order.
        if (companyListing$$1.Photos == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(companyListing$$1.Photos.size());
            for (Photo photo$$0 : companyListing$$1.Photos) {
                Photo$$Parcelable.write(photo$$0, parcel$$1, flags$$0, identityMap$$0);
            }
        }
        parcel$$1.writeString(companyListing$$1.StartDate);
        Type$$Parcelable.write(companyListing$$1.Type, parcel$$1, flags$$0, identityMap$$0);
        parcel$$1.writeInt(companyListing$$1.RatingCount);
        parcel$$1.writeInt(companyListing$$1.BidCount);
        parcel$$1.writeInt(companyListing$$1.AverageRating);
        parcel$$1.writeString(companyListing$$1.Currency);
        parcel$$1.writeDouble(companyListing$$1.ReservePrice);
        parcel$$1.writeLong(companyListing$$1.Id);
        User$$Parcelable.write(companyListing$$1.CurrentBidder, parcel$$1, flags$$0, identityMap$$0);
        parcel$$1.writeInt(companyListing$$1.BuyItNow ? 1 : 0);
        parcel$$1.writeString(companyListing$$1.Location);
    }
}

@Override
public app.veltevan.repo.model.CompanyListing getParcel() {
    return companyListing$$0;
}

public static final android.os.Parcelable.Creator<CompanyListing$$Parcelable> CREATOR = new Creator<CompanyListing$$Parcelable>() {


    @Override
    public CompanyListing$$Parcelable[] newArray(int size) {
        return new CompanyListing$$Parcelable[size];
    }

    @Override
    public CompanyListing$$Parcelable createFromParcel(android.os.Parcel parcel$$0) {
        // Mirrors writeToParcel: a fresh collection, then the static read rebuilds the listing.
        return new CompanyListing$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }
};

public static app.veltevan.repo.model.CompanyListing read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3.readInt();
    // A known key means this listing was already rebuilt earlier in the same parcel, so that
    // instance is returned without reading fields. A key that is only reserved belongs to an
    // object still being built, which cannot be handed out, so reading stops with an exception.
    if (identityMap$$1.containsKey(identity$$1)) {
        if (identityMap$$1.isReserved(identity$$1)) {
            throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." + "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        }
        return (app.veltevan.repo.model.CompanyListing) identityMap$$1.get(identity$$1);
    }
    // Reserving a slot and storing the empty listing in it before any field is read lets nested
    // reads that point back to this listing receive this same instance.
    int reservation$$0 = identityMap$$1.reserve();
    app.veltevan.repo.model.CompanyListing companyListing$$3 = new CompanyListing();
    identityMap$$1.put(reservation$$0, companyListing$$3);
    companyListing$$3.Status = Status$$Parcelable.read(parcel$$3, identityMap$$1);
    companyListing$$3.User = User$$Parcelable.read(parcel$$3, identityMap$$1);
    companyListing$$3.Category = Category$$Parcelable.read(parcel$$3, identityMap$$1);
    companyListing$$3.Description = parcel$$3.readString();
    companyListing$$3.Title = parcel$$3.readString();
    companyListing$$3.DateCreated = parcel$$3.readString();
    companyListing$$3.Latitude = parcel$$3.readDouble();
    companyListing$$3.Duration = parcel$$3.readInt();
    // Only 1 reads as true; any other value gives false.
    companyListing$$3.Watching = parcel$$3.readInt() == 1;
    companyListing$$3.Longitude = parcel$$3.readDouble();
    companyListing$$3.EndDate = parcel$$3.readString();
    companyListing$$3.CurrentBid = parcel$$3.readDouble();
    // A negative count restores a null list. Zero gives an empty list, and the loop then reads
    // nothing.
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
    companyListing$$3.Photos = list$$0;
    companyListing$$3.StartDate = parcel$$3.readString();
    companyListing$$3.Type = Type$$Parcelable.read(parcel$$3, identityMap$$1);
    companyListing$$3.RatingCount = parcel$$3.readInt();
    companyListing$$3.BidCount = parcel$$3.readInt();
    companyListing$$3.AverageRating = parcel$$3.readInt();
    companyListing$$3.Currency = parcel$$3.readString();
    companyListing$$3.ReservePrice = parcel$$3.readDouble();
    companyListing$$3.Id = parcel$$3.readLong();
    companyListing$$3.CurrentBidder = User$$Parcelable.read(parcel$$3, identityMap$$1);
    companyListing$$3.BuyItNow = parcel$$3.readInt() == 1;
    companyListing$$3.Location = parcel$$3.readString();
    // Records the finished listing under the key read from the parcel, so later references with
    // that key return it.
    identityMap$$1.put(identity$$1, companyListing$$3);
    return companyListing$$3;
}

@Override
public int describeContents() {
    // 0 means the parcel holds no file descriptors.
    return 0;
}
}
