/*
 * Names the screens reachable through the profile navigation section.
 */
package com.ralrimex.indaevents.views.profile;

public enum ProfilePages {
    LOGIN,
    REGISTER,
    FORGOT_PASSWORD,
    PROFILE
}
