// Stand-in for Realm, whose native core can't run on the JVM: marks a class the store may hold.
package io.realm;

public interface RealmModel {
}
