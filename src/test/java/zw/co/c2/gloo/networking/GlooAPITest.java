/*
 * Exercises GlooAPI calls over real HTTP. Each call gets its own Result, and the test runs the
 * main looper until one of the three callbacks sets done, then inspects what arrived. Most tests
 * use the shared test server started once per class. Tests that need an exact body start a
 * one-route HttpServer through serve, which repoints the base URL; the @After hook stops that
 * server and points the app back at the shared one. The session is cleared after each test, so a
 * token from one test cannot authorise the next.
 */
package zw.co.c2.gloo.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.veltevan.repo.network.networkmodels.LoginResponse;
import app.veltevan.repo.network.networkmodels.SettingsResponse;
import app.veltevan.repo.network.networkmodels.UpdateProfileResponse;
import app.veltevan.support.TestServer;
import zw.co.c2.gloo.auth.GlooAuthManager;
import zw.co.c2.gloo.auth.GlooAuthModel;
import zw.co.c2.gloo.auth.GlooSession;
import zw.co.c2.gloo.core.GlooApplication;

/**
 * Requests through GlooAPI, as the app makes them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlooAPITest {

    private static final String PHONE = "0771000001";

    /** Keeps what a call delivered. */
    static class Result<T> extends AsyncResponse<T> {
        /**
         * Which fields get filled depends on the callback that ran: data on success, code and
         * apiError on a non-2xx, error otherwise. The rest keep their defaults, which is what the
         * assertNull checks rely on.
         */
        T data;
        int code;
        APIErrorResponse apiError;
        String error;
        /**
         * Set by each of the three callbacks; waitFor polls this flag to know the call has ended,
         * whichever way it ended.
         */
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
        // Points the app at the shared server before any test makes a request.
        TestServer.start();
    }

    /**
     * Non-null only after serve ran in the current test; JUnit builds a fresh instance per test,
     * so it starts null each time.
     */
    private HttpServer other;

    @After
    public void forgetSession() {
        GlooSession.getInstance().clear();
        if (other != null) {
            // Stopping the per-test server and calling start again reuses the running shared
            // server and resets the base URL and Networker back to it.
            other.stop(0);
            TestServer.start();
        }
    }

    /** Points the app at a server that answers every request with 200 and body; gives its URL. */
    private String serve(String body) throws IOException {
        // Port 0 lets the OS pick a free port, which is read back through getAddress below.
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Sends the UTF-8 byte count as the length, since bytes can outnumber characters.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        other.start();
        GlooApplication.config.LIVE_BASE_URL = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
        // Reset after changing the URL, as TestServer.start also does, so the following requests
        // go to the new base.
        Networker.reset();
        return GlooApplication.config.LIVE_BASE_URL;
    }

    private static <T> Result<T> legacy(Class<T> type) {
        Result<T> result = new Result<>();
        // Posts to the path "legacy" with no parameters; only the served body decides the outcome.
        GlooAPI.getLegacy(type, "legacy", new HashMap<>(), result);
        TestServer.waitFor(() -> result.done);
        return result;
    }

    private static Result<LoginResponse> login(String pin) {
        HashMap<String, Object> body = new HashMap<>();
        body.put("Telephone", PHONE);
        body.put("PIN", pin);
        Result<LoginResponse> result = new Result<>();
        // PIN 1234 is accepted and 9999 refused with 401, as the tests below rely on.
        GlooAPI.postRaw(LoginResponse.class, "users/login", body, result);
        TestServer.waitFor(() -> result.done);
        return result;
    }

    @Test
    public void getAndJsonPostComeBackParsed() {
        Result<SettingsResponse> settings = new Result<>();
        GlooAPI.get(SettingsResponse.class, "system/settings", new HashMap<>(), settings);
        TestServer.waitFor(() -> settings.done);
        // Any positive value shows the JSON was parsed into the typed field.
        assertTrue(settings.data.SubscriptionDays > 0);

        Result<LoginResponse> login = login("1234");
        assertNull(login.error);
        assertEquals(PHONE, login.data.Auth.User.Telephone);
        // TestServer.start returns the already running server, so this compares against the user
        // record that server holds.
        assertEquals(TestServer.start().store().findUser(PHONE).FirstName, login.data.Auth.User.FirstName);
        assertTrue(login.data.Auth.User.AuthToken.length() > 0);
    }

    @Test
    public void non2xxReachesTaskFailWithCodeAndMessage() {
        Result<LoginResponse> login = login("9999");
        assertNull(login.data);
        // A wrong PIN reaches taskFail with the status and the parsed error body, and data stays
        // null.
        assertEquals(401, login.code);
        assertTrue(login.apiError.Message.contains("PIN"));
    }

    @Test
    public void storedTokenTravelsAsAuthorization() {
        Result<UpdateProfileResponse> anonymous = new Result<>();
        GlooAPI.get(UpdateProfileResponse.class, "users/me", new HashMap<>(), anonymous);
        TestServer.waitFor(() -> anonymous.done);
        // Without a token the route answers 403.
        assertEquals(403, anonymous.code);

        GlooAuthModel auth = new GlooAuthModel();
        auth.setAuthToken(login("1234").data.Auth.User.AuthToken);
        auth.setUserData("{}");
        // Storing the token through GlooAuthManager is all it takes; the next call passes no token
        // itself yet is accepted.
        GlooAuthManager.logIn(auth);

        Result<UpdateProfileResponse> me = new Result<>();
        GlooAPI.get(UpdateProfileResponse.class, "users/me", new HashMap<>(), me);
        TestServer.waitFor(() -> me.done);
        assertEquals(PHONE, me.data.User.Telephone);
    }

    @Test
    public void aBodyThatIsNotTheTypeIsReportedAsError() throws IOException {
        // A 200 whose body is HTML, not JSON: the parse failure goes to taskError, not taskFail,
        // and no data is delivered.
        serve("<html>Service unavailable</html>");
        Result<SettingsResponse> settings = new Result<>();
        GlooAPI.get(SettingsResponse.class, "system/settings", new HashMap<>(), settings);
        TestServer.waitFor(() -> settings.done);
        assertNull(settings.data);
        assertTrue(settings.error.startsWith("An unexpected error occurred"));
    }

    @Test
    public void legacyStringResultKeepsQuotesAndBackslashes() throws IOException {
        // The JSON result is say \"hi\" C:\\x, so once unescaped it must read say "hi" C:\x, with
        // each quote and the backslash kept once.
        serve("{\"success\":true,\"result\":\"say \\\"hi\\\" C:\\\\x\"}");
        assertEquals("say \"hi\" C:\\x", legacy(String.class).data);
    }

    @Test
    public void legacySuccessWithoutResultIsReportedAsError() throws IOException {
        serve("{\"success\":true}");
        // A missing result and an explicit null result both count as errors, not as a successful
        // null.
        assertTrue(legacy(String.class).error.startsWith("An unexpected error occurred"));
        // Stopped before serving again, because serve overwrites the field and @After can only
        // stop the last server.
        other.stop(0);
        serve("{\"success\":true,\"result\":null}");
        assertTrue(legacy(String.class).error.startsWith("An unexpected error occurred"));
    }

    /** Progress of each download goes to that download's own callback. */
    @Test
    public void eachDownloadReportsToItsOwnCallback() throws IOException {
        String url = serve("file contents") + "file";
        Download first = new Download();
        GlooAPI.getFile(url, first);
        TestServer.waitFor(() -> first.done);
        Download second = new Download();
        GlooAPI.getFile(url, second);
        // The second download must reach 100 through its own callback; progress sent to the first
        // callback would leave it short and time out.
        TestServer.waitFor(() -> second.done && second.progress == 100);
    }

    static class Download extends AsyncProgressResponse<ResponseBody> {
        /**
         * Volatile because progress may be reported on a thread other than the test thread.
         */
        volatile int progress;
        volatile boolean done;

        @Override
        public void taskProgress(int i) {
            progress = i;
        }

        @Override
        public void taskSuccess(ResponseBody data) {
            done = true;
        }

        @Override
        public void taskFail(int code, APIErrorResponse apiError) {
            done = true;
        }

        @Override
        public void taskError(String err) {
            done = true;
        }
    }
}
