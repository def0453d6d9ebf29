// Stand-in for Realm, whose native core can't run on the JVM: one in-memory store per model class,
// keyed by its @PrimaryKey field and shared by every instance while the process runs.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm {

    private static final Map<Class<?>, LinkedHashMap<Object, Object>> tables = new HashMap<>();
    private static final List<RealmResults<?>> asyncResults = new ArrayList<>();
    private static final Set<Class<?>> changed = new HashSet<>();
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }
    }

    private Realm() {
    }

    /**
     * The store is held in memory, so each start of the app begins with it empty.
     */
    public static void init(Context context) {
        synchronized (tables) {
            tables.clear();
            asyncResults.clear();
            changed.clear();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        // Unlike Realm, whose init sets a default configuration, this throws until
        // setDefaultConfiguration is called; the configuration itself is never read.
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Once the write is done, async results of each class it changed reload on their own looper.
     */
    public void executeTransaction(Transaction transaction) {
        List<RealmResults<?>> stale = new ArrayList<>();
        synchronized (tables) {
            transaction.execute(this);
            for (RealmResults<?> results : asyncResults) {
                if (changed.contains(results.clazz)) {
                    stale.add(results);
                }
            }
            changed.clear();
        }
        for (RealmResults<?> results : stale) {
            results.load();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        // Runs the write on the calling thread before returning, unlike Realm, which uses a
        // background thread.
        executeTransaction(transaction);
    }

    /**
     * The write is done before this returns; onSuccess runs later on the caller's looper.
     */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        Handler handler = new Handler(Looper.myLooper());
        executeTransaction(transaction);
        handler.post(onSuccess::onSuccess);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store(object, true);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(store(object, true));
        }
        return stored;
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    public void deleteAll() {
        // Nothing here, in store or in delete needs a write transaction, unlike Realm; results of
        // changed classes reload only after a later executeTransaction.
        synchronized (tables) {
            changed.addAll(tables.keySet());
            tables.clear();
        }
    }

    // A copy goes in, so the caller's object stays its own; a row already under the key is replaced.
    private static <E> E store(E object, boolean update) {
        E row = copy(object);
        synchronized (tables) {
            Object key = primaryKey(row);
            LinkedHashMap<Object, Object> table = table(row.getClass());
            if (!update && table.containsKey(key)) {
                throw new IllegalArgumentException("Primary key value already exists: " + key);
            }
            table.put(key, row);
            changed.add(row.getClass());
        }
        // The stored row itself is returned, so setting its fields changes the store directly.
        return row;
    }

    static void delete(Object row) {
        synchronized (tables) {
            if (!table(row.getClass()).values().removeIf(stored -> stored == row)) {
                throw new IllegalArgumentException("Only objects stored in Realm can be deleted");
            }
            changed.add(row.getClass());
        }
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> rows(Class<E> clazz) {
        synchronized (tables) {
            return new ArrayList<>((Collection<E>) table(clazz).values());
        }
    }

    static void watch(RealmResults<?> results) {
        synchronized (tables) {
            asyncResults.add(results);
        }
        results.load();
    }

    private static LinkedHashMap<Object, Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    // A class without a @PrimaryKey field gets a new key for every row.
    private static Object primaryKey(Object row) {
        try {
            for (Field field : fields(row.getClass())) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field.get(row);
                }
            }
            return new Object();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            // A shallow copy: list and object fields keep pointing at the same instances, unlike
            // Realm, which copies linked objects too.
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Field field : fields(object.getClass())) {
                field.set(copy, field.get(object));
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
