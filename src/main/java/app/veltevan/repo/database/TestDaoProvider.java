/*
 * Lazily created singleton with no state or behaviour of its own. getInstance returns the same
 * instance on every call, across threads.
 */
package app.veltevan.repo.database;

public class TestDaoProvider {

    private static volatile TestDaoProvider mInstance;

    public static TestDaoProvider getInstance() {
        if (mInstance == null) {
            synchronized (TestDaoProvider.class) {
                if (mInstance == null) {
                    mInstance = new TestDaoProvider();
                }
            }
        }
        return mInstance;
    }

    private TestDaoProvider() {
    }

}
