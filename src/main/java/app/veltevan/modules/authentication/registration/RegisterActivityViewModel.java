/*
 * Holds the registration user and Facebook values that RegisterActivity fills from its intent and
 * keeps across recreation.
 */
package app.veltevan.modules.authentication.registration;

import androidx.lifecycle.ViewModel;

import app.veltevan.repo.model.User;

public class RegisterActivityViewModel extends ViewModel {

    public User currentUser;
    public String fbID;
    public String fbAccess;
    public String fbAvatar;

    public RegisterActivityViewModel() {
    }
}
