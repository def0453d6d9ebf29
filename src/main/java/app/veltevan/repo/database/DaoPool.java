/*
 * Builds the three DAOs once over a single Realm and shares them through a lazily created
 * singleton. Each DAO keeps the Realm it was given, so all of them read and write through that
 * same instance.
 */
package app.veltevan.repo.database;

import app.veltevan.repo.database.daos.CategoryDAO;
import app.veltevan.repo.database.daos.FAQsDAO;
import app.veltevan.repo.database.daos.PromotedListingCategoryDAO;

import io.realm.Realm;

public class DaoPool {

    private static volatile DaoPool mInstance;

    public FAQsDAO faQsDAO;
    public CategoryDAO categoryDAO;
    public PromotedListingCategoryDAO promotedListingCategoryDAO;
    private Realm realm;

    /**
     * Double-checked locking on the volatile field creates the pool only once. The realm argument
     * matters only on that first call and is ignored afterwards.
     */
    public static DaoPool getInstance(Realm realm) {
        if (mInstance == null) {
            synchronized (DaoPool.class) {
                if (mInstance == null) {
                    mInstance = new DaoPool(realm);
                }
            }
        }
        return mInstance;
    }

    private DaoPool(Realm realm) {
        this.realm = realm;
        faQsDAO = new FAQsDAO(realm);
        categoryDAO = new CategoryDAO(realm);
        promotedListingCategoryDAO = new PromotedListingCategoryDAO(realm);
    }
}
