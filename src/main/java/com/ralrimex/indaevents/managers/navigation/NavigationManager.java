/*
 * Routes the app between screens by mapping enum page values to Android Navigation actions on one
 * shared NavController. setup stores the NavHostFragment and its controller in static fields, and
 * the navigate methods in the nested Core, Event, Profile and Ticket classes use that controller,
 * so setup must run before any of them. Core also tracks the current top-level page so it can skip
 * repeat navigation. Event and Ticket pass their models as Gson JSON strings in a Bundle so the
 * target fragment can rebuild them.
 */
package com.ralrimex.indaevents.managers.navigation;

import android.os.Bundle;
import android.util.Log;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.ticketmodel.TicketModel;
import com.ralrimex.indaevents.views.event.EventPages;
import com.ralrimex.indaevents.views.profile.ProfilePages;
import com.ralrimex.indaevents.views.tickets.TicketPages;

public class NavigationManager {
    private static NavigationManager shared;
    private static NavHostFragment navHostFragment;
    private static NavController navController;

    /**
     * Starts at LIST, so a Core.navigate(LIST) before any other page change is skipped by the
     * equality check. It is public and static, so code outside Core can change it through
     * setCurrentPage and so alter which later navigations are skipped.
     */
    public static Pages currentPage = Pages.LIST;

    private NavigationManager(){}
    /**
     * Builds a fresh instance on each call and stores it in shared. Since navHostFragment,
     * navController and currentPage are static, every instance returned here works on the same
     * state.
     */
    public static NavigationManager getShared(){
        return shared = new NavigationManager();
    }

    public Pages getCurrentPage(){
        return currentPage;
    }
    public static void setCurrentPage(Pages page){ currentPage = page; }

    /**
     * Must run before any navigation call: this is the only place navController is assigned, and
     * every navigate or popBackStack call that reaches the controller dereferences it.
     */
    public void setup(NavHostFragment navHostFragment){
        NavigationManager.navHostFragment = navHostFragment;
        NavigationManager.navController = navHostFragment.getNavController();
    }

    /**
     * Leaves currentPage unchanged; setCurrentPage is the way to keep it in line with the screen
     * shown after going back.
     */
    public void popBackStack(){
        navController.popBackStack();
    }

    public static class Core {
        /**
         * Passes eventId 0, which only matters for EVENT, where it is still put into the bundle.
         */
        public static void navigate(Pages page){
            navigate(page, 0);
        }

        public static void navigate(Pages page, Integer eventId){
            Bundle bundle = new Bundle();
            // Requests for the page already recorded as current are ignored entirely, so no
            // duplicate destination is pushed; navigating to TICKETS twice in a row navigates
            // once.
            if(!currentPage.equals(page)){
                switch (page){
                    // LOADER has no destination here and only logs, yet currentPage still becomes
                    // LOADER below, so a following navigate back to the previous page goes
                    // through.
                    case LOADER:
                        Log.i("INDAT Navigation", "LOADER");
                        break;
                    case LIST:
                        navController.navigate(R.id.action_global_eventListFragment);
                        Log.i("INDAT Navigation", "LIST");
                        break;
                    case NOTIFICATIONS:
                        navController.navigate(R.id.action_global_notificationsFragment);
                        Log.i("INDAT Navigation", "NOTI");
                        break;
                    case TICKETS:
                        navController.navigate(R.id.action_global_myTicketsFragment);
                        Log.i("INDAT Navigation", "TICKETS");
                        break;
                    case PROFILE:
                        // PROFILE picks its screen by login state: with no user in DataManager it
                        // opens the login screen, otherwise the profile screen, both through
                        // Profile.navigate.
                        if(DataManager.getShared().getUser() == null){
                            NavigationManager.Profile.navigate(ProfilePages.LOGIN);
                        } else {
                            NavigationManager.Profile.navigate(ProfilePages.PROFILE);
                        }
                        Log.i("INDAT Navigation", "PROFILE");
                        break;
                    case NEWS:
                        navController.navigate(R.id.action_global_newsFragment);
                        Log.i("INDAT Navigation", "NEWS");
                        break;
                    case EVENT:
                        // Unlike Event.navigate, eventId is always written here, including 0.
                        bundle.putInt("eventId", eventId);
                        navController.navigate(R.id.action_global_eventFragment, bundle);
                        Log.i("INDAT Navigation", "Event");
                        break;
                    case SETTINGS:
                        navController.navigate(R.id.action_global_settingsFragment);
                        Log.i("INDAT Navigation", "Settings");
                        break;
                }

                // Runs only after the navigation call returns, so if navController.navigate
                // throws, currentPage keeps the old value.
                currentPage = page;
            }
        }

    }

