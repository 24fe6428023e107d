/*
 * Checks that failures of the app's network calls reach onFailure with the expected message or
 * exception type. Screens.start supplies a fresh local backend, and Screens.login supplies the
 * token that the later calls need. The failure helper wraps each call in a handler that rejects
 * success and keeps the first failure, then blocks until one is stored. cast lets that one
 * Object-typed handler stand in for calls typed for other results. The last part stops the backend
 * and binds a plain HttpServer on the same port, so the calls read bodies that the test chooses.
 */
package com.ralrimex.indaevents.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.androidnetworking.error.ANError;
import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.managers.network.NetworkManager;
import com.ralrimex.indaevents.managers.network.ResultHandler;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

/** NetworkManager's envelope and its errors, through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    /**
     * Kept in a field rather than a local so tearDown can stop it even after a failed assertion;
     * it stays null in runs that never reach the foreign-server part.
     */
    private HttpServer other;

    @After
    public void tearDown() {
        // stop(0) closes at once without waiting on open exchanges, freeing the port that this
        // server shares with the backend.
        if (other != null) other.stop(0);
        AppRun.stopBackend();
    }

    /** Waits for the call's one answer, which must be a failure. */
    private static Exception failure(java.util.function.Consumer<ResultHandler<Object>> call) {
        // Starts empty; the first onFailure fills it, and a second finds it already set.
        AtomicReference<Exception> failed = new AtomicReference<>();
        call.accept(new ResultHandler<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A success means the call did not fail, so it fails the test with the data it
                // got.
                throw new AssertionError("success: " + data);
            }

            @Override
            public void onFailure(Exception exception) {
                // compareAndSet only succeeds while nothing is stored, so a second answer to the
                // same call trips this assertion.
                assertTrue("answered twice", failed.compareAndSet(null, exception));
            }
        });
        // The wait ends on the first stored failure, so each call must answer for the test to move
        // on.
        AppRun.waitFor(() -> failed.get() != null);
        return failed.get();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> ResultHandler<T> cast(ResultHandler<Object> handler) {
        // Generics are erased, so the same handler accepts whatever result type the call delivers;
        // onSuccess only prints it.
        return (ResultHandler) handler;
    }

    @Test
    public void refusalsAndErrorsReachOnFailure() throws Exception {
        MainActivity main = Screens.start();
        // A ticket code the fresh backend does not hold, so assignment is refused with the
        // server's message.
        JSONObject unknownCode = new JSONObject().put("ticket_hash", "NINCS");
        JSONObject unreadableAnswers = new JSONObject("{\"answers\":[1]}");
        // Restricted paths without a token: refused by the server, the upload not even sent.
        assertEquals("Kérjük, jelentkezzen be.", failure(h -> NetworkManager.getMyTickets(cast(h))).getMessage());
        // The temporary file stays empty; its content is irrelevant because the call fails before
        // anything is uploaded.
        File photo = File.createTempFile("photo", ".jpg");
        assertEquals("Nincs bejelentkezve", failure(h -> NetworkManager.uploadFile(photo, cast(h))).getMessage());

        // result:false carries the server's message, on GET and on both kinds of POST.
        Screens.login(main, Screens.EMAIL, Screens.PASSWORD);
        // No event with id 99 exists in the fresh backend, which the expected message confirms.
        assertEquals("Az esemény nem található.", failure(h -> NetworkManager.getEvent(99, cast(h))).getMessage());
        assertEquals("Érvénytelen jegykód.", failure(h -> NetworkManager.assignTicket(unknownCode, cast(h))).getMessage());
        assertEquals("Ezzel az e-mail címmel nem található felhasználó.",
                failure(h -> NetworkManager.forgotPassword("nincs@example.com", cast(h))).getMessage());

        // An HTTP error status (the server cannot read these answers).
        Exception http = failure(h -> NetworkManager.sendSurvey(unreadableAnswers, cast(h)));
        // The cast also checks the type: any other exception class would end the test with a
        // ClassCastException.
        assertEquals(400, ((ANError) http).getErrorCode());

        // Bodies that are not the envelope, from a server other than the stub.
        AppRun.stopBackend();
        AtomicReference<String> body = new AtomicReference<>();
        // Loopback on the backend's own port, so the app's calls land here unchanged; backlog 0
        // asks for the system default.
        other = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), AppRun.PORT), 0);
        // Every path answers 200 with whatever body holds when the request arrives, so each case
        // sets body just before its call.
        other.createContext("/", ex -> {
            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count rather than the character count, which differs
            // once the text has accented letters.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        other.start();
        body.set("<html>Karbantartás</html>");
        // A body that is not JSON at all surfaces as ANError rather than as a JSONException.
        assertTrue(failure(h -> NetworkManager.testConnection(cast(h))) instanceof ANError);
        body.set("{\"data\":{}}");
        // Valid JSON that lacks the envelope's result field fails with a JSONException, and login
        // is held to the same rule as testConnection.
        assertTrue(failure(h -> NetworkManager.testConnection(cast(h))) instanceof org.json.JSONException);
        assertTrue(failure(h -> NetworkManager.login(Screens.EMAIL, Screens.PASSWORD, cast(h))) instanceof org.json.JSONException);
    }
}
