// Stand-in for Realm, whose native core can't run on the JVM: told when async results load or change.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
