package com.ralrimex.indaevents.views.event;

/**
 * Pages inside an event that NavigationManager.Event.navigate can open; this fragment opens
 * SURVEY.
 */
public enum  EventPages {
	AGENDA,
	AGENDA_DETAILS,
	SPONSORS,
	SPEAKERS,
	SPEAKER_DETAILS,
	SURVEY,
	FAQ,
	NEWS,
	MAP,
	QA
}
