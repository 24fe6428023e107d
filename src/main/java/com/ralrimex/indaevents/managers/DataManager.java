/*
 * Holds the app's downloaded data in one shared instance: the logged-in user and their tickets,
 * plus the event list, news, top news and notifications, which sit in static fields. getDatas
 * loads the event list, then news, then for a logged-in user starts ticket and notification
 * downloads; each step continues even when its request fails, so the final completion runs after
 * failures too. setUser handles login and logout and reports both to a single DataManagerListener.
 * The active and finished event lists are computed from the cached event list on each call.
 */
package com.ralrimex.indaevents.managers;

import android.util.Log;
import android.util.Pair;

import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.EventListModel;
import com.ralrimex.indaevents.models.NewsModel;
import com.ralrimex.indaevents.models.NotificationModel;
import com.ralrimex.indaevents.models.UserModel;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.ticketmodel.TicketModel;

import java.util.ArrayList;
import java.util.Comparator;

public class DataManager {
    private static DataManager shared;
    private UserModel user;
    /**
     * Replaced, not refilled, by setMyTickets, so a list returned earlier by getMyTickets does not
     * see later downloads.
     */
    ArrayList<TicketModel> myTickets = new ArrayList<TicketModel>();
    /**
     * Static, so it belongs to the class rather than the instance; getEventList refills this same
     * list object in place.
     */
    private static ArrayList<EventListModel> eventList = new ArrayList<EventListModel>();
    private static ArrayList<NotificationModel> notifications = new ArrayList<NotificationModel>();
    private static ArrayList<NewsModel> news = new ArrayList<NewsModel>();
    private static NewsModel topNews;
    private String ticketInImport;
    /**
     * Only one listener is kept; setDataManagerListener overwrites it.
     */
    private DataManagerListener listener;
    private DataManager() {
    }

    public static DataManager getShared() {
        if (shared == null) {
            shared = new DataManager();
        }
        return shared;
    }

    public UserModel getUser() {
        return user;
    }

    public ArrayList<TicketModel> getMyTickets() {
        return myTickets;
    }

    public ArrayList<NotificationModel> getNotifications() {
        return notifications;
    }

    public ArrayList<NewsModel> getNews() {
        return news;
    }

    public NewsModel getTopNews() {
        return topNews;
    }

    public String getTicketInImport() {
        return ticketInImport;
    }

    /**
     * A non-null user starts a ticket download, followed by onTicketsDownloaded, and a
     * notification download. Null notifies userLoggedOut at once. A failed ticket download sends
     * no callback and keeps the old tickets. Null drops the tickets and notifications first, so a
     * logged-out user holds none.
     */
    public void setUser(UserModel user) {
        this.user = user;

        if(user != null) {
            NetworkManager.getMyTickets(new ResultHandler<ArrayList<TicketModel>>() {
                @Override
                public void onSuccess(ArrayList<TicketModel> data) {
                    setMyTickets(data);
                    if(listener != null) {
                        listener.onTicketsDownloaded();
                    }
                }

                @Override
                public void onFailure(Exception error) {

                }
            });
            downloadNotifications(null);
        }
        else {
            setMyTickets(new ArrayList<TicketModel>());
            notifications = new ArrayList<NotificationModel>();
            if(listener != null) {
                listener.userLoggedOut();
            }
        }
    }

    public void setMyTickets(ArrayList<TicketModel> myTickets) {
        this.myTickets = myTickets;
    }

    public void setNews(ArrayList<NewsModel> newNews) {
        news = newNews;
    }

    public void setTicketInImport(String ticketInImport) {
        this.ticketInImport = ticketInImport;
    }

    public void getDatas(Completion completion){

        getEventList(new Completion() {
            @Override
            public void onSuccess() {
                getNews(new Completion() {
                    @Override
                    public void onSuccess() {
                        if (user != null){
                            // Unlike setUser, this path does not notify the listener, and
                            // completion runs right after the requests start, without waiting for
                            // tickets or notifications to arrive.
                            downloadTickets(null);
                            downloadNotifications(null);
                            completion.onSuccess();
                        }else {
                            completion.onSuccess();
                        }
                    }
                });
            }
        });
    }

    /**
     * On success myTickets is replaced; on failure the old list stays. The listener is not told
     * either way.
     */
    public void downloadTickets(ResultHandler<Boolean> handler) {
        NetworkManager.getMyTickets(new ResultHandler<ArrayList<TicketModel>>() {
            @Override
            public void onSuccess(ArrayList<TicketModel> data) {
                setMyTickets(data);
            }

            @Override
            public void onFailure(Exception error) {

            }
        });
    }

