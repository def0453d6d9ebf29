// Stand-in for the accessor interface Realm's annotation processor generates for Category
// (Realm's native core can't run on the JVM).
package io.realm;

public interface app_veltevan_repo_model_CategoryRealmProxyInterface {
    long realmGet$Id();

    void realmSet$Id(long value);

    String realmGet$Title();

    void realmSet$Title(String value);

    String realmGet$Icon();

    void realmSet$Icon(String value);

    String realmGet$ParentId();

    void realmSet$ParentId(String value);

    String realmGet$LastModified();

    void realmSet$LastModified(String value);

    String realmGet$DateCreated();

    void realmSet$DateCreated(String value);
}
