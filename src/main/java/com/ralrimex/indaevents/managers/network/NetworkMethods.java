/*
 * Names five HTTP request methods as constants of one enum.
 */
package com.ralrimex.indaevents.managers.network;

public enum NetworkMethods {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
