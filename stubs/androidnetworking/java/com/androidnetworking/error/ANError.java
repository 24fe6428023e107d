/*
 * Stand-in for the networking library com.androidnetworking (Fast Android Networking), which the
 * Maven registry does not serve. Written from its callers in this app (NetworkManager).
 */
package com.androidnetworking.error;

import okhttp3.Response;

/**
 * A failed request. errorDetail (also the message) says what failed: CONNECTION_ERROR when no
 * whole answer came (no body; code 0 and no response when nothing came at all),
 * RESPONSE_FROM_SERVER_ERROR for a non-2xx answer, PARSE_ERROR for a 2xx answer whose body is not
 * a JSON object.
 */
public class ANError extends Exception {
    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";

    private final String errorDetail;
    private final int errorCode;
    private final String errorBody;
    private final Response response;

    public ANError(String errorDetail, int errorCode, String errorBody, Response response, Throwable cause) {
        super(errorDetail, cause);
        this.errorDetail = errorDetail;
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.response = response;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * The HTTP status code, or 0 when no answer came.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The body the server returned, or null when no answer came.
     */
    public String getErrorBody() {
        return errorBody;
    }

    /**
     * The server's answer (its body already read), or null when no answer came.
     */
    public Response getResponse() {
        return response;
    }
}
