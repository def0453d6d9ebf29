// Stand-in for Realm, whose native core can't run on the JVM: no class here is a proxy, as the
// store holds plain copies of the models.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
