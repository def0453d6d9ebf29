// Stand-in for Realm, whose native core can't run on the JVM: marks a RealmModel class.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface RealmClass {
}
