/*
 * Moves a Company and its Logo through an Android Parcel. write sends an identity key, Title and
 * Id, then hands the same parcel and identity map to Logo$$Parcelable, and read mirrors that
 * order. Sharing one map across both types means a Logo used by several companies in one parcel is
 * written once and comes back as one shared instance.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Company$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Company>
{

    /**
     * A fresh identity map per parcel keeps keys from different parcels apart.
     */
    public static final Parcelable.Creator<Company$$Parcelable> CREATOR = new Parcelable.Creator<Company$$Parcelable>() {
        @Override
        public Company$$Parcelable createFromParcel(Parcel parcel) {
            return new Company$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Company$$Parcelable[] newArray(int size) {
            return new Company$$Parcelable[size];
        }
    };

    private app.veltevan.repo.model.Company company$$0;

    public Company$$Parcelable(app.veltevan.repo.model.Company company) {
        company$$0 = company;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new map per top-level write; nested Logo writes reuse it.
        write(company$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(app.veltevan.repo.model.Company company, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(company);
        // Already written in this pass, so only the key is sent.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(company));
            parcel .writeString(company .Title);
            parcel .writeLong(company .Id);
            // Passing the same identityMap lets Logo instances shared with other objects in this
            // parcel be written once and referenced afterwards.
            Logo$$Parcelable.write(company .Logo, parcel , flags, identityMap);
        }
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors involved.
        return 0;
    }

    @Override
    public app.veltevan.repo.model.Company getParcel() {
        return company$$0;
    }

    public static app.veltevan.repo.model.Company read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A known key returns the earlier Company, unless that instance is still being built,
        // which is treated as a loop.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (app.veltevan.repo.model.Company) identityMap .get(identity);
        }
        // The reservation is in place before the nested Logo read, so that read can detect a loop
        // back to this Company.
        int reservation = identityMap .reserve();
        app.veltevan.repo.model.Company company = new app.veltevan.repo.model.Company();
        identityMap .put(reservation, company);
        company .Title = ((parcel .readString()));
        company .Id = ((parcel .readLong()));
        // Logo is read last, with the same map, matching its position in write.
        company .Logo = Logo$$Parcelable.read(parcel , identityMap);
        // Stored under the parcel's key so later references to this Company resolve to the same
        // object.
        identityMap .put(identity, company);
        return company;
    }

}
