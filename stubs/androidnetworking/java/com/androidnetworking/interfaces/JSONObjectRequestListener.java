/*
 * Stand-in for the networking library com.androidnetworking (Fast Android Networking), which the
 * Maven registry does not serve. Written from its callers in this app (NetworkManager).
 */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONObject;

/**
 * Result of ANRequest.getAsJSONObject; both methods are called on the main thread.
 */
public interface JSONObjectRequestListener {
    void onResponse(JSONObject response);

    void onError(ANError anError);
}
