/*
 * Keeps one shared expandable menu for the current event. getActualEvent downloads the event,
 * showActualEventBlock fills the header block and a horizontal RecyclerView of menu rows, and
 * checkTickets adds a survey row when the survey is public or the user holds a ticket. The row
 * list actualMenuItems is shared with EventMenuAdapter, and rows are keyed by target page, so each
 * page appears at most once. When first created, the instance also becomes DataManager's listener,
 * so a ticket download rechecks the survey and a logout removes rows marked as logged-in only.
 */
package com.ralrimex.indaevents.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.EventMenu;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;
import com.ralrimex.indaevents.views.event.EventPages;
import com.ralrimex.indaevents.views.mainActivity.EventMenuAdapter;

import java.util.ArrayList;

public class ActualEventMenu {

    private static ActualEventMenu shared;
    public EventModel actualEvent;
    /**
     * Menu rows in display order. The adapter is built over this same list, and createItems checks
     * it to reject a second row for the same page.
     */
    ArrayList<EventMenu> actualMenuItems = new ArrayList<EventMenu>();
    Context context;
    EventMenuAdapter actualMenuAdapter;

    private ActualEventMenu() {
    }

    /**
     * The DataManager listener is registered only when the instance is first built. DataManager
     * keeps a single listener, so this replaces any listener set earlier, and a later
     * setDataManagerListener call would stop this menu from getting ticket and logout updates.
     */
    public static ActualEventMenu getShared() {
        if (shared == null) {
            shared = new ActualEventMenu();

            DataManager.getShared().setDataManagerListener(new DataManager.DataManagerListener() {
                 @Override
                 public void onTicketsDownloaded() {
                     // checkTickets reads actualEvent fields directly, so tickets that arrive
                     // before the event download are ignored here; getActualEvent runs
                     // checkTickets itself once the event is in.
                     if(getShared().actualEvent != null) {
                         getShared().checkTickets();
                     }
                 }

                 @Override
                 public void userLoggedOut() {
                     for(int i = 0; i<shared.actualMenuItems.size(); i++) {
                         EventMenu item = shared.actualMenuItems.get(i);
                         if(item.onlyLoggedIn) {
                             shared.removeItem(item, i);
                         }
                     }
                 }
            });
        }
        return shared;
    }

    // Used for downloading the actual event.
    public void getActualEvent(Context context, final ConstraintLayout actualEventBlock) {
        // Kept for the layout manager, drawables and adapter, which later calls such as
        // createSurveyItem also rely on.
        this.context = context;
        NetworkManager.getEvent(0, new ResultHandler<EventModel>() {
            // The block is shown before checking tickets because showing it creates
            // actualMenuAdapter, which createSurveyItem needs when checkTickets finds a survey.
            @Override
            public void onSuccess(EventModel data) {
                // In every case the actualEvent is downloaded.
                actualEvent = data;
                Log.i("INDAT GET ACTUAL EVENT", "Result: " + data.design.headerImage);

                // Show the event block in the menu.
                showActualEventBlock(actualEventBlock);
                // Check tickets for surveys.
                checkTickets();
            }

            // A failed download leaves actualEvent and the block as they were.
            @Override
            public void onFailure(Exception error) {
                Log.i("INDAT ERROR", String.valueOf(error));
            }
        });
    }

