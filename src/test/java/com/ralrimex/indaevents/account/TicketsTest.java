/*
 * Tests the tickets tab against a fresh backend, covering the list order for a logged-in user and
 * adding a ticket by code while logged in or logged out. It also covers a load that fails after
 * the tab was left, the ticket card with its QR code, holder side, wallet link and deletion, and
 * TicketModel's archive rule. rows reads event names through the grid adapter's getView rather
 * than the laid-out children. serverCodes reads the server's list of the user's tickets via
 * getMyTickets, so each change is checked on the server as well as on screen.
 */
package com.ralrimex.indaevents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.R;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.models.ticketmodel.TicketModel;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The tickets tab, a ticket, and the rule of which tickets are current. */
@RunWith(RobolectricTestRunner.class)
public class TicketsTest {

    @After
    public void tearDown() {
        AppRun.stopBackend();
    }

    private static Fragment ticketsTab(MainActivity main) {
        main.findViewById(R.id.button_tickets).performClick();
        return Screens.shown(main, R.id.myTicketsFragment);
    }

    /** The event names of the grid's rows, top to bottom (as its adapter builds them). */
    private static List<String> rows(Fragment tickets, int count) {
        // Waits until the adapter holds exactly count items and the grid has laid out at least one
        // row. getView with a null convertView then builds each row afresh, including rows not on
        // screen.
        GridView grid = tickets.requireView().findViewById(R.id.tickets_grid_view);
        AppRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count && grid.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) row.findViewById(R.id.ticket_item_event)).getText().toString());
        }
        return names;
    }

    private static List<String> serverCodes() {
        AtomicReference<ArrayList<TicketModel>> tickets = new AtomicReference<>();
        NetworkManager.getMyTickets(Screens.result(tickets));
        AppRun.waitFor(() -> tickets.get() != null);
        List<String> codes = new ArrayList<>();
        // The codes keep the server's order, which the deletion check compares as a list.
        for (TicketModel ticket : tickets.get()) codes.add(ticket.qrcode);
        return codes;
    }

    @Test
    public void loggedInShowsOwnTicketsCurrentFirstAndAddsByCode() {
        MainActivity main = Screens.start();
        Screens.login(main, Screens.EMAIL, Screens.PASSWORD);
        Fragment tickets = ticketsTab(main);
        // IE-1001 is for the running event, IE-1002 for the one finished 45 days ago (earlier start).
        assertEquals(List.of("Digitális Jövő\nKonferencia", "Fejlesztői Nap"), rows(tickets, 2));

        View add = tickets.requireView().findViewById(R.id.new_ticket_button);
        add.performClick();
        assertEquals(View.VISIBLE, tickets.requireView().findViewById(R.id.new_ticket_textview).getVisibility());
        // The add button is disabled while the code is empty; typing enables it, so the button
        // follows the field's text.
        assertFalse("empty code: add is disabled", add.isEnabled());
        Screens.type(tickets, R.id.new_ticket_hash, "IE-3001");
        assertTrue(add.isEnabled());
        // This second click submits the typed code.
        add.performClick();

        Fragment details = Screens.shown(main, R.id.ticketDetailsFragment);
        assertEquals("Jegy sikeresen hozzáadva", ShadowToast.getTextOfLatestToast());
        assertEquals("IE-3001", ((TextView) details.requireView().findViewById(R.id.ticket_detail_qrcode_value)).getText().toString());
        assertTrue(serverCodes().contains("IE-3001"));

        AppRun.back(main);
        tickets = Screens.shown(main, R.id.myTicketsFragment);
        // The new ticket's event sits between the other two, so the list is ordered again rather
        // than the new ticket being appended.
        assertEquals(List.of("Digitális Jövő\nKonferencia", "Üzleti Fórum", "Fejlesztői Nap"), rows(tickets, 3));
        // The code field is empty again on return.
        assertEquals("", ((TextView) tickets.requireView().findViewById(R.id.new_ticket_hash)).getText().toString());
    }

    @Test
    public void leavingTheTabBeforeItsTicketsFailToLoad() {
        MainActivity main = Screens.start();
        Screens.login(main, Screens.EMAIL, Screens.PASSWORD);
        // With the backend stopped the tab's load can only fail; the tab is opened and committed,
        // then left before the failure arrives. runFor gives the failure time to land, and the app
        // must stay on the event list.
        AppRun.stopBackend();
        main.findViewById(R.id.button_tickets).performClick();
        AppRun.commit(main);
        AppRun.back(main);
        AppRun.runFor(1000);
        assertEquals(R.id.eventListFragment, AppRun.destination(main));
    }

    @Test
    public void loggedOutKeepsTheCodeAndAddsItAfterLogin() {
        MainActivity main = Screens.start();
        Fragment tickets = ticketsTab(main);
        // Logged out, the first click reveals the field and the second submits; the app sends the
        // user to login with a toast instead of adding the ticket.
        Screens.click(tickets, R.id.new_ticket_button);
        Screens.type(tickets, R.id.new_ticket_hash, "IE-2001");
        Screens.click(tickets, R.id.new_ticket_button);

        Fragment login = Screens.shown(main, R.id.loginFragment);
        assertEquals(main.getString(R.string.tickets_login_required), ShadowToast.getTextOfLatestToast());
        Screens.type(login, R.id.email, Screens.EMAIL);
        Screens.type(login, R.id.password, Screens.PASSWORD);
        Screens.click(login, R.id.login_button);

        // After login the kept code is added without retyping and its details open.
        Fragment details = Screens.shown(main, R.id.ticketDetailsFragment);
        assertEquals("IE-2001", ((TextView) details.requireView().findViewById(R.id.ticket_detail_qrcode_value)).getText().toString());
        assertTrue(serverCodes().contains("IE-2001"));
        assertEquals(main.getString(R.string.tabbar_profile), ((TextView) main.findViewById(R.id.button_person_title)).getText().toString());
    }

    @Test
    public void ticketShowsQrFlipsToHolderAddsToWalletAndDeletes() {
        MainActivity main = Screens.start();
        Screens.login(main, Screens.EMAIL, Screens.PASSWORD);
        Fragment tickets = ticketsTab(main);
        rows(tickets, 2);
        GridView grid = tickets.requireView().findViewById(R.id.tickets_grid_view);
        // The first row is IE-1001, as the details below confirm.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Fragment details = Screens.shown(main, R.id.ticketDetailsFragment);
        View root = details.requireView();
        ImageView qr = root.findViewById(R.id.ticket_detail_qrcode_image);
        // The cast requires the QR image to be set as a bitmap drawable.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals("IE-1001", ((TextView) root.findViewById(R.id.ticket_detail_qrcode_value)).getText().toString());

        root.findViewById(R.id.card_front).performClick();
        // Waits for the front to go away before checking that the back is shown.
        AppRun.waitFor(() -> root.findViewById(R.id.card_front).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.card_back).getVisibility());
        List<String> back = AppRun.texts(main);
        // The holder side shows the seeded user's name, email and meal choice among the screen's
        // texts.
        assertTrue(back.toString(), back.containsAll(List.of("Név", "Elek Teszt", "teszt@example.com", "Étkezés", "Vegetáriánus")));

        root.findViewById(R.id.add_to_wallet_button).performClick();
        // The wallet intent starts asynchronously: peek waits without consuming it, then get takes
        // it.
        AppRun.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        String url = wallet.getData().toString();
        assertTrue(url, url.startsWith("https://pay.google.com/gp/v/save/"));
        // The link ends in a JWT, whose payload is the second-to-last dot-separated part; for
        // ".../a.b.c" that is "b", decoded as URL-safe Base64.
        String payload = new String(Base64.decode(url.split("\\.")[url.split("\\.").length - 2], Base64.URL_SAFE));
        assertTrue(payload, payload.contains("\"ticket\":\"IE-1001\""));

        root.findViewById(R.id.delete_ticket_button).performClick();
        AppRun.confirm();
        tickets = Screens.shown(main, R.id.myTicketsFragment);
        assertEquals("A jegyet eltávolítottuk a fiókjából.", ShadowToast.getTextOfLatestToast());
        // Only the other ticket is left on the server after the deletion.
        assertEquals(List.of("IE-1002"), serverCodes());
        assertEquals(List.of("Fejlesztői Nap"), rows(tickets, 1));
    }

    /** A ticket stays current through its event's last day and is archived from the next one. */
    @Test
    public void ticketIsArchivedFromTheDayAfterItsEventEnds() {
        // Dates are written dotted, as year.month.day.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // An event ending today is still current; one ending yesterday is archived.
        assertFalse(ticketEnding(LocalDate.now().format(format)).isArchive());
        assertFalse(ticketEnding(LocalDate.now().plusDays(30).format(format)).isArchive());
        assertTrue(ticketEnding(LocalDate.now().minusDays(1).format(format)).isArchive());
        // Long past but not archived: a date not in the dotted form is treated as current.
        assertFalse("unreadable date counts as current", ticketEnding("2020-01-01").isArchive());
    }

    private static TicketModel ticketEnding(String endDate) {
        // Gson fills only the nested event's end_date; every other field keeps its default.
        return new com.google.gson.Gson().fromJson("{\"event\":{\"end_date\":\"" + endDate + "\"}}", TicketModel.class);
    }
}
