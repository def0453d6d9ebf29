/*
 * Category record stored by Realm under a unique Id and also passed between components by
 * Parceler. Its realmGet$ and realmSet$ accessors read and write the plain fields here, and
 * Realm's managed subclasses override them. Code that goes through the accessors, such as
 * Category$$Parcelable, therefore works on both detached and managed instances.
 */
package app.veltevan.repo.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_veltevan_repo_model_CategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import org.parceler.Parcel;

@Parcel
public class Category extends RealmObject implements app_veltevan_repo_model_CategoryRealmProxyInterface {

    /**
     * Unique key; CategoryDAO's copyToRealmOrUpdate uses it to decide between inserting and
     * replacing.
     */
    @PrimaryKey
    public long Id;
    public String Title;
    public String Icon;
    public String ParentId;
    public String LastModified;
    public String DateCreated;

    public Category() {
        // Only a managed subclass takes this branch, where Realm binds the object to its context;
        // a plain new Category skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String realmGet$DateCreated() {
        return DateCreated;
    }

    @Override
    public String realmGet$Icon() {
        return Icon;
    }

    @Override
    public long realmGet$Id() {
        return Id;
    }

    @Override
    public String realmGet$LastModified() {
        return LastModified;
    }

    @Override
    public String realmGet$ParentId() {
        return ParentId;
    }

    @Override
    public String realmGet$Title() {
        return Title;
    }

    @Override
    public void realmSet$DateCreated(String value) {
        DateCreated = value;
    }

    @Override
    public void realmSet$Icon(String value) {
        Icon = value;
    }

    @Override
    public void realmSet$Id(long value) {
        Id = value;
    }

    @Override
    public void realmSet$LastModified(String value) {
        LastModified = value;
    }

    @Override
    public void realmSet$ParentId(String value) {
        ParentId = value;
    }

    @Override
    public void realmSet$Title(String value) {
        Title = value;
    }

}
