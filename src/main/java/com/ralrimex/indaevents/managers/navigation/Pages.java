/*
 * Lists the top-level screens that NavigationManager.Core switches between and records as current.
 */
package com.ralrimex.indaevents.managers.navigation;

public enum Pages {
    LOADER, LIST, NOTIFICATIONS, TICKETS, PROFILE, NEWS, EVENT, SETTINGS;
}