    public static class Event {
        /**
         * The shorter forms pass 0 for dataId and agendaId, which the full method treats as
         * absent.
         */
        public static void navigate(EventPages page, EventModel event){
            navigate(page, event, 0, 0);
        }
        public static void navigate(EventPages page, EventModel event, int dataId){
            navigate(page, event, dataId, 0);
        }

        /**
         * Builds one Bundle for all event screens: the event as a JSON string under event when
         * non-null, and dataId under id when nonzero. agendaId goes under a page-specific key only
         * for AGENDA (sectionId) and SURVEY (agendaId); other pages ignore it. For example,
         * navigate(SURVEY, e, 5, 12) yields event, id=5 and agendaId=12.
         */
        public static void navigate(EventPages page, EventModel event, int dataId, int agendaId){
            Log.i("INDAT", "Change page to: " + page.name());
            Bundle bundle = new Bundle();

            if(event != null){
                bundle.putString("event", Utils.getGsonParser().toJson(event));
            }

            if(dataId != 0){
                bundle.putInt("id", dataId);
            }

            switch (page){
                case AGENDA:
                    if(agendaId != 0){
                        bundle.putInt("sectionId", agendaId);
                    }
                    navController.navigate(R.id.action_global_eventAgendaFragment, bundle);
                    break;
                case AGENDA_DETAILS:
                    navController.navigate(R.id.action_global_agendaDetailsFragment, bundle);
                    break;
                case SPEAKERS:
                    navController.navigate(R.id.action_global_speakerListFragment, bundle);
                    break;
                case SPEAKER_DETAILS:
                    navController.navigate(R.id.action_global_speakerDetailsFragment, bundle);
                    break;
                case SPONSORS:
                    navController.navigate(R.id.action_global_sponsorsFragment, bundle);
                    break;
                case SURVEY:
                    if(agendaId != 0){
                        bundle.putInt("agendaId", agendaId);
                    }

                    navController.navigate(R.id.action_global_agendaSurveyFragment, bundle);
                    break;
                case FAQ:
                    navController.navigate(R.id.action_global_eventFAQFragment, bundle);
                    break;
                case MAP:
                    navController.navigate(R.id.action_global_mapFragment, bundle);
                    break;
                case QA:
                    // QA uses an action defined on the agenda details destination rather than a
                    // global one, so NavController resolves it only while that destination is
                    // current.
                    navController.navigate(R.id.action_agendaDetailsFragment_to_eventAgendaQAFragment, bundle);
                    break;
                case NEWS:
                    navController.navigate(R.id.action_global_eventNewsFragment, bundle);
                    break;
                // Any EventPages value not listed above throws instead of navigating.
                default:
                    throw new IllegalStateException("Unexpected value: " + page);
            }
        }
    }

    public static class Profile  {
        public static void navigate(ProfilePages page){
            // REGISTER uses the login screen's own action and FORGOT_PASSWORD navigates straight
            // to a destination id; only LOGIN and PROFILE go through global actions.
            switch (page){
                case LOGIN:
                    navController.navigate(R.id.action_global_loginFragment);
                    break;
                case REGISTER:
                    navController.navigate(R.id.action_loginFragment_to_registerFragment);
                    break;
                case FORGOT_PASSWORD:
                    navController.navigate(R.id.forgetPasswordFragment);
                    break;
                case PROFILE:
                    navController.navigate(R.id.action_global_profileFragment);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + page);

            }
        }
    }

    public static class Ticket {

        /**
         * Navigates with no ticket, so the target receives an empty Bundle.
         */
        public static void navigate(TicketPages page){
            Ticket.navigate(page, null);
        }

        /**
         * The ticket travels as a Gson JSON string under ticket. Both actions start from the
         * my-tickets destination, and a page value not in the switch does nothing.
         */
        public static void navigate(TicketPages page, TicketModel ticket){
            Bundle bundle = new Bundle();
            if(ticket != null){
                bundle.putString("ticket", Utils.getGsonParser().toJson(ticket));
            }

            switch (page){
                case DETAILS:
                    navController.navigate(R.id.action_myTicketsFragment_to_ticketDetailsFragment, bundle);
                    break;
                case SCANNER:
                    navController.navigate(R.id.action_myTicketsFragment_to_scannerFragment, bundle);
                    break;
            }
        }

        /**
         * Returns to the tickets list through the global action with the scanned code under
         * qrcode, leaving Core.currentPage as it was.
         */
        public static void qrReaded(String code){
            Bundle bundle = new Bundle();
            bundle.putString("qrcode", code);

            navController.navigate(R.id.action_global_myTicketsFragment, bundle);
        }
    }
}
