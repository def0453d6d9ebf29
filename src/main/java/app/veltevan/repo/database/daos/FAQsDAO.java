/*
 * Caches FAQ rows in Realm and exposes them as detached lists through a single LiveData. The add
 * methods write on a Realm background thread, then read everything back on the DAO's Realm and
 * post a copy. getAllFaqs attaches a change listener to an async query that posts a fresh copy
 * whenever the stored FAQs change.
 */
package app.veltevan.repo.database.daos;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.veltevan.repo.model.FAQ;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

public class FAQsDAO {

    private Realm realm;

    public FAQsDAO(Realm realm) {
        this.realm = realm;
    }

    /**
     * Shared by addFAQ, addAllFAQs and getAllFaqs, so every caller observes the same stream of
     * lists.
     */
    MutableLiveData<List<FAQ>> liveFaqs = new MutableLiveData<>();

    public void addFAQ(final FAQ faq) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                // Inserts the FAQ, or replaces the stored one that has the same primary key.
                bgRealm.copyToRealmOrUpdate(faq);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // A full requery after each write, so the posted list holds every stored FAQ, not
                // just the new one; setValue needs this callback to run on the main thread.
                List<FAQ> list = realm.copyFromRealm(realm.where(FAQ.class).findAll());
                liveFaqs.setValue(list);
            }
        });
    }

    public boolean isCached() {
        // False on an empty table, true as soon as one FAQ is stored.
        return realm.where(FAQ.class).count() > 0;
    }

    public void addAllFAQs(final List<FAQ> faqs) {
        realm.executeTransactionAsync(new Realm.Transaction() {
                                          @Override
                                          public void execute(Realm bgRealm) {
                                              // The whole list is written in one transaction, so a
                                              // failure part way through leaves the stored rows
                                              // unchanged.
                                              bgRealm.copyToRealmOrUpdate(faqs);
                                          }
                                      },
                new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        List<FAQ> list = realm.copyFromRealm(realm.where(FAQ.class).findAll());
                        liveFaqs.setValue(list);
                    }
                });
    }

    // Held by the DAO, so the async results and their listener live as long as it does.
    private RealmResults<FAQ> all;

    public LiveData<List<FAQ>> getAllFaqs() {
        // The last query's listener goes, so repeated calls don't stack listeners.
        if (all != null) {
            all.removeAllChangeListeners();
        }
        all = realm.where(FAQ.class).findAllAsync();
        all.addChangeListener(new RealmChangeListener<RealmResults<FAQ>>() {
            @Override
            public void onChange(RealmResults<FAQ> faqs) {
                // Detached copies keep the posted list usable after the live results update or the
                // Realm closes.
                List<FAQ> list = realm.copyFromRealm(faqs);
                liveFaqs.setValue(list);
            }
        });
        return liveFaqs;
    }

}
