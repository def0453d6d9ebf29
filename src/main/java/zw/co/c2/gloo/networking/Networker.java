/*
 * Builds the Retrofit Service used by GlooAPI and caches it in static fields. call() returns one
 * shared service for ordinary requests. callDownload returns a download service whose client
 * reports body progress to a listener, and that service is rebuilt whenever a different listener
 * is passed. Both read the base URL from GlooApplication.config when they are built, so a changed
 * config only applies after reset clears the cache.
 */
package zw.co.c2.gloo.networking;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import zw.co.c2.gloo.core.GlooApplication;

public class Networker {
    private static Service callService;
    private static Service downLoadService;
    private static ProgressResponseBody.OnAttachmentDownloadListener downloadListener;

    /**
     * Only clears the cached services; the next call() or callDownload builds new ones from the
     * current config.
     */
    public static void reset() {
        callService = null;
        downLoadService = null;
    }

    /**
     * Listeners are compared by identity. Passing the same instance reuses the cached service,
     * while a new instance, which each getFile call makes, builds a fresh client.
     */
    public static Service callDownload(ProgressResponseBody.OnAttachmentDownloadListener listener) {
        // The listener is built into the client, so another listener needs a service of its own.
        if (downLoadService == null || downloadListener != listener) {
            downloadListener = listener;
            downLoadService = buildService(getOkHttpDownloadClient(listener).build());
        }
        return downLoadService;
    }

    /**
     * The service is built lazily on first use, without synchronization.
     */
    public static Service call() {
        if (callService == null) {
            callService = buildService(getCommonClientBuilder().build());
        }
        return callService;
    }

    public static Service buildService(OkHttpClient client) {
        // Retrofit's builder throws if this base URL does not end in "/".
        String baseURL = GlooApplication.config.LIVE_BASE_URL;
        // Scalars is registered before Gson so Call<String> responses arrive as raw text instead
        // of being parsed as JSON. Callbacks run on the main thread, as Retrofit does by itself
        // only where it finds the Android runtime.
        return new Retrofit.Builder()
                .baseUrl(baseURL)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build().create(Service.class);
    }

    /**
     * Ten-minute connect, write and read timeouts leave room for large files. The interceptor
     * replaces the response body with a ProgressResponseBody wrapping it. A null listener leaves
     * the response unchanged.
     */
    private static OkHttpClient.Builder getOkHttpDownloadClient(final ProgressResponseBody.OnAttachmentDownloadListener listener) {
        OkHttpClient.Builder builder = getCommonClientBuilder();
        builder.connectTimeout(10, TimeUnit.MINUTES);
        builder.writeTimeout(10, TimeUnit.MINUTES);
        builder.readTimeout(10, TimeUnit.MINUTES);

        builder.addInterceptor(chain -> {
            if (listener == null) {
                return chain.proceed(chain.request());
            }
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), listener))
                    .build();
        });

        return builder;
    }

    /**
     * Each call returns a new builder with HeaderInterceptor added, and callers add their own
     * settings on top.
     */
    private static OkHttpClient.Builder getCommonClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(new HeaderInterceptor());
        return builder;
    }
}
