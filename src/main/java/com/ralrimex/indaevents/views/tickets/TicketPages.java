/*
 * Names the two ticket pages: the details view and the scanner.
 */
package com.ralrimex.indaevents.views.tickets;

public enum TicketPages {
    DETAILS,
    SCANNER
}