    private void getEventList(Completion completion){
        NetworkManager.getEventList(new ResultHandler<ArrayList<EventListModel>>() {
            @Override
            public void onSuccess(ArrayList<EventListModel> data) {
                // Cleared and refilled rather than reassigned, so anyone holding this list sees
                // the new data.
                eventList.clear();
                eventList.addAll(data);

                completion.onSuccess();
            }
            @Override
            public void onFailure(Exception error) {
                // A failure still completes, keeping the previous event list, so getDatas goes on
                // to news.
                Log.i("INDAT ERROR", String.valueOf(error));
                completion.onSuccess();
            }
        });
    }

    private void getNews(Completion completion){
        NetworkManager.getNews(new ResultHandler<Pair<ArrayList<NewsModel>, NewsModel>>() {
            @Override
            public void onSuccess(Pair<ArrayList<NewsModel>, NewsModel> data) {
                news.clear();

                ArrayList<NewsModel> filtered = new ArrayList<>();
                // Items whose showInFuture() is true are left out; for example, three items with
                // one such item give two in news. topNews is taken from the pair's second value
                // without this filter.
                for (NewsModel item: data.first) {
                    if (!item.showInFuture()){
                        filtered.add(item);
                    }
                }
                news.addAll(filtered);
                topNews = data.second;

                completion.onSuccess();
            }

            @Override
            public void onFailure(Exception error) {
                // On failure the old news and topNews stay.
                completion.onSuccess();
            }
        });
    }

    private void downloadNotifications(Completion completion){
        NetworkManager.getNotificationList(new ResultHandler<ArrayList<NotificationModel>>() {
            @Override
            public void onSuccess(ArrayList<NotificationModel> data) {
                // Reassigned, so a list got from getNotifications before this download keeps the
                // old data.
                notifications = data;
                if (completion != null) {
                    completion.onSuccess();
                }
            }

            @Override
            public void onFailure(Exception error) {
                if (completion != null) {
                    completion.onSuccess();
                }
            }
        });
    }

    //Filters the main event list to get the active events.
    public ArrayList<EventListModel> activeEventList(){

        //Filtering the eventList to get active elements.
        ArrayList<EventListModel> activeEvents = new ArrayList<EventListModel>();
        // A new list is built on each call, so sorting never reorders the cached eventList.
        for (EventListModel item : eventList) {
            if(!item.isFinished()) {
                activeEvents.add(item);
            }
        }

        //Sorting the eventList by date.
        activeEvents.sort(new Comparator<EventListModel>() {
            @Override
            public int compare(EventListModel a, EventListModel b) {
                // startDate is compared as text, ignoring case, so the order is chronological only
                // when the strings put the largest unit first with fixed widths.
                return a.startDate.compareToIgnoreCase(b.startDate);
            }
        });

        return activeEvents;
    }
    public ArrayList<EventListModel> finishedEventList(){

        //Filtering the eventList to get finished elements.
        ArrayList<EventListModel> finishedEvents = new ArrayList<EventListModel>();
        for (EventListModel item : eventList) {
            if(item.isFinished()) {
                finishedEvents.add(item);
            }
        }

        //Sorting the eventList by date, newest first.
        finishedEvents.sort(new Comparator<EventListModel>() {
            @Override
            public int compare(EventListModel a, EventListModel b) {
                // The arguments are swapped compared with activeEventList, which sorts the same
                // key in descending order.
                return b.startDate.compareToIgnoreCase(a.startDate);
            }
        });

        return finishedEvents;
    }

    public Boolean hasTicketForEvent(EventModel event) {
        // A null or empty ticket list gives false. Otherwise any ticket whose event id equals
        // event.id counts, so two tickets for the same event still give true.
        if(DataManager.getShared().getMyTickets() != null && !DataManager.getShared().getMyTickets().isEmpty()) {
            if(getShared().getMyTickets().stream().filter(ticket -> ticket.event.id.equals(event.id)).count() != 0) {
                return true;
            }
        }

        return false;
    }

    public void setDataManagerListener(DataManagerListener listener) {
        this.listener = listener;
    }

    /**
     * onTicketsDownloaded fires after setUser's ticket download succeeds; userLoggedOut fires when
     * setUser gets null.
     */
    public interface DataManagerListener {
        void onTicketsDownloaded();
        void userLoggedOut();
    }
}
