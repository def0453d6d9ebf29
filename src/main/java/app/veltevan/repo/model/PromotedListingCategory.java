/*
 * Realm-stored promoted listing category keyed by Id, holding a title, an int duration and a
 * double fee.
 */
package app.veltevan.repo.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PromotedListingCategory extends RealmObject {

    @PrimaryKey
    public long Id;
    public String Title;
    public int Duration;
    public double Fee;

    /**
     * Each realmGet$ accessor returns its public field directly.
     */
    public long realmGet$Id() {
        return Id;
    }

    public String realmGet$Title() {
        return Title;
    }

    public int realmGet$Duration() {
        return Duration;
    }

    public double realmGet$Fee() {
        return Fee;
    }

    /**
     * Returns only the title, so string conversion shows the category by its name.
     */
    @Override
    public String toString() {
        return Title;
    }
}
