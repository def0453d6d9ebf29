// Stand-in for Realm, whose native core can't run on the JVM: named by RealmMigration only.
package io.realm;

public class DynamicRealm {
}
