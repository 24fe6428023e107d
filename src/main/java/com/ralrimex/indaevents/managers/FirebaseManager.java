/*
 * Sends analytics events to Firebase Analytics through one shared instance. logEvent always puts
 * action and friendly_name into the bundle, and adds event_id, item_id and comment only when those
 * arguments are non-null. The event name is the lowercased enum name.
 */
package com.ralrimex.indaevents.managers;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseManager {
    private static FirebaseManager shared;

    private FirebaseManager() {}

    public static FirebaseManager getShared() {
        if (shared == null) {
            shared = new FirebaseManager();
        }

        return shared;
    }

    public void logEvent(Context context, LogEventTypes eventType, String action, String friendlyName, String id, Integer eventId, String commentId){

         Bundle params = new Bundle();
         if (eventId != null){
            params.putInt("event_id", eventId);
         }

         params.putString("action", action);

         if (id != null) {
             params.putString("item_id", id);
         }

         params.putString("friendly_name", friendlyName);

         if (commentId != null){
            params.putString("comment", commentId);
         }

         // For example, LogEventTypes.SURVEY is logged under the name "survey".
         FirebaseAnalytics.getInstance(context).logEvent(eventType.name().toLowerCase(), params);
    }

    public enum LogEventTypes {
        APP,
        EVENT,
        SURVEY,
        NEWS,
        AUTH,
        TICKET
    }
}
