/*
 * Checks the URL list: how webview1's WebViewClient turns a Google /url? link into an outputList
 * row built from the title and url LinkShadow hands back, and how rows are opened, checked,
 * dropped, saved, loaded and deleted. Links are fed by calling shouldOverrideUrlLoading directly,
 * so LinkShadow's fields must be set before each call.
 */
package ralvovo.advancedsearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class UrlListTest extends AppTest {

    boolean open(String url) {
        WebViewClient client = shadowOf(a.webview1).getWebViewClient();
        // True means the client took the navigation and webview1 does not load the URL itself.
        boolean stopped = client.shouldOverrideUrlLoading(a.webview1, url);
        idle(2500);
        return stopped;
    }

    /** Collects n links, more than list2 shows at once when n is 12, with the key "k" in the header. */
    void collect(int n) {
        search("k");
        for (int i = 0; i < n; i++) {
            web().title = "t" + i;
            web().url = "http://site" + i;
            // Each link must be taken by the client, or collect fails here.
            assertTrue(open("https://www.google.co.jp/url?q=" + i));
        }
    }

    @Test
    public void googleLinkBecomesRow() {
        collect(1);
        assertEquals("k", a.outputList.get(0).get("key"));
        assertEquals("t0", a.outputList.get(0).get("title"));
        assertEquals("http://site0", a.outputList.get(0).get("url"));
        assertEquals(View.VISIBLE, a.list2.getVisibility());
        assertEquals(1, a.list2.getChildCount());
    }

    @Test
    public void clientBranches() {
        search("k");
        // With no title handed back the link is still taken, but no row is added.
        web().title = null;
        assertTrue(open("https://www.google.co.jp/url?q=x"));
        assertTrue(a.outputList.isEmpty());

        // A Google search page loads normally with JavaScript off, any other page with JavaScript
        // on, and neither adds a row.
        assertFalse(open("https://www.google.co.jp/search?q=x"));
        assertFalse(a.webview1.getSettings().getJavaScriptEnabled());
        assertFalse(open("http://example.com/"));
        assertTrue(a.webview1.getSettings().getJavaScriptEnabled());
        assertTrue(a.outputList.isEmpty());
    }

    @Test
    public void tapOpensRowAndLongPressViews() {
        collect(3);
        // Tapping row 1 loads its url, puts its title in the header and marks it checked both in
        // its check box and as "true" in its map.
        itemClick(a.list2, 1);
        assertEquals("http://site1", loaded(a.webview1));
        assertEquals("t1", a.header.getText().toString());
        assertTrue(((CheckBox) a.list2.getChildAt(1).findViewById(R.id.checkBox_list_1)).isChecked());
        assertEquals("true", a.outputList.get(1).get("check"));
        // The next navigation after a row's tap goes through with JavaScript on.
        assertFalse(open("https://www.google.co.jp/url?q=y"));
        assertTrue(a.webview1.getSettings().getJavaScriptEnabled());
        assertEquals(3, a.outputList.size());

        // A long press hands the row's url to another activity with ACTION_VIEW.
        longClick(a.list2, 0);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://site0", intent.getDataString());
    }

    @Test
    public void dropCheckedRowsThenAllWithMoreRowsThanShow() {
        // Twelve rows are more than list2 shows; row 0 is checked, then the list scrolls one row
        // height at a time until row 11 is on screen.
        collect(12);
        itemClick(a.list2, 0);
        // Scrolling to the end hands row 0's checked view on to other rows.
        while (a.list2.getLastVisiblePosition() < 11) {
            a.list2.scrollListBy(a.list2.getChildAt(0).getHeight());
            idle(0);
        }
        // Fewer views than rows proves the views were recycled.
        assertTrue(a.list2.getChildCount() < 12);
        itemClick(a.list2, 11);
        itemClick(a.list2, 10);

        // A left swipe of 100 drops the three checked rows, 12 - 3 = 9, leaves site1 first and
        // clears every remaining check, so no row was marked through a recycled view.
        swipe(a.list2, -100, 0);
        assertEquals(text(R.string.toast02), toast());
        assertEquals(9, a.outputList.size());
        assertEquals("http://site1", a.outputList.get(0).get("url"));
        assertFalse(column(a.outputList, "url").contains("http://site11"));
        assertFalse(column(a.outputList, "check").contains("true"));

        a.output_delete.performClick();
        assertTrue(a.outputList.isEmpty());
    }

    @Test
    public void saveRefusesUsedName() {
        collect(12);
        saveAs(a.output_save, "u");
        assertEquals(text(R.string.toast06) + "u", toast());
        assertEquals(12, rows("O", "u"));

        saveAs(a.output_save, "u");
        assertEquals(text(R.string.toast05) + "u", toast());
        assertEquals(12, rows("O", "u"));
    }

    @Test
    public void loadRestoresSavedList() {
        collect(12);
        // The neutral button with an empty field loads saved URL lists; with none saved it toasts
        // toast04 and keeps the 12 rows.
        type("");
        click(a.dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(text(R.string.toast04), toast());
        assertEquals(12, a.outputList.size());

        // Moves to list2, where the output save button is.
        swipe(a.list1, -250, 0);
        saveAs(a.output_save, "u");
        type("");
        click(a.dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, a.outputList.size());
        // The load list shows the name as one row whose key is the row count 12 before the main01
        // text and whose url is the first title followed by six dots.
        assertEquals("12" + text(R.string.main01), a.outputList.get(0).get("key"));
        assertEquals("t0......", a.outputList.get(0).get("url"));

        // Tapping it restores all 12 rows in order and turns list2_loadmode off.
        itemClick(a.list2, 0);
        assertEquals(12, a.outputList.size());
        assertEquals("http://site11", a.outputList.get(11).get("url"));
        assertFalse(a.list2_loadmode);
    }

    @Test
    public void deleteSavedListAfterConfirming() {
        collect(2);
        saveAs(a.output_save, "u");
        type("");
        click(a.dialog, AlertDialog.BUTTON_NEUTRAL);

        // A long press asks to confirm; the negative button keeps the two rows and the listed
        // name.
        longClick(a.list2, 0);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, rows("O", "u"));
        assertEquals(Arrays.asList("u"), column(a.outputList, "title"));

        longClick(a.list2, 0);
        // The positive button deletes the rows with toast07 followed by the name, and empties the
        // list.
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.toast07) + "u", toast());
        assertEquals(0, rows("O", "u"));
        assertTrue(a.outputList.isEmpty());
    }
}
