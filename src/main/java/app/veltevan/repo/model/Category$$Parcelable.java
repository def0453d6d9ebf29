/*
 * Moves a Category through an Android Parcel. write sends an identity key, then ParentId,
 * LastModified, Title, DateCreated, the long Id and Icon, and read must consume them in exactly
 * that order, since a Parcel is a plain sequence. An IdentityCollection per top-level call turns
 * repeated instances into key references. Fields go through the realmGet$ and realmSet$ accessors
 * rather than directly, so a Realm-managed instance yields its stored values.
 */
package app.veltevan.repo.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Category$$Parcelable
    implements Parcelable, ParcelWrapper<app.veltevan.repo.model.Category>
{

    /**
     * Each createFromParcel call builds its own identity map, so keys never leak between parcels.
     */
    public static final Parcelable.Creator<Category$$Parcelable> CREATOR = new Parcelable.Creator<Category$$Parcelable>() {
        @Override
        public Category$$Parcelable createFromParcel(Parcel parcel) {
            return new Category$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Category$$Parcelable[] newArray(int size) {
            return new Category$$Parcelable[size];
        }
    };

    private app.veltevan.repo.model.Category category$$0;

    public Category$$Parcelable(app.veltevan.repo.model.Category category) {
        category$$0 = category;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new identity map per top-level write keeps keys local to this parcel.
        write(category$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(app.veltevan.repo.model.Category category, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(category);
        // The instance was already written in this pass, so only its key is sent.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            // A first sighting gets a new key, written ahead of the fields.
            parcel .writeInt(identityMap .put(category));
            parcel .writeString(category .realmGet$ParentId());
            parcel .writeString(category .realmGet$LastModified());
            parcel .writeString(category .realmGet$Title());
            parcel .writeString(category .realmGet$DateCreated());
            // Id is the only long in the sequence; read must use readLong at this same position or
            // every later field shifts.
            parcel .writeLong((category .realmGet$Id()));
            parcel .writeString(category .realmGet$Icon());
        }
    }

    @Override
    public int describeContents() {
        // Zero: nothing here carries file descriptors.
        return 0;
    }

    @Override
    public app.veltevan.repo.model.Category getParcel() {
        return category$$0;
    }

    public static app.veltevan.repo.model.Category read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A known key means the instance was seen earlier in this parcel; a reserved key means it
        // is still under construction, which is treated as a loop.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (app.veltevan.repo.model.Category) identityMap .get(identity);
        }
        // Reserving before reading the fields marks this instance as in progress during the reads
        // that follow.
        int reservation = identityMap .reserve();
        app.veltevan.repo.model.Category category = new app.veltevan.repo.model.Category();
        identityMap .put(reservation, category);
        category .realmSet$ParentId(((parcel .readString())));
        category .realmSet$LastModified(((parcel .readString())));
        category .realmSet$Title(((parcel .readString())));
        category .realmSet$DateCreated(((parcel .readString())));
        // Read as a long at the fifth position, matching write.
        category .realmSet$Id(((parcel .readLong())));
        category .realmSet$Icon(((parcel .readString())));
        // Stored under the parcel's key so later references in the same parcel return this
        // instance.
        identityMap .put(identity, category);
        return category;
    }

}
