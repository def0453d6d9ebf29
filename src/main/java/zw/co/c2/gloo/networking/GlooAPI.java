/*
 * Sends requests through the shared Retrofit Service and turns each reply into AsyncResponse
 * callbacks. Every request is stored in callsMap under a transaction id, which is a random UUID
 * unless the caller gives one, and the id is returned so the caller can cancel the request. A 2xx
 * body is parsed by ReflectTask with Gson into the requested class and reported as success. Other
 * statuses are parsed into APIErrorResponse for taskFail, and transport failures become taskError
 * text. getLegacy first unwraps a success/result/feedback envelope, and getFile hands back the
 * download body itself.
 */
package zw.co.c2.gloo.networking;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zw.co.c2.gloo.core.GlooPrefsKeys;
import zw.co.c2.gloo.utils.GlooAppUtils;

public class GlooAPI {
    /**
     * Holds live calls by transaction id. Callbacks remove their id when they finish, while cancel
     * keeps the id but maps it to null. It is a plain HashMap with no locking.
     */
    private static HashMap<String, Call> callsMap = new HashMap<>();

    /**
     * Does nothing for an unknown id or one that is already cancelled (a null value). After
     * cancelling, MyCallBack and MyLegacyCallBack see isCanceled and return early, so the caller
     * gets no callback and the id stays in the map.
     */
    public static void cancel(String callId) {
        Call call = callsMap.get(callId);
        if (call != null) {
            call.cancel();
            // Replacing the value of an existing key is not a structural change, so cancelAll can
            // call this while iterating keySet. Removing the key here instead would throw
            // ConcurrentModificationException in that loop.
            callsMap.put(callId, null);
        }
    }

    public static void cancelAll() {
        // Visits every stored id, including ones already mapped to null, and logs once per id.
        for (String s : callsMap.keySet()) {
            cancel(s);
            GlooAppUtils.log("||||| Cancelling network call");
        }
    }

    public static void cancelAll(ArrayList<String> callIds) {
        // Ids that are unknown or already cancelled are skipped by cancel but still logged.
        for (String s : callIds) {
            cancel(s);
            GlooAppUtils.log("||||| Cancelling network call");
        }
    }


    public static <T> String post(Class<T> objectType, String endpointPrefix,
                                  HashMap<String, String> formData, AsyncResponse<T> callback) {
        // A fresh random UUID becomes the transaction id; keep the returned value in order to
        // cancel the call.
        return post(objectType, UUID.randomUUID().toString(), endpointPrefix, formData, callback);
    }

