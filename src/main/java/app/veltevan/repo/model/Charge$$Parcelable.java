/*
 * Moves a Charge through an Android Parcel. write sends an identity key, then Fee as a double,
 * Title as a string and Id as a long, and read takes them back in that order. A per-call
 * IdentityCollection replaces a repeated instance with its key, and read returns the matching
 * object or throws on a self-reference still being built.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Charge$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Charge>
{

    /**
     * Each new parcel starts with an empty identity map.
     */
    public static final Parcelable.Creator<Charge$$Parcelable> CREATOR = new Parcelable.Creator<Charge$$Parcelable>() {
        @Override
        public Charge$$Parcelable createFromParcel(Parcel parcel) {
            return new Charge$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Charge$$Parcelable[] newArray(int size) {
            return new Charge$$Parcelable[size];
        }
    };

    private app.veltevan.repo.model.Charge charge$$0;

    public Charge$$Parcelable(app.veltevan.repo.model.Charge charge) {
        charge$$0 = charge;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Identity keys live only for this one top-level write.
        write(charge$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(app.veltevan.repo.model.Charge charge, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(charge);
        // Seen before in this pass: the key alone is enough for read to return the same object.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            // The key is recorded first so the reader can register the instance before filling it.
            parcel .writeInt(identityMap .put(charge));
            parcel .writeDouble(charge .Fee);
            parcel .writeString(charge .Title);
            parcel .writeLong(charge .Id);
        }
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors in the data.
        return 0;
    }

    @Override
    public app.veltevan.repo.model.Charge getParcel() {
        return charge$$0;
    }

    public static app.veltevan.repo.model.Charge read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A repeated key returns the earlier instance, unless it is still reserved, which means a
        // loop.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (app.veltevan.repo.model.Charge) identityMap .get(identity);
        }
        // The reservation marks this charge as under construction while its fields are read.
        int reservation = identityMap .reserve();
        app.veltevan.repo.model.Charge charge = new app.veltevan.repo.model.Charge();
        identityMap .put(reservation, charge);
        // Field order mirrors write: double, string, then long; any mismatch misreads every
        // following value.
        charge .Fee = ((parcel .readDouble()));
        charge .Title = ((parcel .readString()));
        charge .Id = ((parcel .readLong()));
        // Registered under the parcel's own key so later references resolve to this instance.
        identityMap .put(identity, charge);
        return charge;
    }

}
