/*
 * Runs the shared reopen check on FAQRepo's getAllFaqs, using two FAQ inserts through FAQsDAO, and
 * checks that FAQ equality goes by id.
 */
package app.veltevan.repo.database.daos;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.veltevan.repo.FAQRepo;
import app.veltevan.repo.database.AppDataBase;
import app.veltevan.repo.database.DaoPool;
import app.veltevan.repo.model.FAQ;

/**
 * The FAQ cache as the app joins it (DaoPool on AppDataBase's Realm), on the Realm stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FAQsDAOTest {

    /**
     * Sets only Id and Question.
     */
    private static FAQ faq(long id, String question) {
        FAQ faq = new FAQ();
        faq.Id = id;
        faq.Question = question;
        return faq;
    }

    @Test
    public void openingTheFaqsAgainSendsEachChangeOnce() {
        FAQsDAO dao = DaoPool.getInstance(AppDataBase.get()).faQsDAO;
        FAQRepo repo = FAQRepo.getInstance(dao);
        CategoryDAOTest.assertReopeningSendsEachChangeOnce(repo::getAllFaqs,
                () -> dao.addAllFAQs(Collections.singletonList(faq(1, "How do I bid?"))),
                () -> dao.addAllFAQs(Collections.singletonList(faq(2, "How do I sell?"))));
    }

    @Test
    public void faqsWithTheSameIdAreOneInASet() {
        // Two FAQs with id 1 and different questions make one set entry, so equals and hashCode
        // depend on Id, not on Question.
        assertEquals(1, new HashSet<>(Arrays.asList(faq(1, "Old"), faq(1, "New"))).size());
    }
}
