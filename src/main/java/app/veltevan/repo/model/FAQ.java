/*
 * Realm-stored question-and-answer entry keyed by Id. Equality and hashing use only Id. Every
 * field goes through realmGet$/realmSet$ accessors, so a managed Realm proxy, whose accessors are
 * overridden, supplies its stored values in place of the plain fields.
 */
package app.veltevan.repo.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.app_veltevan_repo_model_FAQRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class FAQ extends RealmObject implements app_veltevan_repo_model_FAQRealmProxyInterface {

public FAQ() {
  // Only a Realm proxy gets its object context injected; a plain new FAQ skips this.
  if (this instanceof RealmObjectProxy) {
    ((RealmObjectProxy) this).realm$injectObjectContext();
  }
}

  @PrimaryKey
  public long Id;

  public String Question;

  public String Answer;

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FAQ)) return false;

    FAQ faq = (FAQ) o;

    // Two FAQs with the same Id are equal even when Question or Answer differ. Going through
    // realmGet$Id lets a proxy give its stored Id.
    return realmGet$Id() == faq.realmGet$Id();
  }

  // Follows equals, so FAQs with the same Id hash alike.
  @Override
  public int hashCode() {
    return Long.hashCode(realmGet$Id());
  }

  @Override
  public long realmGet$Id() {
    return Id;
  }

  @Override
  public void realmSet$Id(long value) {
    Id = value;
  }

  @Override
  public String realmGet$Question() {
    return Question;
  }

  @Override
  public void realmSet$Question(String value) {
    Question = value;
  }

  @Override
  public String realmGet$Answer() {
    return Answer;
  }

  @Override
  public void realmSet$Answer(String value) {
    Answer = value;
  }
}
