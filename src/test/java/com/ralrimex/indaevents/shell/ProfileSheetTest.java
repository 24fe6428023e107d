/*
 * Shows the Compose profile sheet over the main activity and checks it for a logged-in user. It
 * then checks that logging out clears the user and the saved token, and that the login button and
 * a settings row lead to their own screens. The sheet's content is taken as the ViewRootForTest
 * child of the fragment's view. Texts are read by walking its semantics tree, and clicks invoke a
 * node's OnClick semantics action directly. After each click the test waits before reading texts
 * again.
 */
package com.ralrimex.indaevents.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.ralrimex.indaevents.AppRun;
import com.ralrimex.indaevents.managers.DataManager;
import com.ralrimex.indaevents.managers.SharedPref;
import com.ralrimex.indaevents.views.mainActivity.MainActivity;
import com.ralrimex.indaevents.views.profile.kotlin.ProfileSheetFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The compose profile sheet. androidx.compose.ui.test is not on the class path, so the screen
 * is read and clicked through the semantics tree of the sheet's AndroidComposeView, as that library does.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSheetTest {
    /**
     * These setting rows must appear both while logged in and after logout.
     */
    private static final List<String> ROWS = List.of("Személyes adatok", "Biztonság", "Számlázási adatok",
            "Közösségi profilok", "Fiók törlése");

    @After
    public void tearDown() {
        AppRun.logout();
        AppRun.stopBackend();
    }

    @Test
    public void sheetShowsSettingRowsLoginOrLogoutAndSubScreens() {
        Shell.fresh();
        MainActivity main = AppRun.startApp();
        AppRun.login("teszt@example.com", "Teszt1234");

        ViewRootForTest root = show(main);
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.containsAll(ROWS) && texts.contains("Kijelentkezés"));
        // Logout drops the user and the token, and the button turns into login.
        click(root, "Kijelentkezés");
        AppRun.waitFor(() -> texts(root).contains("Bejelentkezés"));
        assertNull(DataManager.getShared().getUser());
        // After logout the stored token reads back as the empty default.
        assertEquals("", SharedPref.read("TOKEN", ""));
        click(root, "Bejelentkezés");
        // After the login button, the only text left is "Login", so the sheet now shows the login
        // screen alone.
        AppRun.waitFor(() -> texts(root).equals(List.of("Login")));

        // A new sheet instance is shown, which confirms that the logged-out sheet still lists
        // every setting row.
        ViewRootForTest again = show(main);
        assertTrue(texts(again).containsAll(ROWS));
        click(again, "Biztonság");
        // The "Biztonság" row leads to a screen whose only text is "Personal info".
        AppRun.waitFor(() -> texts(again).equals(List.of("Personal info")));
    }

    private static ViewRootForTest show(MainActivity main) {
        ProfileSheetFragment sheet = new ProfileSheetFragment();
        // show commits the fragment asynchronously. The first wait covers the view being attached,
        // and the second covers composition putting text into the semantics tree.
        sheet.show(main.getSupportFragmentManager(), "profile");
        AppRun.waitFor(() -> sheet.getView() != null && ((ViewGroup) sheet.getView()).getChildCount() > 0);
        // The first child of the sheet's view is expected to be the compose view, which implements
        // ViewRootForTest.
        ViewRootForTest root = (ViewRootForTest) ((ViewGroup) sheet.getView()).getChildAt(0);
        AppRun.waitFor(() -> !texts(root).isEmpty());
        return root;
    }

    /** The texts of the merged semantics tree (what a screen reader would read), in tree order. */
    private static List<String> texts(ViewRootForTest root) {
        List<String> out = new ArrayList<>();
        // Walks from the unmerged root, so each text node is listed separately instead of being
        // combined into its clickable parent.
        collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
        return out;
    }

    private static void collect(SemanticsNode node, List<String> out) {
        // getOrNull gives null for a node without a Text property. Text is a list because one node
        // can carry several strings.
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (text != null) for (AnnotatedString t : text) out.add(t.getText());
        for (SemanticsNode child : node.getChildren()) collect(child, out);
    }

    /** Performs the click action of the merged node that shows the text. */
    private static void click(ViewRootForTest root, String label) {
        // Searches from the merged root. There a clickable row's configuration holds both its
        // OnClick action and its children's texts, so a label inside a row is found on the row
        // itself.
        SemanticsNode node = find(root.getSemanticsOwner().getRootSemanticsNode(), label);
        if (node == null) throw new AssertionError("nothing clickable shows " + label);
        // The action's lambda is invoked directly, without dispatching any touch event; the wait
        // after it lets the resulting state changes run.
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        AppRun.waitFor(() -> true);
    }

    private static SemanticsNode find(SemanticsNode node, String label) {
        List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        // A node matches only if it has both the text and a click action. The search is depth
        // first, so the first match in tree order is returned, a parent before its children.
        if (text != null && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && text.stream().anyMatch(t -> t.getText().equals(label))) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, label);
            if (found != null) return found;
        }
        // Null means nothing clickable shows the label; click turns that into an AssertionError.
        return null;
    }
}
