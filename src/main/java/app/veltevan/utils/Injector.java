/*
 * Builds the three ViewModel factories from repositories backed by DAOs in a shared pool. Each
 * method wraps the app database in DaoPool, takes one DAO from it, gets the matching repo through
 * its getInstance and hands it to a new factory.
 */
package app.veltevan.utils;

import app.veltevan.repo.CategoryRepo;
import app.veltevan.repo.FAQRepo;
import app.veltevan.repo.PromotedListingsCategoryRepo;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.database.DaoPool;
import app.veltevan.sharedviewmodels.factories.CategoriesViewModelFactory;
import app.veltevan.sharedviewmodels.factories.FAQsViewModelFactory;
import app.veltevan.sharedviewmodels.factories.PromotedListingCategoriesViewModelFactory;

/**
 * Provider for viewModelFactories
 */
public class Injector {

    public static FAQsViewModelFactory provideFAQsViewModelFactory() {
        // The FAQ DAO feeds the FAQ repo; a new factory object is made on every call, while the
        // repo comes from getInstance.
        FAQRepo faqRepo = FAQRepo.getInstance(DaoPool.getInstance(AppDataBase.get()).faQsDAO);
        return new FAQsViewModelFactory(faqRepo);
    }

    public static CategoriesViewModelFactory provideCategoriesViewModelFactory() {
        // The category DAO is taken from the same DaoPool.getInstance path used by the other two
        // providers.
        CategoryRepo categoryRepo = CategoryRepo.getInstance(DaoPool.getInstance(AppDataBase.get()).categoryDAO);
        return new CategoriesViewModelFactory(categoryRepo);
    }

    public static PromotedListingCategoriesViewModelFactory providePromotedListingCategoriesViewModelFactory() {
        // Promoted listing categories use their own DAO and repo type, separate from the plain
        // category ones.
        PromotedListingsCategoryRepo categoryRepo = PromotedListingsCategoryRepo.getInstance(
                DaoPool.getInstance(AppDataBase.get()).promotedListingCategoryDAO);
        return new PromotedListingCategoriesViewModelFactory(categoryRepo);
    }

}
