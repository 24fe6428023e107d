/*
 * Shows an event's agenda as a list of items filtered by day and by room (section), with a
 * favourites mode and a free-text search. onCreate reads the event from the "event" argument as
 * JSON and picks the starting day and room. onViewCreated binds the views, builds the day strip,
 * the room strip, the room spinner and the item list, then highlights the starting selection.
 * After that, updateSelectedDay and updateSelectedRoom change activeDay or activeRoom, restyle the
 * buttons and rebuild the item list through setupAgendaItems; passing null to both switches to
 * favourites mode. Search fills a separate list that is refilled on every text change.
 */
package com.ralrimex.indaevents.views.event.agenda;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.Utils;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.models.eventModel.EventAgenda;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.views.event.EventPages;
import com.ralrimex.indaevents.views.helpers.ViewHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Registers itself as the spinner's item listener, and passes itself as the first argument to
 * every adapter it creates.
 */
public class EventAgendaFragment extends Fragment implements AgendaInterActionInterface, AdapterView.OnItemSelectedListener {
    private LinearLayout roomListView, dayListView;
    private RecyclerView roomList, dayList;
    private ListView itemList;
    private ImageView favouriteButtonDay, favouriteButtonRoom, roomLogo;
    private LinearLayout backButton, searchContent, agendaContent, roomDescriptionView;
    private TextView toolbarTitle, roomName, roomDescription;
    private EventModel event;

