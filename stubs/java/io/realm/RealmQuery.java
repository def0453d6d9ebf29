// Stand-in for Realm, whose native core can't run on the JVM: reads one class's rows in the order
// they were first stored.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, Realm.rows(clazz), null);
    }

    /**
     * Empty until it loads on the caller's looper; it reloads there after each write to its class.
     */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(clazz, new ArrayList<>(), new Handler(Looper.myLooper()));
        Realm.watch(results);
        return results;
    }

    public E findFirst() {
        List<E> rows = Realm.rows(clazz);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return Realm.rows(clazz).size();
    }
}
