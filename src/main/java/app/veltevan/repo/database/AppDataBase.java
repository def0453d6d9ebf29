/*
 * Sets up Realm and hands out one shared Realm instance. init must run before get, because get
 * opens the default instance built from the configuration that init registers. The first get call
 * creates that instance, and every later call returns the same object.
 */
package app.veltevan.repo.database;

import android.content.Context;

import app.veltevan.core.MyApplication;

import io.realm.DynamicRealm;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

public class AppDataBase {

    public static void init(Context context) {
        Realm.init(context);
        // If the schema version changes and no migration matches, the stored file is deleted
        // instead of failing, so every cached row is lost.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name("app.realm")
                .schemaVersion(MyApplication.config.SCHEMA_VERSION)
                .allowWritesOnUiThread(true)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
    }

    private AppDataBase() {
    }

    private static Realm mRealm;

    public static Realm get() {
        if (mRealm == null) {
            mRealm = Realm.getDefaultInstance();
        }
        return mRealm;
    }

    private static class MySchemaModule {
    }


    private static class MyMigration implements RealmMigration {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        }


    }
}