    private AgendaDayAdapter agendaDayAdapter;
    private AgendaSectionAdapter agendaSectionAdapter;
    private AgendaItemAdapter agendaItemAdapter;
    /**
     * Null activeDay means no day filter, and getAvailableRooms then returns no rooms; null
     * activeRoom makes setupAgendaItems list favourite items instead of one room's items.
     */
    private EventAgenda.AgendaDay activeDay;
    private EventAgenda.AgendaRoom activeRoom;
    private EventAgenda.AgendaRoom lastActiveRoom;
    private Spinner agendaSectionSelectView;
    /**
     * Created once in onCreate and shared by every highlight update, so all day, room and
     * favourite buttons use the same two drawables.
     */
    private GradientDrawable activeBg, normalBg;
    private ImageButton searchButton;
    private ListView searchItemList;
    private EditText searchBar;
    AgendaItemAdapter searchAdapter;
    /**
     * Backing list of searchAdapter; it is cleared and refilled in place, so notifyDataSetChanged
     * is enough and no new adapter is needed.
     */
    private ArrayList<EventAgenda.AgendaItem> searchedItemList;
    /**
     * Ids requested through the arguments; 0 means none was given, and both are reset to 0 once
     * they have been resolved.
     */
    private int dayId = 0, sectionId = 0;
    /**
     * Stays true until the spinner's first onItemSelected call, which is ignored so that building
     * the spinner does not count as a user choice.
     */
    private boolean isInit = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists because both the first highlight pass in onViewCreated and
        // every later update reuse these two drawables.
        activeBg = ViewHelpers.RoundedBackground(ContextCompat.getColor(getContext(), R.color.indaLinkColor), 12.f);
        normalBg = ViewHelpers.RoundedBackground(Color.WHITE, 12.f);
        if (getArguments() != null) {
            String sEvent = getArguments().getString("event");
            event = Utils.getGsonParser().fromJson(sEvent, EventModel.class);

            // Bundle.getInt returns 0 for a missing key, which matches the "nothing requested"
            // value tested below.
            dayId = getArguments().getInt("id");
            sectionId = getArguments().getInt("sectionId");

            Log.i("INDAT Event Agenda", "dayId: " + dayId + ", roomid: " + sectionId);

            if (dayId != 0) {
                // If no day has the requested id, activeDay stays null and the agenda opens with
                // no day filter.
                activeDay = Arrays.stream(event.agenda.days).filter(ad -> ad.id == dayId).findFirst().orElse(null);
                dayId = 0;
            } else if (event.agenda.days.length > 0) {
                // Defaults to the first day; with an empty days array activeDay stays null.
                activeDay = event.agenda.days[0];
            }
            if (sectionId != 0) {
                activeRoom = Arrays.stream(event.agenda.rooms).filter(room -> room.id == sectionId).findFirst().orElse(null);
                sectionId = 0;
            } else {
                // Must run after the day is resolved, because getAvailableRooms only returns rooms
                // that have items on activeDay; with no active day it returns an empty list and
                // activeRoom stays null.
                activeRoom = getAvailableRooms().stream().findFirst().orElse(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event_agenda, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Records an analytics event for opening the agenda list, tagged with the event id.
        FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.EVENT, "open_agenda_list", "Agenda lista megnyitása", null, event.id, null);

        // bindViews has to run first because every setup method uses the fields it fills, and
        // setupLists has to run before the update calls below because they read the adapters' view
        // collections.
        bindViews();
        setupToolbar();
        setupLists();
        setupSearch();
        setupFavoritesButtons();

        // csak egy nap van, akkor ne látszódjon a day lista
        roomListView.setVisibility(event.agenda.days.length > 1 ? View.GONE : View.VISIBLE);
        // With several days the day strip and the room spinner are shown and the horizontal room
        // strip is hidden; with one day or none, only the room strip is shown.
        dayListView.setVisibility(event.agenda.days.length > 1 ? View.VISIBLE : View.GONE);
        agendaSectionSelectView.setVisibility((event.agenda.days.length > 1) ? View.VISIBLE : View.GONE);

        if (activeDay != null) {
            Log.i("INDAT Event Agenda","[onViewCreated] Active day nem null, update " + activeDay.name);
            // The day is applied before the room because updateSelectedDay can replace activeRoom
            // when the current room has no items on that day.
            updateSelectedDay(activeDay, false);
            // updateSelectedDay has already posted a 10 ms highlight; this second pass at 500 ms
            // repeats it after the first layout of the strips.
            updateDaySelectionUI(activeBg, normalBg, 500);
        } else {
            Log.i("INDAT Event Agenda","[onViewCreated] Active day null");
        }

        if (activeRoom != null) {
            Log.i("INDAT Event Agenda","[onViewCreated] Active room nem null, update " + activeRoom.name);
            updateSelectedRoom(activeRoom, false);
            updateRoomSelectionUI(activeBg, normalBg, 500);
        } else {
            Log.i("INDAT Event Agenda","[onViewCreated] Active room null");
        }
    }

    /**
     * getView() is only available once onCreateView has returned, so this can only run from
     * onViewCreated onward.
     */
    private void bindViews() {
        agendaContent = getView().findViewById(R.id.agenda_content);
        roomListView = getView().findViewById(R.id.agenda_room_list_scroll);
        dayListView = getView().findViewById(R.id.agenda_day_list_scroll);
        agendaSectionSelectView = getView().findViewById(R.id.agenda_section_spinner);
        roomList = getView().findViewById(R.id.event_agenda_section_list);
        itemList = getView().findViewById(R.id.event_agenda_items_list);
        dayList = getView().findViewById(R.id.event_agenda_day_list);
        favouriteButtonDay = getView().findViewById(R.id.favorite_section_button_day);
        favouriteButtonRoom = getView().findViewById(R.id.favorite_section_button_room);
        roomDescriptionView = getView().findViewById(R.id.agenda_room_description);
        roomName = getView().findViewById(R.id.agenda_section_title);
        roomDescription = getView().findViewById(R.id.agenda_section_description);
        roomLogo = getView().findViewById(R.id.agenda_section_logo);
        toolbarTitle = getView().findViewById(R.id.toolbar_title);
        backButton = getView().findViewById(R.id.back_button);
        searchButton = getView().findViewById(R.id.right_button);
        searchContent = getView().findViewById(R.id.search_content);
        searchBar = getView().findViewById(R.id.agenda_search_bar);
        searchItemList = getView().findViewById(R.id.agenda_search_items_list);

    }

    private void setupToolbar() {
        toolbarTitle.setText(getContext().getString(R.string.program));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigationManager.getShared().popBackStack();
            }
        });

        searchButton.setVisibility(View.VISIBLE);
        searchButton.setImageResource(R.drawable.ic_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips both panels, so the search panel and the agenda panel swap
                // places.
                searchContent.setVisibility((searchContent.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
                agendaContent.setVisibility((agendaContent.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void setupLists() {
        // setupDayList also builds the room spinner, which setupSectionsList and setupAgendaItems
        // do not depend on.
        setupDayList();
        setupSectionsList();
        setupAgendaItems();
    }

    private void setupSearch() {
        searchedItemList = new ArrayList<EventAgenda.AgendaItem>();

        searchAdapter = new AgendaItemAdapter(this, getActivity(), searchedItemList, event, false);
        searchItemList.setAdapter(searchAdapter);
        searchItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes searchedItemList directly because that list is the search
                // adapter's own backing list.
                showAgendaDetails(searchedItemList.get(i));
            }
        });

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change rescans every agenda item and re-sorts the results.
                setupSearchedAgendaItems();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void setupFavoritesButtons() {
        View.OnClickListener action = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favourites mode: with the day set to null, getAvailableRooms returns an empty
                // list, so updateSelectedDay keeps activeRoom null and setupAgendaItems lists only
                // favourite items.
                updateSelectedRoom(null, true);
                updateSelectedDay(null, true);

                // Hidden after updateSelectedDay, which shows the spinner for a several-day agenda.
                // Swapping the order would leave it showing in favourites mode.
                agendaSectionSelectView.setVisibility(View.GONE);
                roomDescriptionView.setVisibility(View.GONE);
            }
        };
        favouriteButtonDay.setOnClickListener(action);
        favouriteButtonRoom.setOnClickListener(action);
    }

    private void setupDayList() {
        Log.i("INDAT Event Agenda","Setup Day List");
        // Horizontal, non-reversed strip of day buttons.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        dayList.setLayoutManager(layoutManager);
        agendaDayAdapter = new AgendaDayAdapter(this, getActivity(), event.agenda.days);
        dayList.setAdapter(agendaDayAdapter);

        // The spinner lists only the rooms that have items on activeDay, so it is rebuilt here and
        // again on every day change.
        setupSectionSpinner();
    }

    private void setupSectionSpinner() {
        ArrayList<String> roomNames = new ArrayList<>();
        // Placeholder at index 0; the adapter below greys it in the dropdown and disables it, so
        // real rooms start at index 1.
        roomNames.add("Terem választása");
        for(EventAgenda.AgendaRoom room: getAvailableRooms())
        {
                roomNames.add(room.name);
        }

        String[] items  = roomNames.toArray(new String[0]);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, items) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getDropDownView(position, convertView, parent);
                view.setTextColor(position == 0 ? Color.GRAY : getContext().getColor(R.color.indaDarkBlue)); // Szöveg szín
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                // A disabled row cannot be picked from the dropdown, but setSelection can still
                // show it as the current value.
                return position != 0; // A 0-as elem látszik, de nem kiválasztható
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        agendaSectionSelectView.setAdapter(adapter);

        // indexOf on roomNames gives the adapter position directly, because items mirrors
        // roomNames with the placeholder at index 0. Passing false skips the selection animation.
        if(activeDay != null && activeRoom != null) {
            // Example: roomNames ["placeholder", "A", "B"] with activeRoom named "B" gives pos 2,
            // which is the matching adapter row.
            var pos = roomNames.indexOf(activeRoom.name);
            agendaSectionSelectView.setSelected(true);
            agendaSectionSelectView.setSelection(pos, false);
        }


        // The listener is attached after setSelection(pos, false); the first callback that still
        // arrives is dropped through isInit.
        agendaSectionSelectView.setOnItemSelectedListener(this);
    }

    private void setupSectionsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        roomList.setLayoutManager(layoutManager);
        // Shows the rooms used on the active day, sorted by order; it is built only once, from
        // setupLists, which fits the single-day case where this strip is visible.
        agendaSectionAdapter = new AgendaSectionAdapter(this, getActivity(), getAvailableRooms());
        roomList.setAdapter(agendaSectionAdapter);
    }

    /**
     * Rules: with a room and a day active, items in that room on that day; with a room but no day,
     * every item in that room; with no room, favourite items from any room or day.
     */
    private void setupAgendaItems() {
        ArrayList<EventAgenda.AgendaItem> filteredItems = new ArrayList<EventAgenda.AgendaItem>();

        // filtering
        for(EventAgenda.AgendaItem item : event.agenda.items) {
            // ha éppen egy szekció aktív
            if (activeRoom != null && item.roomId.equals(activeRoom.id)) {
                // The room test comes first, so when a room is active, items from other rooms are
                // dropped even if they are favourites.
                if (activeDay != null) {
                    // aktív nap itemjei
                    if (item.dayId.equals(activeDay.id)) {
                        filteredItems.add(item);
                    }
                } else {
                    filteredItems.add(item);
                }
            } else {
                // hogyha éppen egy sem aktív, és favourite
                if (activeRoom == null && item.isFavourite) {
                    filteredItems.add(item);
                }
            }

        }

        // sorting
        Collections.sort(filteredItems, new Comparator<EventAgenda.AgendaItem>() {
            @Override
            public int compare(EventAgenda.AgendaItem t1, EventAgenda.AgendaItem t2) {
                // Orders by dayId first, then by start time compared as case-insensitive text;
                // "09:30" comes before "10:00" character by character.
                if(t1.dayId.equals(t2.dayId)) {
                    return t1.startTime().compareToIgnoreCase(t2.startTime());
                }
                return t1.dayId.compareTo(t2.dayId);
            }
        });

        // létrehozás
        agendaItemAdapter = new AgendaItemAdapter(this, getActivity(), filteredItems, event, activeRoom == null);
        itemList.setAdapter(agendaItemAdapter);
        itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each listener captures the filteredItems list of its own rebuild, so positions
                // always match the adapter just installed.
                showAgendaDetails(filteredItems.get(i));
            }
        });
    }

    private void setupSearchedAgendaItems() {
        // The query and each candidate go through the same normalizeString, so both sides of
        // contains are in the same form.
        String searchString = Utils.normalizeString(searchBar.getText().toString());
        searchedItemList.clear();

        // filtering
        for(EventAgenda.AgendaItem item : event.agenda.items) {
            Boolean titleMatches = Utils.normalizeString(item.title).contains(searchString);
            // Items can also match on their room's name; an item whose roomId matches no room
            // compares against "".
            Boolean roomNameMatches = Utils.normalizeString(getRoomName(item.roomId)).contains(searchString);
            if(titleMatches || roomNameMatches) {
                searchedItemList.add(item);
            }
        }

        // sorting
        Collections.sort(searchedItemList, new Comparator<EventAgenda.AgendaItem>() {
            @Override
            public int compare(EventAgenda.AgendaItem t1, EventAgenda.AgendaItem t2) {
                // ha azonos nap, akkor idő alapján, egyébként nap alapján
                if(t1.dayId.equals(t2.dayId)) {
                    // Same order as the main list: by day, then by start time text.
                    return t1.startTime().compareToIgnoreCase(t2.startTime());
                }
                return t1.dayId.compareTo(t2.dayId);
            }
        });

        // lista frissítése
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the room filter without changing the day. It logs analytics only for a real room,
     * restyles the room strip and the favourite buttons (off when isFavourite is false), updates
     * the room header and rebuilds the items.
     */
    public void updateSelectedRoom(EventAgenda.AgendaRoom room, boolean isFavourite) {
        if (room != null) {
            FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.EVENT, "open_agenda_room", room.name, room.id.toString(), event.id, null);
        }

        // lastActiveRoom is assigned the same room here.
        activeRoom = room;
        lastActiveRoom = room;

        // UI frissítés
        updateRoomSelectionUI(activeBg, normalBg);
        updateFavoriteButtonUI(isFavourite, activeBg, normalBg);
        updateRoomDescriptionUI();

        // content frissítés
        setupAgendaItems();
    }

    /**
     * Sets the day filter and re-picks the room if the current one has no items that day. Example:
     * the new day has rooms A (order 1) and C (order 3) and activeRoom is B, so activeRoom becomes
     * A. The spinner, header, items and day highlight then follow.
     */
    public void updateSelectedDay(EventAgenda.AgendaDay day, boolean isFavourite) {
        activeDay = day;
        updateFavoriteButtonUI(isFavourite, activeBg, normalBg);

        agendaSectionSelectView.setVisibility(event.agenda.days.length > 1 ? View.VISIBLE : View.GONE);
        // Set from the old activeRoom; updateRoomDescriptionUI below sets it again after the room
        // may have changed.
        roomDescriptionView.setVisibility(activeRoom == null ? View.GONE : View.VISIBLE);

        // Ha a jelenlegi terem nincs elérhető listában, állítsón egy új, első elemet
        ArrayList<EventAgenda.AgendaRoom> avRooms = getAvailableRooms();

        // getAvailableRooms adds the instances held in event.agenda.rooms, the same array
        // activeRoom comes from, so the contains check compares like with like.
        if (!avRooms.contains(activeRoom)) {
            activeRoom = avRooms.stream().findFirst().orElse(null);
        }

        // Runs after the room re-pick so the spinner preselects the room that is now active.
        setupSectionSpinner();

        // UI frissítés
        updateRoomDescriptionUI();

        // content frissítés
        setupAgendaItems();

        updateDaySelectionUI(activeBg, normalBg);
    }

    private void updateDaySelectionUI(GradientDrawable activeBg, GradientDrawable normalBg) {
        updateDaySelectionUI(activeBg, normalBg,10);
    }

    /**
     * Reads activeDay when the Runnable runs on the main thread, not when it is posted, so the
     * latest selection is what gets highlighted. Each view's tag is compared with the day id
     * through equals.
     */
    private void updateDaySelectionUI(GradientDrawable activeBg, GradientDrawable normalBg, Integer delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("INDAT Event Agenda","agendaDay viewList size:" + agendaDayAdapter.viewSet.size());
                for(View view:agendaDayAdapter.viewSet) {
                    boolean isActive = (activeDay != null) ? activeDay.id.equals(view.getTag()) : false;
                    Log.i("INDAT Event Agenda","Active day id:" + (activeDay != null ? activeDay.id : null) + ", agenda id:" + view.getTag() + ", isActive: " + isActive);
                    TextView textView = view.findViewById(R.id.agenda_section_title_button);
                    textView.setBackground(isActive ? activeBg : normalBg);
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), isActive ? R.color.white : R.color.indaDarkBlue));
                }
            }
        }, delay);
    }

    private void updateRoomSelectionUI(GradientDrawable activeBg, GradientDrawable normalBg) {
        updateRoomSelectionUI(activeBg, normalBg, 10);
    }

    /**
     * Same delayed pass for the room strip, matching each view's tag against activeRoom.id.
     */
    private void updateRoomSelectionUI(GradientDrawable activeBg, GradientDrawable normalBg, Integer delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("INDAT Event Agenda","agendaSection viewList size:" + agendaSectionAdapter.viewList.size());
                for(View view:agendaSectionAdapter.viewList) {
                    boolean isActive = (activeRoom != null) ? activeRoom.id.equals(view.getTag()) : false;
                    Log.i("INDAT Event Agenda","Active room id:" + (activeRoom != null ? activeRoom.id : null) + ", room id:" + (activeRoom != null && activeRoom.id.equals(view.getTag())) + ", isActive: " + isActive);
                    TextView textView = view.findViewById(R.id.agenda_section_title_button);
                    textView.setBackground(isActive ? activeBg : normalBg);
                    textView.setTextColor(ContextCompat.getColor(textView.getContext(), isActive ? R.color.white : R.color.indaDarkBlue));
                }
            }
        }, delay);
    }

    /**
     * Both favourite buttons get the same state: white icon on activeBg when favourites mode is
     * on, dark icon on normalBg otherwise.
     */
    private void updateFavoriteButtonUI(boolean isFavourite, GradientDrawable activeBg, GradientDrawable normalBg) {
        favouriteButtonDay.setColorFilter(ContextCompat.getColor(getContext(), isFavourite ? R.color.white : R.color.indaDarkBlue));
        favouriteButtonDay.setBackground(isFavourite ? activeBg : normalBg);

        favouriteButtonRoom.setColorFilter(ContextCompat.getColor(getContext(), isFavourite ? R.color.white : R.color.indaDarkBlue));
        favouriteButtonRoom.setBackground(isFavourite ? activeBg : normalBg);
    }


    /**
     * Fills the room header from activeRoom, or hides it when no room is active.
     */
    private void updateRoomDescriptionUI() {
        if (activeRoom != null) {
            roomDescriptionView.setVisibility(View.VISIBLE);
            roomName.setText(activeRoom.name);
            roomDescription.setText(activeRoom.description);
            if (activeRoom.logo != null && !activeRoom.logo.isEmpty()) {
                roomLogo.setVisibility(View.VISIBLE);
                // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded image in
                // Glide's disk cache.
                Glide.with(getContext()).
                        load(activeRoom.logo).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(roomLogo);
            } else {
                roomLogo.setVisibility(View.GONE);
            }
        } else {
            roomDescriptionView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the item list so that changes to favourite flags appear at once, which matters in
     * favourites mode.
     */
    public void favouriteItemsChanged()
    {
        setupAgendaItems();
    }

    /**
     * Returns each room that has at least one item on activeDay, sorted by order ascending; the
     * break keeps a room from being added twice. With activeDay null no room passes the inner test
     * and the list is empty.
     */
    public ArrayList<EventAgenda.AgendaRoom> getAvailableRooms() {

        ArrayList<EventAgenda.AgendaRoom> rooms = new ArrayList<>();

        if (event == null || event.agenda == null
                || event.agenda.rooms == null)
            return rooms;

        for (EventAgenda.AgendaRoom room : event.agenda.rooms) {
            for (EventAgenda.AgendaItem item : event.agenda.items) {
                if (activeDay != null) {
                    if (item.roomId.equals(room.id) && item.dayId.equals(activeDay.id)) {
                        rooms.add(room);
                        break; // Kilépünk a belső ciklusból, ha találtunk egy egyezést
                    }
                }

            }
        }

        Collections.sort(rooms, new Comparator<EventAgenda.AgendaRoom>() {
            @Override
            public int compare(EventAgenda.AgendaRoom o1, EventAgenda.AgendaRoom o2) {
                // Ascending by order; example orders 3, 1, 2 come out as 1, 2, 3.
                return o1.order.compareTo(o2.order);
            }
        });


        return rooms;
    }

    public void showAgendaDetails(EventAgenda.AgendaItem agenda) {
        // Opens the details page with the whole event and the chosen item's id.
        NavigationManager.Event.navigate(EventPages.AGENDA_DETAILS, event, agenda.id);
    }

    /**
     * Linear lookup by id; returns "" when no room matches.
     */
    private String getRoomName(int id) {
        for(EventAgenda.AgendaRoom room:event.agenda.rooms) {
            if(room.id == id) {
                return room.name;
            }
        }
        return "";
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(!isInit) {
            String roomName = (String)parent.getItemAtPosition(position);
            EventAgenda.AgendaRoom room = Arrays.stream(event.agenda.rooms).filter(r -> r.name.equals(roomName)).findFirst().orElse(null);

            if(room != null) {
                Log.i("INDAT Event Agenda","[onItemSelected] change room to " + room.name);
                updateSelectedRoom(room, false);
            }
        }

        // Cleared after the check, so only the very first callback is skipped.
        isInit=false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
