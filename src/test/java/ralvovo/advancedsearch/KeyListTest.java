/*
 * Checks the key list: how the input dialog's text is split into keys in each of its formats, how
 * its check boxes change what is listed and loaded, and how the list is deleted, saved, loaded and
 * dropped from the database. Each test starts from the launch in AppTest with the input dialog
 * open, drives the activity only through its own views, then reads back MainActivity's fields, the
 * web views' last URLs, the latest toast and dbAdapter's row counts.
 */
package ralvovo.advancedsearch;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class KeyListTest extends AppTest {

    @Test
    public void searchListsKeysAndLoadsPages() {
        // With checkBox2 and checkBox3 ticked, a two-line search lists one key per line with a row
        // each, puts the first key in the header and loads its search in webview1, while webview2
        // and webview3 hold fixed pages.
        tick(R.id.checkBox2);
        tick(R.id.checkBox3);
        search("a\nb");
        assertEquals(Arrays.asList("a", "b"), column(a.inputList, "key"));
        assertEquals(View.VISIBLE, a.list1.getVisibility());
        assertEquals(2, a.list1.getChildCount());
        assertEquals("a", a.header.getText().toString());
        assertEquals(GOOGLE + "a", loaded(a.webview1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());
        assertEquals("https://www.google.co.jp/search?rls=en&q=bbb", loaded(a.webview2));
        assertEquals("http://www.yahoo.co.jp", loaded(a.webview3));
    }

    @Test
    public void listFormats() {
        // In the RadioButton2 format a space splits keys as a newline does, so "a b\nc" gives
        // three keys.
        tick(R.id.RadioButton2);
        search("a b\nc");
        assertEquals(Arrays.asList("a", "b", "c"), column(a.inputList, "key"));
        // A text of only a space gives an empty list, yet list1_in stays true.
        search(" ");
        assertTrue(a.inputList.isEmpty());
        assertTrue(a.list1_in);

        // In the RadioButton3 format the text is a tree; traced here, b and d sit under a, c and x
        // under b, e and f under d, and the comma steps back up to a's children.
        tick(R.id.RadioButton3);
        search("a b c x , d e f");
        assertEquals(Arrays.asList("a", "b", "c", "x", "d", "e", "f"), column(a.inputList, "key"));
        // The line column holds tree-drawing prefixes, and the path column joins each key's
        // ancestors with " > ".
        assertEquals(Arrays.asList("", "├ ", "│├ ", "│└ ", "└ ", "　├ ", "　└ "), column(a.inputList, "line"));
        assertEquals(Arrays.asList("a", "a > b", "a > b > c", "a > b > x", "a > d", "a > d > e", "a > d > f"),
                column(a.inputList, "path"));
    }

    @Test
    public void appendListOnlyAndSingleKey() {
        search("a\nb");
        // With checkBox02 on, the new keys are added after the old ones and webview1 loads the
        // first new key, while the header keeps the list's first key.
        tick(R.id.checkBox02);
        search("c\nd");
        assertEquals(Arrays.asList("a", "b", "c", "d"), column(a.inputList, "key"));
        assertEquals(GOOGLE + "c", loaded(a.webview1));
        assertEquals("a", a.header.getText().toString());

        // With checkBox02 off and checkBox03 on, the list is replaced but nothing loads: webview1
        // still shows c and list1_in stays true.
        tick(R.id.checkBox02);
        tick(R.id.checkBox03);
        search("k");
        assertEquals(Arrays.asList("k"), column(a.inputList, "key"));
        assertEquals(GOOGLE + "c", loaded(a.webview1));
        assertTrue(a.list1_in);

        // With both off, a single key loads at once and list1_in turns false.
        tick(R.id.checkBox03);
        search("s");
        assertEquals(GOOGLE + "s", loaded(a.webview1));
        assertFalse(a.list1_in);
    }

    @Test
    public void tappingAKeySearchesItsPath() {
        tick(R.id.RadioButton3);
        search("a b c");
        // Tapping row 2 searches its whole path, keys joined by encoded spaces (%20), and shows
        // the path in the header.
        itemClick(a.list1, 2);
        assertEquals(GOOGLE + "a%20b%20c", loaded(a.webview1));
        assertEquals("a > b > c", a.header.getText().toString());
    }

    @Test
    public void deleteButtonClearsList() {
        search("a\nb");
        a.input_delete.performClick();
        assertTrue(a.inputList.isEmpty());
        assertEquals(text(R.string.toast01), toast());
    }

    @Test
    public void saveRefusesUsedName() {
        search("a\nb");
        saveAs(a.input_save, "k");
        assertEquals(text(R.string.toast06) + "k", toast());
        assertEquals(2, rows("I", "k"));

        saveAs(a.input_save, "k");
        assertEquals(text(R.string.toast05) + "k", toast());
        assertEquals(2, rows("I", "k"));

        // "tmp" holds the lists across a stop, so it is taken.
        saveAs(a.input_save, "tmp");
        assertEquals(text(R.string.toast05) + "tmp", toast());
        assertEquals(0, rows("I", "tmp"));
    }

    @Test
    public void loadRestoresSavedList() {
        // The negative button with an empty field loads saved key lists; with none saved it only
        // toasts toast03.
        click(a.dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(text(R.string.toast03), toast());

        search("a\nb");
        saveAs(a.input_save, "k,l");
        search("c");
        type("");
        click(a.dialog, AlertDialog.BUTTON_NEGATIVE);
        // The load list shows the comma name as one row marked "■", not split on its comma.
        assertEquals(Arrays.asList("■"), column(a.inputList, "line"));
        assertEquals(Arrays.asList("k,l"), column(a.inputList, "key"));

        // Tapping a saved name restores its keys and turns list1_loadmode off.
        itemClick(a.list1, 0);
        assertEquals(Arrays.asList("a", "b"), column(a.inputList, "key"));
        assertFalse(a.list1_loadmode);
    }

    @Test
    public void deleteSavedListAfterConfirming() {
        search("a\nb");
        saveAs(a.input_save, "");
        type("");
        click(a.dialog, AlertDialog.BUTTON_NEGATIVE);
        // A list saved with no name is the last field of the names, and of the "tmp" rows too.
        controller.pause().stop().restart().resume();

        // A long press asks to confirm; the negative button keeps both rows and the listed name.
        longClick(a.list1, 0);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, rows("I", ""));
        assertEquals(Arrays.asList(""), column(a.inputList, "key"));

        longClick(a.list1, 0);
        // The positive button deletes the rows with toast07, empties the list and leaves load mode
        // on.
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(text(R.string.toast07), toast());
        assertEquals(0, rows("I", ""));
        assertTrue(a.inputList.isEmpty());
        assertTrue(a.list1_loadmode);
    }
}
