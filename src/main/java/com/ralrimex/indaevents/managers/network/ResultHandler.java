/*
 * Callback pair through which the requests report a result or an exception.
 */
package com.ralrimex.indaevents.managers.network;

public interface ResultHandler<T> {
    void onSuccess(T data);
    void onFailure(Exception exception);
}
