// Stand-in for the accessor interface Realm's annotation processor generates for FAQ
// (Realm's native core can't run on the JVM).
package io.realm;

public interface app_veltevan_repo_model_FAQRealmProxyInterface {
    long realmGet$Id();

    void realmSet$Id(long value);

    String realmGet$Question();

    void realmSet$Question(String value);

    String realmGet$Answer();

    void realmSet$Answer(String value);
}
