/*
 * Declares the Retrofit requests that GlooAPI sends. Replies to get, post and postRaw arrive as
 * raw String text, and replies to downloadFile arrive as a ResponseBody.
 */
package zw.co.c2.gloo.networking;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface Service {

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @GET("{endpoint}")
    Call<String> get(
            @Path("endpoint") String endpoint,
            @QueryMap HashMap<String, String> map
    );

    @POST("{endpoint}")
    Call<String> post(
            @Path("endpoint") String endpoint,
            @Body RequestBody requestBody
    );

    @POST("{endpoint}")
    Call<String> postRaw(
            @Path("endpoint") String endpoint,
            @Body HashMap<String, Object> requestBody
    );
}
