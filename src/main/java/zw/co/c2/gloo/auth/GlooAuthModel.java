/*
 * Login record that saveUser serialises whole to JSON with Gson and that GlooSession.getAuth reads
 * back. Gson maps JSON keys to field names, so renaming a field stops older stored values from
 * loading into it.
 */
package zw.co.c2.gloo.auth;

public class GlooAuthModel {

    public String status;
    private String authToken;
    private String userData;
    private String userUID;

    public String getUserUID() {
        return userUID;
    }

    public void setUserUID(String userUID) {
        this.userUID = userUID;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
