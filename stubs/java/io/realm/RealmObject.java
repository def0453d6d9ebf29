// Stand-in for Realm, whose native core can't run on the JVM: base class of the stored models.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Removes a row got from a query; a detached copy is not in the store and is refused.
     */
    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm.delete(object);
    }
}
