/*
 * Names each backend request the app makes and holds its path as a string, read through the public
 * path field. Values are grouped by area, many under a restricted/ prefix and some nested deeper,
 * such as restricted/survey/saveAnswer.
 */
package com.ralrimex.indaevents.managers.network;

public enum Endpoints {
    TEST_CONNECTION("test"),

    // AUTH
    LOGIN("login"),
    REGISTER("register"),
    FORGOT_PASSWORD("forgotPassword"),

    // News
    GET_NEWS("news"),

    // Notifications
    GET_NOTIFICATIONS("notifications"),

    // USER
    CHECK_TOKEN("restricted/checkToken"),

    // TICKETS
    GET_TICKETS("restricted/userTickets"),
    ASSIGN_TICKET("restricted/assignTicket"),
    UNASSIGN_TICKET("restricted/unAssignTicket"),

    // PROFILE
    SAVE_USER("restricted/saveUser"),
    CHANGE_PASSWORD("restricted/changePassword"),
    DELETE_USER("restricted/deleteUser"),
    CHANGE_NEWSLETTER_SUBSCRIPTION("restricted/newsletterStatus"),

    // EVENT
    GET_EVENT("events"),

    // AGENDA
    SAVE_ANSWER("restricted/survey/saveAnswer"),
    ADD_FAVOURITE("restricted/agenda/favourite/add"),
    REMOVE_FAVOURITE("restricted/agenda/favourite/remove"),
    SEND_QA("sendQA"),

    UPLOAD_PROFILE_PICTURE("restricted/uploadPhoto"),
    DELETE_PROFILE_PICTURE("restricted/deletePhoto"),

    CREATE_WALLET("pass/createAndroid");

    /**
     * Relative path for the request, set once by the constructor and never changed.
     */
    public final String path;

    Endpoints(String path){
        this.path = path;
    }
}
