/*
 * Stand-in for the networking library com.androidnetworking (Fast Android Networking), which the
 * Maven registry does not serve. Written from its callers in this app (NetworkManager); it holds
 * only the members they call and does the HTTP work with OkHttp.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A built request. getAsJSONObject sends it off the main thread and calls the listener on the
 * main thread.
 */
public class ANRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final Request request;

    private ANRequest(Request request) {
        this.request = request;
    }

    /**
     * A 2xx answer whose body is a JSON object reaches onResponse. No answer, a non-2xx answer or
     * a body that is not a JSON object reaches onError, with the status code and body when there
     * are any.
     */
    public void getAsJSONObject(JSONObjectRequestListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMainThread(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, 0, null, null, e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                } catch (IOException e) {
                    onMainThread(() -> listener.onError(new ANError(ANError.CONNECTION_ERROR, response.code(), null, response, e)));
                    return;
                }

                if (!response.isSuccessful()) {
                    onMainThread(() -> listener.onError(new ANError(ANError.RESPONSE_FROM_SERVER_ERROR, response.code(), body, response, null)));
                    return;
                }

                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    onMainThread(() -> listener.onError(new ANError(ANError.PARSE_ERROR, response.code(), body, response, e)));
                    return;
                }
                onMainThread(() -> listener.onResponse(json));
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class GetRequestBuilder {
        private final Request.Builder builder;

        public GetRequestBuilder(String url) {
            builder = new Request.Builder().url(url);
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.get().build());
        }
    }

    public static class PostRequestBuilder {
        private final Request.Builder builder;
        private JSONObject jsonBody;

        public PostRequestBuilder(String url) {
            builder = new Request.Builder().url(url);
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        /**
         * A null body sends the POST with an empty body.
         */
        public PostRequestBuilder addJSONObjectBody(JSONObject jsonObject) {
            jsonBody = jsonObject;
            return this;
        }

        public ANRequest build() {
            String content = jsonBody == null ? "" : jsonBody.toString();
            return new ANRequest(builder.post(RequestBody.create(content, JSON)).build());
        }
    }

    /**
     * A multipart/form-data POST; at least one part must be added before build.
     */
    public static class MultiPartBuilder {
        private final Request.Builder builder;
        private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

        public MultiPartBuilder(String url) {
            builder = new Request.Builder().url(url);
        }

        public MultiPartBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        /**
         * The file goes under key, with its own name as the filename.
         */
        public MultiPartBuilder addMultipartFile(String key, File file) {
            multipart.addFormDataPart(key, file.getName(), RequestBody.create(file, OCTET_STREAM));
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            multipart.addFormDataPart(key, value);
            return this;
        }

        public MultiPartBuilder setTag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(builder.post(multipart.build()).build());
        }
    }
}
