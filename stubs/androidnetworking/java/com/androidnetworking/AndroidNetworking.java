/*
 * Stand-in for the networking library com.androidnetworking (Fast Android Networking), which the
 * Maven registry does not serve. Written from its callers in this app (NetworkManager); it holds
 * only the members they call and does the HTTP work with OkHttp.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/**
 * Entry points that start a request builder for a URL.
 */
public class AndroidNetworking {

    private AndroidNetworking() {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    /**
     * A multipart POST request.
     */
    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }
}
