/*
 * Callback with no result, run when an asynchronous step ends.
 */
package com.ralrimex.indaevents.managers;

public interface Completion {
    void onSuccess();
}
