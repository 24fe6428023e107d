/*
 * Hosts the navigation host fragment together with a tab bar, a logo, a settings button and a
 * right-side drawer of event-specific links. onCreate must hand the host to NavigationManager
 * before setupUI attaches the click handlers that navigate through it. Each tab click navigates
 * through NavigationManager.Core and then restyles the tab bar, and that restyling also hides the
 * drawer button. setupNavbar rebuilds the drawer from an event and shows the button again. Agenda
 * callbacks are passed on to whichever EventAgendaFragment the host holds at that moment.
 */
package com.ralrimex.indaevents.views.mainActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.Continue;
import com.onesignal.OneSignal;
import com.onesignal.debug.LogLevel;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.ActualEventMenu;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.LocaleHelper;
import com.ralrimex.indaevents.managers.SharedPref;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.navigation.Pages;
import com.ralrimex.indaevents.models.EventMenu;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.eventModel.EventSurvey;
import com.ralrimex.indaevents.views.event.EventPages;
import com.ralrimex.indaevents.views.event.agenda.AgendaInterActionInterface;
import com.ralrimex.indaevents.views.event.agenda.EventAgendaFragment;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MainActivityInterface, AgendaInterActionInterface {

    /**
     * This is set in onCreate from the layout, and agendaFragment() searches its child fragments.
     */
    NavHostFragment navHostFragment;
    DrawerLayout hamburgerMenu;
    LinearLayout homeButton;
    LinearLayout newsButton;
    LinearLayout notificationsButton;
    LinearLayout ticketsButton;
    LinearLayout profileButton;

    ImageView eventListIcon;
    ImageView newsIcon;
    ImageView notificationsIcon;
    ImageView ticketsIcon;
    ImageView profileIcon;

    TextView eventListTitle;
    TextView newsTitle;
    TextView notificationsTitle;
    TextView ticketsTitle;
    TextView profileTitle;

    ImageView logo;
    ImageView hamburgerMenuButton;
    ImageView settingsButton;

    ConstraintLayout actualEventView;

    EventModel actualEvent;
    ArrayList<EventMenu> actualMenuItems = new ArrayList<>();
    EventMenuAdapter actualMenuAdapter;

    MainActivityViewModel viewModel;

    private FirebaseAnalytics mFirebaseAnalytics;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private Executor executor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title bar is removed and
        // the window made fullscreen before the layout is inflated.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        viewModel = new MainActivityViewModel(this);

        // The lookup only works after setContentView has inflated the layout, and the cast
        // requires that the nav_host_fragment container holds a NavHostFragment.
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

            // NavigationManager has to receive the host before setupUI attaches the click handlers
            // that navigate through it.
            NavigationManager.getShared().setup(navHostFragment);
            SharedPref.init(getApplicationContext());
            setupUI();
            setupOneSignal();
            // This styles the list tab as active at start. As with every tab change, it also hides
            // the drawer button until setupNavbar runs.
            handleActiveTabBarIconChanges(Pages.LIST);
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            FirebaseApp.initializeApp(this);
            FirebaseManager.getShared().logEvent(this, FirebaseManager.LogEventTypes.APP, "open_app", "App megnyitása", null, null, null);
            Log.i("INDAT", "Logged in user: " + DataManager.getShared().getUser());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleHelper.onAttach receives the base context with the "hu" code before the framework
        // attaches it, so getString and the other resource lookups in this activity go through the
        // context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "hu"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after the super call drops everything the framework has just saved,
        // fragment state included, so a recreated activity restores nothing from this bundle.
        outState.clear();
        outState.remove("android:support:fragments");
    }

    /**
     * Looks up the tab bar, header and drawer views and asks ActualEventMenu to fill the
     * actual_event view, then sets up the profile tab and the click handlers. It must run after
     * setContentView, because every lookup reads the inflated layout, and before any method that
     * uses these fields.
     */
    private void setupUI() {

        this.homeButton = findViewById(R.id.button_eventlist);
        this.newsButton = findViewById(R.id.button_news);
        this.notificationsButton = findViewById(R.id.button_notfications);
        this.ticketsButton = findViewById(R.id.button_tickets);
        this.profileButton = findViewById(R.id.button_person);


        eventListIcon = findViewById(R.id.button_eventlist_icon);
        newsIcon= findViewById(R.id.button_news_icon);
        notificationsIcon = findViewById(R.id.button_notfications_icon);
        ticketsIcon = findViewById(R.id.button_tickets_icon);
        profileIcon = findViewById(R.id.button_person_icon);

        eventListTitle = findViewById(R.id.button_eventlist_title);
        newsTitle = findViewById(R.id.button_news_title);
        notificationsTitle = findViewById(R.id.button_notfications_title);
        ticketsTitle = findViewById(R.id.button_tickets_title);
        profileTitle = findViewById(R.id.button_person_title);

        logo = findViewById(R.id.indaLogoImage);
        hamburgerMenuButton = findViewById(R.id.button_hamburger);
        settingsButton = findViewById(R.id.settings_button);

        actualEventView = findViewById(R.id.actual_event);
        hamburgerMenu = findViewById(R.id.drawer_layout);

        ActualEventMenu.getShared().getActualEvent(getApplicationContext(), actualEventView);

        setupProfileButton();
        addOnClicks();
    }

    @Override
    public void setupProfileButton() {
        // The icon and the label both depend on whether DataManager holds a user. A logged-in user
        // gets the filled person icon and the profile label, otherwise the plain icon and the
        // login label are shown. Because the method belongs to MainActivityInterface, it can be
        // called again after setupUI.
        profileIcon.setImageResource(DataManager.getShared().getUser() != null ? R.drawable.ic_person_filled : R.drawable.ic_person);
        profileTitle.setText(getString(DataManager.getShared().getUser() != null ? R.string.tabbar_profile : R.string.tabbar_login));
    }

    /**
     * Rebuilds the drawer menu for one event and shows the drawer button. A link is added only
     * when the event has content for it, in this order: agenda, speakers, news, FAQ, sponsors,
     * map, survey and website. Every item is created with id 0 and handles its own tap, closing
     * the right-side drawer and navigating to the event page. Each listener returns true, so the
     * tap counts as handled.
     */
    public void setupNavbar(EventModel event) {
        Log.i("INDAT", "SetupNavbar");
        hamburgerMenuButton.setVisibility(View.VISIBLE);

        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();
        // Removing the group first means a second call replaces the old links instead of adding to
        // them. Only items in hamburger_menu_group are removed.
        menu.removeGroup(R.id.hamburger_menu_group);


        // agenda.items, speakers and news are read without a null check, so the event must carry
        // these arrays, which may be empty.
        if (event.agenda.items.length > 0) {
            MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0,getString(R.string.hamburger_agenda) );
            menuItem.setIcon(R.drawable.ic_calendar);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hamburgerMenu.closeDrawer(Gravity.RIGHT);
                    NavigationManager.Event.navigate(EventPages.AGENDA, event);
                    return true;
                }
            });
        }

        if (event.speakers.length > 0) {
            MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0, getString(R.string.speakers_title));
            menuItem.setIcon(R.drawable.outline_person_pin_24);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hamburgerMenu.closeDrawer(Gravity.RIGHT);
                    NavigationManager.Event.navigate(EventPages.SPEAKERS, event);
                    return true;
                }
            });
        }

        if (event.news.length >0) {
            MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0, getString(R.string.tabbar_news));
            menuItem.setIcon(R.drawable.ic_news);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hamburgerMenu.closeDrawer(Gravity.RIGHT);
                    NavigationManager.Event.navigate(EventPages.NEWS, event);
                    return true;
                }
            });
        }

        // faqs, sponsors.items and about.map may be null and are checked before their length or
        // emptiness is read.
        if (event.faqs != null && event.faqs.length > 0) {
            MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0, getString(R.string.faq));
            menuItem.setIcon(R.drawable.ic_questionmark);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hamburgerMenu.closeDrawer(Gravity.RIGHT);
                    NavigationManager.Event.navigate(EventPages.FAQ, event);
                    return true;
                }
            });
        }

        if (event.sponsors.items != null && event.sponsors.items.length > 0) {
            MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0, getString(R.string.sponsors));
            menuItem.setIcon(R.drawable.outline_exhibitors_24);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hamburgerMenu.closeDrawer(Gravity.RIGHT);
                    NavigationManager.Event.navigate(EventPages.SPONSORS, event);
                    return true;
                }
            });
        }

        if (event.about.map != null && !event.about.map.isEmpty()) {
            MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0, getString(R.string.map));
            menuItem.setIcon(R.drawable.ic_map);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hamburgerMenu.closeDrawer(Gravity.RIGHT);
                    NavigationManager.Event.navigate(EventPages.MAP, event);
                    return true;
                }
            });
        }

        // The survey link requires eventSurvey to have a non-null, non-zero id and to be active,
        // and requires a survey in event.surveys with the same id. A public match is always
        // listed, and a non-public match is listed only when DataManager reports a ticket for this
        // event. Example: id 5, active, matching survey not public, no ticket, so no link is
        // added.
        if (event.eventSurvey.id != null && event.eventSurvey.id != 0 && event.eventSurvey.is_active == true) {
            for (EventSurvey survey: event.surveys) {
                // equals compares the two ids by value. With == on boxed numbers, two equal values
                // could still compare as different.
                if (survey.id.equals(event.eventSurvey.id)) {
                    if (survey.isPublic) {
                        MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0, getString(R.string.evaulate_event));
                        menuItem.setIcon(R.drawable.baseline_star_border_24);
                        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                hamburgerMenu.closeDrawer(Gravity.RIGHT);
                                // eventSurvey.id is passed here, and the check above guarantees it
                                // equals the id of the matched survey.
                                NavigationManager.Event.navigate(EventPages.SURVEY, event, event.eventSurvey.id);
                                return true;
                            }
                        });
                    } else {
                        if (DataManager.getShared().hasTicketForEvent(event)) {
                            MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0, getString(R.string.evaulate_event));
                            menuItem.setIcon(R.drawable.baseline_star_border_24);
                            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem item) {
                                    hamburgerMenu.closeDrawer(Gravity.RIGHT);
                                    NavigationManager.Event.navigate(EventPages.SURVEY, event, event.eventSurvey.id);
                                    return true;
                                }
                            });
                        }
                    }
                }
            }
        }

        // The website opens in an outside app through an ACTION_VIEW intent, not inside this
        // activity. An address stored without a scheme gets https, so a browser can take it.
        if (event.about.websiteUrl != null && !event.about.websiteUrl.isEmpty()) {
            MenuItem menuItem = menu.add(R.id.hamburger_menu_group, 0, 0, getString(R.string.event_page_button));
            menuItem.setIcon(R.drawable.baseline_link_24);
            menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    hamburgerMenu.closeDrawer(Gravity.RIGHT);
                    String url = event.about.websiteUrl;
                    if (Uri.parse(url).getScheme() == null) url = "https://" + url;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    return true;
                }
            });
        }


    }

    /**
     * Only the button is hidden. The drawer's items stay in place until the next setupNavbar
     * replaces them.
     */
    public void hideNavbar() {
        hamburgerMenuButton.setVisibility(View.GONE);
    }

    /**
     * Wires each tab, the logo and the settings button to navigate through NavigationManager.Core
     * and then restyle the tab bar for the target page. The logo leads to the list, like the home
     * tab. The drawer button only opens the right-side drawer and does not navigate.
     */
    public void addOnClicks() {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.Core.navigate(Pages.LIST);
                handleActiveTabBarIconChanges(Pages.LIST);
            }
        });

        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.Core.navigate(Pages.NEWS);
                handleActiveTabBarIconChanges(Pages.NEWS);
            }
        });

        notificationsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.Core.navigate(Pages.NOTIFICATIONS);
                handleActiveTabBarIconChanges(Pages.NOTIFICATIONS);
            }
        });

        ticketsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.Core.navigate(Pages.TICKETS);
                handleActiveTabBarIconChanges(Pages.TICKETS);
            }
        });

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.Core.navigate(Pages.PROFILE);
                handleActiveTabBarIconChanges(Pages.PROFILE);
            }
        });

        hamburgerMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hamburgerMenu.openDrawer(Gravity.RIGHT);
            }
        });

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.Core.navigate(Pages.LIST);
                handleActiveTabBarIconChanges(Pages.LIST);
            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pages.SETTINGS has no case in handleActiveTabBarIconChanges, so every tab
                // appears inactive while settings is open.
                NavigationManager.Core.navigate(Pages.SETTINGS);
                handleActiveTabBarIconChanges(Pages.SETTINGS);
            }
        });
    }

    /**
     * Resets all five tabs, hides the drawer button, and then gives the tab for actualPage the
     * link color and the semibold font. A page without a case, such as SETTINGS, leaves every tab
     * inactive. Because the button is hidden on every tab change, it stays hidden until
     * setupNavbar runs again.
     */
    private void handleActiveTabBarIconChanges(Pages actualPage) {
        setAllButtonsToInactive();
        hideNavbar();
        // The color and the font are resolved again on each call. setColorFilter tints the whole
        // icon with that single color.
        int indaLinkColor = ContextCompat.getColor(this, R.color.indaLinkColor);
        Typeface font =  ResourcesCompat.getFont(this, R.font.poppins_semibold);

        switch (actualPage) {
            case LIST:
                eventListIcon.setColorFilter(indaLinkColor);
                eventListTitle.setTypeface(font);
                break;
            case NEWS:
                newsIcon.setColorFilter(indaLinkColor);
                newsTitle.setTypeface(font);
                break;
            case NOTIFICATIONS:
                notificationsIcon.setColorFilter(indaLinkColor);
                notificationsTitle.setTypeface(font);
                break;
            case TICKETS:
                ticketsIcon.setColorFilter(indaLinkColor);
                ticketsTitle.setTypeface(font);
                break;
            case PROFILE:
                profileIcon.setColorFilter(indaLinkColor);
                profileTitle.setTypeface(font);
                break;
        }
    }

    /**
     * Gives all five icons the dark blue tint and all five labels the regular font. This is the
     * base state that handleActiveTabBarIconChanges builds on before it highlights a single tab.
     */
    private void setAllButtonsToInactive() {
        int indaDarkBlue = ContextCompat.getColor(this, R.color.indaDarkBlue);
        Typeface font =  ResourcesCompat.getFont(this, R.font.poppins_regular);

        eventListIcon.setColorFilter(indaDarkBlue);
        newsIcon.setColorFilter(indaDarkBlue);
        notificationsIcon.setColorFilter(indaDarkBlue);
        ticketsIcon.setColorFilter(indaDarkBlue);
        profileIcon.setColorFilter(indaDarkBlue);

        eventListTitle.setTypeface(font);
        newsTitle.setTypeface(font);
        notificationsTitle.setTypeface(font);
        ticketsTitle.setTypeface(font);
        profileTitle.setTypeface(font);
    }

    /**
     * Turns on verbose SDK logging, initialises OneSignal with this activity and the app id, and
     * asks for notification permission. The answer arrives later through the callback, which only
     * logs it.
     */
    private void setupOneSignal() {
        Log.i("INDAT", "Setup onesignal");
         final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";

        // Enable verbose OneSignal logging to debug issues if needed.
        OneSignal.getDebug().setLogLevel(LogLevel.VERBOSE);

        // OneSignal Initialization
        OneSignal.initWithContext(this, ONESIGNAL_APP_ID);

        // requestPermission will show the native Android notification permission prompt.
        OneSignal.getNotifications().requestPermission(true, Continue.with(result -> {
            // isSuccess tells a completed request from a failed one, and getData then tells
            // whether permission was granted.
            if (result.isSuccess()) {
                if (result.getData()) {
                    Log.i("INDAT", "Accepted push");
                } else {
                    Log.i("INDAT", "Accepted rejected");
                }
            }
            else {
                Log.i("INDAT", "Error requesting push: " + result.getThrowable());
            }
        }));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Log.i("BACD MAIN", "MenuItem: " + menuItem.getItemId());
        hamburgerMenu.closeDrawer(Gravity.RIGHT);
        return true;
    }

    private void setNavigationViewListener() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * The agenda list in the navigation host, or null when none is there. The agenda calls below
     * are handed on to it, and do nothing without it.
     */
    private EventAgendaFragment agendaFragment() {
        for (Fragment fragment : navHostFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof EventAgendaFragment) return (EventAgendaFragment) fragment;
        }
        return null;
    }

    @Override
    public void updateSelectedDay(EventAgenda.AgendaDay day, boolean isFavourite) {
        // agendaFragment() runs twice here, each time searching the host's child fragments. Both
        // searches find the same fragment as long as the fragment list does not change in between.
        if (agendaFragment() != null) agendaFragment().updateSelectedDay(day, isFavourite);
    }

    @Override
    public void updateSelectedRoom(EventAgenda.AgendaRoom room, boolean isFavourite) {
        if (agendaFragment() != null) agendaFragment().updateSelectedRoom(room, isFavourite);
    }

    @Override
    public void favouriteItemsChanged() {
        if (agendaFragment() != null) agendaFragment().favouriteItemsChanged();
    }

    @Override
    public void showAgendaDetails(EventAgenda.AgendaItem item) {
        if (agendaFragment() != null) agendaFragment().showAgendaDetails(item);
    }
}
