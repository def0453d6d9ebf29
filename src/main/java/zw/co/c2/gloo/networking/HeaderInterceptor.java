package zw.co.c2.gloo.networking;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import zw.co.c2.gloo.core.GlooPrefsKeys;
import zw.co.c2.gloo.utils.GlooAppUtils;

/**
 * Sends the stored auth token as the Authorization header; without a token the request goes as it
 * is.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = GlooAppUtils.getAuthPrefs().getString(GlooPrefsKeys.AUTH_TOKEN, "");
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
