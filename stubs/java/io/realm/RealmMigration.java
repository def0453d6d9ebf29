// Stand-in for Realm, whose native core can't run on the JVM: the in-memory store has no schema to migrate.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
