/*
 * Shows the signed-in user's tickets in a grid and lets the user attach a new ticket by its code.
 * Loaded tickets are cached in DataManager, sorted, and then handed to MyTicketsAdapter, or the
 * empty-list text is shown instead. A bottom block switches between a closed state, where the
 * button only opens the input, and an open state, where the same button submits the code;
 * newTicketAssignIsOpen tracks which state is current. A code can arrive from a "qrcode" argument,
 * from a pending import kept in DataManager, or from typing. openedFromList tells a recreated view
 * that the user left for the scanner or a details page, so the input is cleared.
 */
package com.ralrimex.indaevents.views.tickets;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.FirebaseManager;
import com.ralrimex.indaevents.managers.navigation.NavigationManager;
import com.ralrimex.indaevents.managers.navigation.Pages;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.models.ticketmodel.TicketModel;
import com.ralrimex.indaevents.views.helpers.ViewHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTicketsFragment extends Fragment {

    GridView gridView;
    TextView noTickets;
    LinearLayout bottomBlock;
    LinearLayout newTicketButton;
    LinearLayout buttonBlock;
    ConstraintLayout newTicketTextview;
    EditText ticketHash;
    GradientDrawable activeBg;
    GradientDrawable inactiveBg;
    TextView cancelButton;
    MyTicketsAdapter adapter;

    /**
     * Set just before navigating to the scanner or to a ticket's details. It survives while the
     * fragment instance lives and its view is rebuilt, and it is reset at the end of
     * onViewCreated.
     */
    boolean openedFromList = false;
    /**
     * True while the code input is shown. The text watcher only restyles the button in this state,
     * and the button's click submits instead of opening.
     */
    boolean newTicketAssignIsOpen = false;
    /**
     * The code passed in as the "qrcode" argument. hideAssignView clears the input only while this
     * is non-null.
     */
    String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            code = getArguments().getString("qrcode");
            // This value is overwritten by setupNewTicketBlock, and onViewCreated sets it again
            // when a code is present.
            newTicketAssignIsOpen = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_tickets, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = getView().findViewById(R.id.tickets_grid_view);
        noTickets = getView().findViewById(R.id.no_tickets);

        activeBg = ViewHelpers.RoundedBackground(ContextCompat.getColor(getContext(), R.color.indaLinkColor), 12.f);
        // The active background uses the link colour with radius 12, and the inactive one uses a
        // grey with radius 24.
        inactiveBg = ViewHelpers.RoundedBackground(Color.parseColor("#D9D9D9"), 24.f);

        Log.i("INDAT TICKETS", "OnViewCreated");

        noTickets.setText("Jelenleg nincs jegye hozzárendelve a felhasználóhoz");

        // Tickets are fetched only for a signed-in user. Otherwise the grid keeps its layout
        // defaults.
        if (DataManager.getShared().getUser() != null)
            getMyTickets();

        // Must run before the code handling below, because it finds ticketHash and resets
        // newTicketAssignIsOpen to false.
        setupNewTicketBlock();

        // A scanned code is prefilled and the input is opened. This happens after
        // setupNewTicketBlock, so it is not overwritten by that method's reset.
        if (code != null) {
            ticketHash.setText(code);
            showAssignView();
            newTicketAssignIsOpen = true;
        }

        // Returning from the scanner or details discards any code and closes the input, even
        // though the block above just opened it.
        if (openedFromList) {
            code = "";
            ticketHash.setText("");
            hideAssignView();
            newTicketAssignIsOpen = false;
        }
        openedFromList = false;
    }

    private void setupNewTicketBlock() {
        bottomBlock = getView().findViewById(R.id.new_ticket_block);
        newTicketButton = getView().findViewById(R.id.new_ticket_button);
        buttonBlock = getView().findViewById(R.id.new_ticket_button_block);
        newTicketTextview = getView().findViewById(R.id.new_ticket_textview);
        ticketHash = getView().findViewById(R.id.new_ticket_hash);
        cancelButton = getView().findViewById(R.id.new_ticket_cancel_button);

        ImageView qrReaderButton = getView().findViewById(R.id.qr_reader_button);

        // Starts closed: the button is enabled with the active background so it can open the
        // input.
        newTicketAssignIsOpen = false;
        cancelButton.setBackground(activeBg);

        ticketHash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // While the input is closed, typing leaves the button alone. When it is open, the
                // button is enabled only for a non-empty code.
                if (newTicketAssignIsOpen) {
                    newTicketButton.setEnabled(charSequence.length() != 0);
                    newTicketButton.setBackground(ticketHash.getText().toString().isEmpty() ? inactiveBg : activeBg);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        newTicketButton.setEnabled(true);
        newTicketButton.setBackground(activeBg);

        newTicketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // First click opens the input, and a click while it is open submits the typed
                // code.
                if (!newTicketAssignIsOpen)
                    showAssignView();
                else {
                    assignTicket();
                    Log.i("INDAT", "Assign ticket");
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideAssignView();
            }
        });

        qrReaderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the trip so the input is reset when this view is rebuilt.
                openedFromList = true;
                NavigationManager.Ticket.navigate(TicketPages.SCANNER);
            }
        });

        // A code kept while the user was signed out is submitted right away. The input stays
        // closed, so the text watcher does not restyle the button.
        if (DataManager.getShared().getTicketInImport() != null && !DataManager.getShared().getTicketInImport().isEmpty()) {
            ticketHash.setText(DataManager.getShared().getTicketInImport());
            assignTicket();
        }
    }

    private void showAssignView() {
        TransitionManager.beginDelayedTransition(bottomBlock, new AutoTransition());
        newTicketTextview.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        // Reflects any text already in the field. For example, a prefilled code opens with the
        // button enabled and active, while an empty field gives the grey, disabled button.
        newTicketButton.setEnabled(!ticketHash.getText().toString().isEmpty());
        newTicketButton.setBackground(ticketHash.getText().toString().isEmpty() ? inactiveBg : activeBg);

        newTicketAssignIsOpen = true;


    }

    private void hideAssignView() {
        TransitionManager.beginDelayedTransition(bottomBlock, new AutoTransition());
        newTicketTextview.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        newTicketButton.setEnabled(true);
        newTicketButton.setBackground(activeBg);

        newTicketAssignIsOpen = false;

        // Clears the field only when a code was passed in as an argument. Text that was typed by
        // hand, with no argument code, stays in place.
        if (code != null){
            code = "";
            ticketHash.setText("");
        }
    }

    private void getMyTickets(){
        NetworkManager.getMyTickets(new ResultHandler<ArrayList<TicketModel>>() {
            @Override
            public void onSuccess(ArrayList<TicketModel> data) {
                // Caches the list before it is sorted in place by setupTickets.
                DataManager.getShared().setMyTickets(data);
                setupTickets(data);
            }

            @Override
            public void onFailure(Exception exception) {
                // The user already left this screen: no toast.
                if (getContext() == null) return;
                Toast.makeText(getContext(), exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void assignTicket(){
        String ticketCode = ticketHash.getText().toString();
        // An empty code does nothing: no request, no message.
        if (!ticketCode.isEmpty()){
            if (DataManager.getShared().getUser() != null){
                JSONObject json = new JSONObject();
                try {
                    // The request body is a single field. For example, typing AB12 sends
                    // {"ticket_hash":"AB12"}.
                    json.put("ticket_hash", ticketCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

                NetworkManager.assignTicket(json, new ResultHandler<TicketModel>() {
                    @Override
                    public void onSuccess(TicketModel data) {
                        FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.TICKET,
                                "assign_ticket_success",
                                "Sikeres jegy hozzárendelés",
                                ticketCode,
                                null,
                                "UserID: " + DataManager.getShared().getUser().id);
                        Toast.makeText(getContext(), "Jegy sikeresen hozzáadva", Toast.LENGTH_SHORT).show();
                        // Flags the navigation so that, on return, onViewCreated clears the code
                        // and closes the input.
                        openedFromList = true;
                        NavigationManager.Ticket.navigate(TicketPages.DETAILS, data);
                        // Drops the pending import so setupNewTicketBlock does not submit it
                        // again.
                        DataManager.getShared().setTicketInImport(null);
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        FirebaseManager.getShared().logEvent(getContext(), FirebaseManager.LogEventTypes.TICKET,
                                "assign_ticket_failure",
                                "Sikertelen jegy hozzárendelés",
                                ticketCode,
                                null,
                                "UserID: " + DataManager.getShared().getUser().id + " hiba: " + exception.getLocalizedMessage());
                        Toast.makeText(getContext(), exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

            }else {
                // Remember the code so it can be assigned after login
                DataManager.getShared().setTicketInImport(ticketCode);
                NavigationManager.Core.navigate(Pages.PROFILE);
                Toast.makeText(getContext(), getContext().getString(R.string.tickets_login_required), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setupTickets(ArrayList<TicketModel> tickets){
        // A null or empty list takes the else branch and shows the no-tickets text instead of the
        // grid.
        if (tickets != null && !tickets.isEmpty()){
            gridView.setVisibility(View.VISIBLE);
            noTickets.setVisibility(View.GONE);
            // Active tickets by start date first, archived ones last
            Collections.sort(tickets, new Comparator<TicketModel>() {
                @Override
                public int compare(TicketModel ticket1, TicketModel ticket2) {
                    // Two active tickets are ordered by their event start dates, using compareTo.
                    if (!ticket1.isArchive() && !ticket2.isArchive()) return ticket1.event.startDate.compareTo(ticket2.event.startDate);
                    // Otherwise false sorts before true. An active ticket against an archived one
                    // gives -1, so the active one comes first, and two archived tickets compare as
                    // 0.
                    return Boolean.compare(ticket1.isArchive(), ticket2.isArchive());
                }
            });
            // The adapter gets the list after it is sorted, so row positions match the sorted
            // order.
            adapter = new MyTicketsAdapter(getActivity(), tickets);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position i indexes the same sorted list the adapter shows, so the tapped
                    // row's ticket is opened.
                    NavigationManager.Ticket.navigate(TicketPages.DETAILS, tickets.get(i));
                }
            });
        }else {
            gridView.setVisibility(View.GONE);
            noTickets.setVisibility(View.VISIBLE);
        }
    }

}
