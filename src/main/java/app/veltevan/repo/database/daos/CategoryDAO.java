/*
 * Caches Category rows in Realm and publishes them as detached lists through one LiveData. Both
 * add methods write on a Realm background thread, then query again on the DAO's Realm and push a
 * fresh copy. getAllCategories runs an async query whose listener pushes a copy on every change,
 * so observers can receive the same data from both paths.
 */
package app.veltevan.repo.database.daos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.veltevan.repo.model.Category;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

public class CategoryDAO {

    private Realm realm;

    public CategoryDAO(Realm realm) {
        this.realm = realm;
    }

    /**
     * Every getAllCategories call returns this same object, and both add methods update it, so an
     * observer needs only one subscription.
     */
    MutableLiveData<List<Category>> liveCategories = new MutableLiveData<>();

    public void addCategory(final Category category) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // Inserts or overwrites by the Id primary key. For example, storing Id 2 with a
                // new Title replaces the existing Id 2 row instead of adding a third.
                bgRealm.copyToRealmOrUpdate(category);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // onSuccess runs on the thread that started the transaction, and setValue requires
                // that thread to be the main one. copyFromRealm detaches the rows, so the list
                // stays readable after the Realm changes.
                List<Category> list = realm.copyFromRealm(realm.where(Category.class).findAll());
                liveCategories.setValue(list);
            }
        });
    }

    public boolean isCached() {
        // True once at least one row exists; an empty table gives false.
        return realm.where(Category.class).count() > 0;
    }

    public void addAllCategories(final List<Category> categories) {
        realm.executeTransactionAsync(new Realm.Transaction() {
                                          @Override
                                          public void execute(Realm bgRealm) {
                                              // Each item is upserted by Id in one transaction. If
                                              // any write throws, none are committed and the
                                              // success callback does not run.
                                              bgRealm.copyToRealmOrUpdate(categories);
                                          }
                                      },
                new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        List<Category> list = realm.copyFromRealm(realm.where(Category.class).findAll());
                        liveCategories.setValue(list);
                    }
                });
    }

    // Held by the DAO, so the async results and their listener live as long as it does.
    private RealmResults<Category> all;

    public LiveData<List<Category>> getAllCategories() {
        // The last query's listener goes, so repeated calls don't stack listeners.
        if (all != null) {
            all.removeAllChangeListeners();
        }
        all = realm.where(Category.class).findAllAsync();
        all.addChangeListener(new RealmChangeListener<RealmResults<Category>>() {
            @Override
            public void onChange(RealmResults<Category> categories) {
                List<Category> list = realm.copyFromRealm(categories);
                liveCategories.setValue(list);
            }
        });
        return liveCategories;
    }

}
