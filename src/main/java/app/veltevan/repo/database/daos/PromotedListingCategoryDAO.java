/*
 * Stores PromotedListingCategory rows in Realm and feeds them to observers as detached lists.
 * Writes run in async transactions whose success callbacks requery the DAO's Realm and post the
 * full table. getAllCategories swaps in a new async query with one change listener, which posts
 * again on every later change. Its LiveData is separate from the one in CategoryDAO despite the
 * shared field name.
 */
package app.veltevan.repo.database.daos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.veltevan.repo.model.PromotedListingCategory;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

public class PromotedListingCategoryDAO {

    private Realm realm;

    public PromotedListingCategoryDAO(Realm realm) {
        this.realm = realm;
    }

    /**
     * One LiveData per DAO instance; through DaoPool there is a single instance, so all screens
     * share it.
     */
    MutableLiveData<List<PromotedListingCategory>> liveCategories = new MutableLiveData<>();

    public void addCategory(final PromotedListingCategory category) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // Upserts by primary key, so sending the same record twice leaves one row.
                bgRealm.copyToRealmOrUpdate(category);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Copies the whole table, not just the new record. For example, with 3 rows stored
                // and one added, observers receive a list of 4. The callback must run on the main
                // thread for setValue.
                List<PromotedListingCategory> list = realm.copyFromRealm(realm.where(PromotedListingCategory.class).findAll());
                liveCategories.setValue(list);
            }
        });
    }

    public boolean isCached() {
        // Reports only whether the table holds any rows, not whether they are current.
        return realm.where(PromotedListingCategory.class).count() > 0;
    }

    public void addAllCategories(final List<PromotedListingCategory> categories) {
        realm.executeTransactionAsync(new Realm.Transaction() {
                                          @Override
                                          public void execute(Realm bgRealm) {
                                              // One transaction for the whole list: either every
                                              // item is written or none is, and onSuccess runs
                                              // only in the first case.
                                              bgRealm.copyToRealmOrUpdate(categories);
                                          }
                                      },
                new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        List<PromotedListingCategory> list = realm.copyFromRealm(realm.where(PromotedListingCategory.class).findAll());
                        liveCategories.setValue(list);
                    }
                });
    }

    // Held by the DAO, so the async results and their listener live as long as it does.
    private RealmResults<PromotedListingCategory> all;

    public LiveData<List<PromotedListingCategory>> getAllCategories() {
        // The last query's listener goes, so repeated calls don't stack listeners.
        if (all != null) {
            all.removeAllChangeListeners();
        }
        all = realm.where(PromotedListingCategory.class).findAllAsync();
        all.addChangeListener(new RealmChangeListener<RealmResults<PromotedListingCategory>>() {
            @Override
            public void onChange(RealmResults<PromotedListingCategory> categories) {
                // The live results stay managed; only this detached copy is handed to observers.
                List<PromotedListingCategory> list = realm.copyFromRealm(categories);
                liveCategories.setValue(list);
            }
        });
        return liveCategories;
    }

}