    /**
     * Each map entry becomes a text part of a multipart/form-data body. formData must be non-null,
     * because it is logged first. An id that is already in callsMap is overwritten, so the earlier
     * call can no longer be cancelled by that id.
     */
    public static <T> String post(Class<T> objectType, String transactionId, String endpointPrefix, HashMap<String, String> formData, AsyncResponse<T> callback) {
        GlooAppUtils.log("Authorization : <redacted>");
        GlooAppUtils.log(formData.toString());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : formData.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Concatenating with "" turns a null key or value into the text "null".
            builder.addFormDataPart("" + key, "" + value);
        }
        MultipartBody requestFormData = builder.build();
        // Networker.call() builds the shared Service on first use and returns the cached one after
        // that.
        Call<String> call = Networker.call().post(endpointPrefix, requestFormData);
        callsMap.put(transactionId, call);
        // MyCallBack parses a 2xx body into objectType and removes this id from callsMap when it
        // is done.
        call.enqueue(new MyCallBack<>(objectType, callback, transactionId));
        return transactionId;
    }

    public static <T> String postRaw(Class<T> objectType, String endpointPrefix,
                                  HashMap<String, Object> formData, AsyncResponse<T> callback) {

        return postRaw(objectType, UUID.randomUUID().toString(), endpointPrefix, formData, callback);
    }

    /**
     * The map goes to Retrofit as the body. ScalarsConverterFactory only handles strings and
     * primitives, so the Gson converter writes the map as a JSON object, with nested maps and
     * lists becoming nested JSON.
     */
    public static <T> String postRaw(Class<T> objectType, String transactionId, String endpointPrefix,
                                  HashMap<String, Object> formData, AsyncResponse<T> callback) {
        GlooAppUtils.log("Authorization : <redacted>");
        GlooAppUtils.log(formData.toString());

        Call<String> call = Networker.call().postRaw(endpointPrefix, formData);
        callsMap.put(transactionId, call);
        call.enqueue(new MyCallBack<>(objectType, callback, transactionId));
        return transactionId;
    }

    /**
     * Builds the same form body as post, plus an optional file part. A null or nonexistent file
     * sends only the form fields. callback receives upload percentages through taskProgress as
     * well as the final result. Unlike post, a null or empty transactionId is replaced with a
     * random UUID.
     */
    public static <T> String postMedia(Class<T> objectType, String transactionId, String endpointPrefix, String mediaName, File file, HashMap<String, String> formData, final AsyncProgressResponse<T> callback) {
        GlooAppUtils.log("Authorization : <redacted>");
        GlooAppUtils.log(formData.toString());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : formData.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            builder.addFormDataPart("" + key, "" + value);
        }
        if (file != null && file.exists()) {
            ProgressRequestBody body = new ProgressRequestBody(file, new ProgressRequestBody.UploadCallbacks() {
                @Override
                public void onProgressUpdate(int percentage) {
                    GlooAppUtils.log("File: " + percentage);
                    callback.taskProgress(percentage);
                }

                @Override
                public void onError() {

                }

                @Override
                public void onFinish() {
                }
            });
            // The part is named mediaName and carries the file's own name as its filename, with
            // the progress body above supplying the bytes.
            builder.addPart(MultipartBody.Part.createFormData(mediaName, file.getName(), body));
        }
        MultipartBody requestBody = builder.build();
        Call<String> call = Networker.call().post(endpointPrefix, requestBody);
        if (TextUtils.isEmpty(transactionId)) {
            transactionId = UUID.randomUUID().toString();
        }
        callsMap.put(transactionId, call);
        call.enqueue(new MyCallBack<>(objectType, callback, transactionId));

        return transactionId;
    }

    /**
     * Parses a raw JSON string into type in doInBackground, off the main thread. It delivers the
     * outcome through callback in onPostExecute, which AsyncTask runs on the main thread.
     */
    static class ReflectTask<T> extends AsyncTask<Void, Void, T> {
        Class<T> type;
        String rawResponse;
        AsyncResponse<T> callback;

        public ReflectTask(Class<T> type, String rawResponse, AsyncResponse<T> callback) {
            this.type = type;
            this.rawResponse = rawResponse;
            this.callback = callback;
        }

        @Override
        protected T doInBackground(Void... voids) {
            try {
                // Creates a new Gson for each parse. rawResponse may be an object, an array or a
                // quoted string, as long as it matches type.
                return new Gson().fromJson(rawResponse, type);
            } catch (JsonParseException e) {
                // A body that is not JSON of type is reported as an error below, like an empty one.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(T response) {
            // Gson returns null for an empty body, and doInBackground for one it can't parse, so
            // either is reported as an error, not as success.
            if (response != null) {
                callback.callTaskSuccess(response);
            } else {
                callback.callTaskError("An unexpected error occurred - please try again");
            }
            GlooAppUtils.log("Call Success");
        }
    }

    public static <T> String get(final Class<T> objectType, String endpointPrefix,
                                 HashMap<String, String> formData, final AsyncResponse<T> callback) {
        // formData entries are sent as query parameters of a GET to endpointPrefix, under a fresh
        // random UUID.
        return get(objectType, UUID.randomUUID().toString(), endpointPrefix, formData, callback);
    }
    
    public static <T> String get(final Class<T> objectType, String transactionId, String endpointPrefix,
                                 HashMap<String, String> formData, final AsyncResponse<T> callback) {
        GlooAppUtils.log("Authorization : <redacted>");
        GlooAppUtils.log("Call GET");
        GlooAppUtils.log(formData.toString());
        Call<String> call = Networker.call().get(endpointPrefix, formData);
        callsMap.put(transactionId, call);
        call.enqueue(new MyCallBack<>(objectType, callback, transactionId));
        return transactionId;
    }

    /**
     * Adds the stored auth token to the caller's own formData as authToken, so the caller's map is
     * changed after this call. The reply is then read through MyLegacyCallBack, and the
     * transaction id is always a fresh UUID.
     */
    public static <T> String getLegacy(final Class<T> objectType, String endpointPrefix,
                                       HashMap<String, String> formData, final AsyncResponse<T> callback) {
        GlooAppUtils.log("Authorization : <redacted>");
        GlooAppUtils.log("Call GET");
        GlooAppUtils.log(formData.toString());
        // With no token saved, authToken is still sent, with an empty value.
        formData.put("authToken", GlooAppUtils.getAuthPrefs().getString(GlooPrefsKeys.AUTH_TOKEN, ""));
        Call<String> call = Networker.call().get(endpointPrefix, formData);
        String transactionId = UUID.randomUUID().toString();
        callsMap.put(transactionId, call);
        call.enqueue(new MyLegacyCallBack<>(objectType, callback, transactionId));
        return transactionId;
    }

    public static String getFile(String url, final AsyncProgressResponse<ResponseBody> progressCallback) {
        // Passes a null id, so the overload below picks a random UUID.
        return getFile(null, url, progressCallback);
    }

    /**
     * Downloads url and passes the ResponseBody to callTaskSuccess. Any non-2xx status or
     * transport failure becomes the same generic taskError, never taskFail. Neither branch checks
     * isCanceled or removes the id from callsMap, so a cancelled download still reaches
     * callTaskError.
     */
    public static String getFile(String transactionId, String url, final AsyncProgressResponse<ResponseBody> progressCallback) {
        GlooAppUtils.log("Authorization : <redacted>");
        GlooAppUtils.log("Call GET FILE");
        // Each call brings its own listener, so callDownload builds a download service for it.
        Service service = Networker.callDownload(new ProgressResponseBody.OnAttachmentDownloadListener() {
            @Override
            public void onAttachmentDownloadedSuccess() {

            }

            @Override
            public void onAttachmentDownloadedError() {

            }

            @Override
            public void onAttachmentDownloadedFinished() {

            }

            @Override
            public void onAttachmentDownloadUpdate(int percent) {
                // Percentages come from the ProgressResponseBody that Networker wraps around the
                // download body.
                progressCallback.taskProgress(percent);
            }
        });
        Call<ResponseBody> call = service.downloadFile(url);
        if (TextUtils.isEmpty(transactionId)) {
            transactionId = UUID.randomUUID().toString();
        }
        callsMap.put(transactionId, call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful is true for a 2xx status only.
                if (response.isSuccessful()) {
                    progressCallback.callTaskSuccess(response.body());
                } else {
                    progressCallback.callTaskError("An unexpected error occurred - please try again");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                progressCallback.callTaskError("An unexpected error occurred - please try again");
            }
        });
        return transactionId;
    }

    /**
     * Reads replies shaped as a JSON object with a boolean success, a result and a feedback text.
     * On success it parses result into type through ReflectTask. Otherwise it reports feedback
     * through taskFail with the HTTP status code.
     */
    static class MyLegacyCallBack<T> implements Callback<String> {

        Class<T> type;
        String tag;
        AsyncResponse<T> callback;

        MyLegacyCallBack(Class<T> type, AsyncResponse<T> callback, String transactionId) {
            this.type = type;
            this.tag = transactionId;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // A cancelled call reports nothing and leaves its id in callsMap.
            if (call.isCanceled()) {
                return;
            }
            if (response.isSuccessful()) {
                try {
                    String rawResponse = response.body();
                    // A body that is not a JSON object throws JSONException, which is reported
                    // below as a generic error.
                    JSONObject object = new JSONObject(rawResponse);

                    // A missing success reads as false and takes the taskFail branch. For example,
                    // {"success":false,"feedback":"Invalid PIN"} gives taskFail(200) with Message
                    // "Invalid PIN".
                    boolean operationSuccess = object.optBoolean("success");
                    if (operationSuccess) {
                        JSONObject data = object.optJSONObject("result");
                        JSONArray dataAsArray = object.optJSONArray("result");
                        // optString yields "" for a missing key but the text "null" for a JSON
                        // null, which is why the string branch also checks isNull.
                        String dataAsString = object.optString("result");
                        // The checks run in this order: object, then array, then non-empty string.
                        // A missing, null or empty-string result is reported as an error.
                        if (data != null) {
                            // For example, {"success":true,"result":{"id":7}} hands {"id":7} to
                            // ReflectTask.
                            new ReflectTask<>(type, data.toString(), callback).execute();
                        } else if (dataAsArray != null) {
                            new ReflectTask<>(type, dataAsArray.toString(), callback).execute();
                        } else if (!object.isNull("result") && !TextUtils.isEmpty(dataAsString)) {
                            // Quotes and escapes the text to make a JSON string literal Gson can
                            // read, e.g. abc becomes "abc" and a"b becomes "a\"b".
                            dataAsString = JSONObject.quote(dataAsString);
                            new ReflectTask<>(type, dataAsString, callback).execute();
                        } else {
                            callback.callTaskError("An unexpected error occurred - please try again");
                        }

                    } else {
                        // A missing feedback gives an empty Message.
                        String errorMessage = object.optString("feedback");
                        APIErrorResponse errorResponse = new APIErrorResponse();
                        errorResponse.Message = errorMessage;
                        // The code passed here is always a 2xx status, since this branch only runs
                        // for successful responses.
                        callback.callTaskFail(response.code(), errorResponse);
                    }
                } catch (JSONException e) {
                    callback.callTaskError("An unexpected error occurred - please try again");
                    e.printStackTrace();
                }
            } else {
                String errorBody;
                APIErrorResponse errorResponse;
                try {
                    errorBody = response.errorBody().string();
                    // An empty error body makes Gson return null, so taskFail can receive a null
                    // apiError.
                    errorResponse = new Gson().fromJson(errorBody, APIErrorResponse.class);
                    callback.callTaskFail(response.code(), errorResponse);
                } catch (Exception e) {
                    callback.callTaskError("An unexpected error occurred - please try again");
                    e.printStackTrace();
                }
            }
            // The id is removed right away while any ReflectTask started above is still running,
            // so cancel can no longer reach that parse.
            callsMap.remove(tag);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (call.isCanceled()) {
                return;
            }
            APIErrorResponse errorResponse = new APIErrorResponse();
            errorResponse.Message = "Please check your Internet connection and try again";
            callback.callTaskError(errorResponse.Message);
            t.printStackTrace();
            callsMap.remove(tag);
        }
    }

    /**
     * Parses the whole 2xx body directly into type, without the envelope that MyLegacyCallBack
     * expects.
     */
    static class MyCallBack<T> implements Callback<String> {
        Class<T> type;
        String tag;
        AsyncResponse<T> callback;

        MyCallBack(Class<T> type, AsyncResponse<T> callback, String transactionId) {
            this.type = type;
            this.tag = transactionId;
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (call.isCanceled()) {
                return;
            }
            if (response.isSuccessful()) {
                String rawResponse = response.body();
                new ReflectTask<>(type, rawResponse, callback).execute();
            } else {
                String errorBody;
                APIErrorResponse errorResponse;
                try {
                    errorBody = response.errorBody().string();
                    // As in MyLegacyCallBack, an empty error body reaches taskFail with a null
                    // apiError.
                    errorResponse = new Gson().fromJson(errorBody, APIErrorResponse.class);
                    callback.callTaskFail(response.code(), errorResponse);
                } catch (Exception e) {
                    // For example, a malformed error body makes Gson throw, and the exception's
                    // message is appended after "try again: ".
                    String errorMessage = "An unexpected error occurred - please try again";
                    String exceptionMessage = e.getLocalizedMessage();
                    if (exceptionMessage != null && !exceptionMessage.isEmpty()) {
                        errorMessage += ": " + exceptionMessage;
                    }
                    callback.callTaskError(errorMessage);
                    e.printStackTrace();
                }
            }
            callsMap.remove(tag);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            if (call.isCanceled()) {
                return;
            }
            APIErrorResponse errorResponse = new APIErrorResponse();
            errorResponse.Message = "Please check your Internet connection and try again";
            // For example, an OkHttp timeout whose message is "timeout" gives "Please check your
            // Internet connection and try again: timeout".
            String exceptionMessage = t.getLocalizedMessage();
            if (exceptionMessage != null && !exceptionMessage.isEmpty()) {
                errorResponse.Message += ": " + exceptionMessage;
            }
            callback.callTaskError(errorResponse.Message);
            t.printStackTrace();
            callsMap.remove(tag);
        }
    }
}
