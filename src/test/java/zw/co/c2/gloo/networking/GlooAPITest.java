package zw.co.c2.gloo.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.veltevan.repo.network.networkmodels.LoginResponse;
import app.veltevan.repo.network.networkmodels.SettingsResponse;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.support.TestServer;
import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.auth.GlooAuthModel;
import zw.co.c2.gloo.auth.GlooSession;

/**
 * Requests through GlooAPI, as the app makes them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlooAPITest {

    private static final String PHONE = "0771000001";

    /** Keeps what a call delivered. */
    static class Result<T> extends AsyncResponse<T> {
        T data;
        int code;
        APIErrorResponse apiError;
        String error;
        boolean done;

        @Override
        public void taskSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void taskFail(int code, APIErrorResponse apiError) {
            this.code = code;
            this.apiError = apiError;
            done = true;
        }

        @Override
        public void taskError(String err) {
            this.error = err;
            done = true;
        }
    }

    @BeforeClass
    public static void startServer() {
        TestServer.start();
    }

    @After
    public void forgetSession() {
        GlooSession.getInstance().clear();
    }

    private static Result<LoginResponse> login(String pin) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("Telephone", PHONE);
        body.put("PIN", pin);
        Result<LoginResponse> result = new Result<>();
        GlooAPI.postRaw(LoginResponse.class, "users/login", body, result);
        TestServer.waitFor(() -> result.done);
        return result;
    }

    @Test
    public void getAndJsonPostComeBackParsed() {
        Result<SettingsResponse> settings = new Result<>();
        GlooAPI.get(SettingsResponse.class, "system/settings", new HashMap<>(), settings);
        TestServer.waitFor(() -> settings.done);
        assertTrue(settings.data.SubscriptionDays > 0);

        Result<LoginResponse> login = login("1234");
        assertNull(login.error);
        assertEquals(PHONE, login.data.Auth.User.Telephone);
        assertEquals(TestServer.start().store().findUser(PHONE).FirstName, login.data.Auth.User.FirstName);
        assertTrue(login.data.Auth.User.AuthToken.length() > 0);
    }

    @Test
    public void non2xxReachesTaskFailWithCodeAndMessage() {
        Result<LoginResponse> login = login("9999");
        assertNull(login.data);
        assertEquals(401, login.code);
        assertTrue(login.apiError.Message.contains("PIN"));
    }

    @Test
    public void storedTokenTravelsAsAuthorization() {
        Result<UpdateProfileResponse> anonymous = new Result<>();
        GlooAPI.get(UpdateProfileResponse.class, "users/me", new HashMap<>(), anonymous);
        TestServer.waitFor(() -> anonymous.done);
        assertEquals(403, anonymous.code);

        GlooAuthModel auth = new GlooAuthModel();
        auth.setAuthToken(login("1234").data.Auth.User.AuthToken);
        auth.setUserData("{}");
        GlooAuthManager.logIn(auth);

        Result<UpdateProfileResponse> me = new Result<>();
        GlooAPI.get(UpdateProfileResponse.class, "users/me", new HashMap<>(), me);
        TestServer.waitFor(() -> me.done);
        assertEquals(PHONE, me.data.User.Telephone);
    }
}