    /**
     * Does nothing while actualEvent is null. A second call adds no duplicate agenda or speaker
     * row, since createItems skips pages already in the list, but it builds a new adapter over the
     * same list.
     */
    private void showActualEventBlock(ConstraintLayout actualEventBlock) {
        if (actualEvent != null) {
            actualEventBlock.setVisibility(View.VISIBLE);

            TextView actualEventTitle = actualEventBlock.findViewById(R.id.actual_event_title);
            // Line breaks in the title become spaces, so the shown title text has none.
            actualEventTitle.setText(actualEvent.about.title.replace("\n", " "));

            RecyclerView expandable_menu = actualEventBlock.findViewById(R.id.expandable_menu);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            expandable_menu.setLayoutManager(layoutManager);

            //Creating menu items.
            createItems(actualEvent.agenda.items.length, AppCompatResources.getDrawable(context, R.drawable.ic_agenda), "Programok", EventPages.AGENDA, actualMenuItems, false);
            // A section gets a row only when it has content: zero speakers means createItems
            // returns null and no speaker row is added. These rows are not limited to logged-in
            // users.
            createItems(actualEvent.speakers.length, AppCompatResources.getDrawable(context, R.drawable.ic_speakers), "Előadók", EventPages.SPEAKERS, actualMenuItems, false);

            actualMenuAdapter = new EventMenuAdapter(context, actualEvent, actualMenuItems);
            expandable_menu.setAdapter(actualMenuAdapter);

            Log.v("INDAT", "height: " + expandable_menu.getLayoutParams().height);

            ConstraintLayout eventConstraint = actualEventBlock.findViewById(R.id.actual_event_header);
            eventConstraint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the header toggles the row list between VISIBLE and GONE; GONE also
                    // gives up its layout space.
                    expandable_menu.setVisibility(expandable_menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }
    }

    // Create items of menu, if the item does not exist yet. This func returns an item or null. Depends on the items length.
    private EventMenu createItems(int itemCount, Drawable icon, String title, EventPages targetPage, ArrayList<EventMenu> eventMenus, boolean onlyLogged) {
        // If the number of items is 0 or less then we dont have items on the page.
        if(itemCount > 0) {
            // For example, itemCount 1 for SURVEY builds a new item, but if a SURVEY row is
            // already in the list the item is dropped and null is returned, so callers only add
            // rows that are new.
            EventMenu item = new EventMenu();
            item.title = title;
            item.icon = icon;
            item.targetPage = targetPage;
            item.onlyLoggedIn = onlyLogged;

            if(eventMenus.stream().noneMatch(i -> i.targetPage == item.targetPage)){
                eventMenus.add(item);
                return item;
            }
        }
        return null;
    }

    /**
     * Needs context and actualMenuAdapter from an earlier showActualEventBlock. The item enters
     * actualMenuItems through createItems and is then handed to the adapter.
     */
    public void createSurveyItem() {
        // Create the survey item and add it if it is new.
        EventMenu item = createItems(1, AppCompatResources.getDrawable(context, R.drawable.ic_survey), "Értékelés", EventPages.SURVEY, actualMenuItems, true);
        if(item != null) {
            addItem(item);
        }
    }

    public void addItem(EventMenu item){
        actualMenuAdapter.addItem(item);
    }

    /**
     * position is the row index to animate out; the logout listener passes the item's index in
     * actualMenuItems.
     */
    public void removeItem(EventMenu item, int position) {
        actualMenuAdapter.removeItem(item);
        actualMenuAdapter.notifyItemRemoved(position);
    }


    // If the event has an active survey, this checks whether it is public or the user has a ticket for it.
    public void checkTickets() {
        // Requires actualEvent to be set. A survey counts only with a non-zero id and is_active
        // true, and its details are then found in surveys by matching id.
        if(actualEvent.eventSurvey != null) {
            if (actualEvent.eventSurvey.id.intValue() != 0 && actualEvent.eventSurvey.is_active) {
                for (EventSurvey item : actualEvent.surveys) {
                    if (item.id.equals(actualEvent.eventSurvey.id)) {
                        // If it is public then we display the item, if it is not public then we have to check our tickets to display the item.
                        if (item.isPublic) {
                            // Duplicate ids in surveys or repeated calls still give one row,
                            // because createItems rejects a second SURVEY item.
                            createSurveyItem();
                        } else if (DataManager.getShared().hasTicketForEvent(actualEvent)) {
                            createSurveyItem();
                        }
                    }
                }
            }
        }
    }
}
