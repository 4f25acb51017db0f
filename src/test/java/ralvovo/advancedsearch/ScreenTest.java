/*
 * Checks the screen's moving parts: which of list1 and list2 shows after swipes, the buttons and
 * guides a tap brings up until they fade, the web view buttons, the wrapping help pages and the
 * keeping of both lists across a stop. Helpers return visibilities in argument order so one
 * assertEquals compares several views, and each swipe in AppTest gives the main looper 2.5 s so
 * animations have ended before a check.
 */
package ralvovo.advancedsearch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ScreenTest extends AppTest {

    List<Integer> shown(View... views) {
        List<Integer> visibility = new ArrayList<Integer>();
        for (View v : views) visibility.add(v.getVisibility());
        return visibility;
    }

    /**
     * Texts of the two guide labels, guide1 first, so one comparison checks both.
     */
    List<String> guides() {
        return Arrays.asList(a.guide1.getText().toString(), a.guide2.getText().toString());
    }

    /**
     * Pairs are read as list1 then list2: IN_OUT has list1 shown, OUT_IN list2, NONE neither.
     */
    static final List<Integer> IN_OUT = Arrays.asList(View.VISIBLE, View.INVISIBLE);
    static final List<Integer> OUT_IN = Arrays.asList(View.INVISIBLE, View.VISIBLE);
    static final List<Integer> NONE = Arrays.asList(View.INVISIBLE, View.INVISIBLE);

    @Test
    public void swipesMoveBetweenViews() {
        search("a\nb");
        assertEquals(IN_OUT, shown(a.list1, a.list2));
        // A left swipe of 100 on list1 hides it with neither list shown, while a longer one of 250
        // moves on to list2.
        swipe(a.list1, -100, 0);
        assertEquals(NONE, shown(a.list1, a.list2));
        swipe(a.panel, 100, 0);
        assertEquals(IN_OUT, shown(a.list1, a.list2));
        swipe(a.list1, -250, 0);
        assertEquals(OUT_IN, shown(a.list1, a.list2));
        swipe(a.list2, 250, 0);
        assertEquals(IN_OUT, shown(a.list1, a.list2));
        // A right swipe on list1 opens the input dialog.
        swipe(a.list1, 100, 0);
        assertTrue(a.dialog.isShowing());
    }

    @Test
    public void swipeBranches() {
        // A left swipe on the panel goes straight to list2, and a right swipe of 100 on list2
        // hides both lists.
        swipe(a.panel, -100, 0);
        assertEquals(OUT_IN, shown(a.list1, a.list2));
        swipe(a.list2, 100, 0);
        assertEquals(NONE, shown(a.list1, a.list2));
        // Too much vertical drift makes a tap, not a swipe.
        swipe(a.panel, 100, 80);
        assertEquals(NONE, shown(a.list1, a.list2));

        // On the dialog's field a left swipe keeps the text and a right swipe clears it; the save
        // dialog's edit2 clears the same way.
        a.edit.setText("abc");
        swipe(a.edit, -100, 0);
        assertEquals("abc", a.edit.getText().toString());
        swipe(a.edit, 100, 0);
        assertEquals("", a.edit.getText().toString());
        a.edit2.setText("name");
        swipe(a.edit2, 100, 0);
        assertEquals("", a.edit2.getText().toString());
    }

    @Test
    public void tapsShowButtonsAndGuidesUntilTheFade() {
        // A touch that does not move is a tap; touch idles only 100 ms, so the shown buttons are
        // checked before the fade and again after 2.5 s more.
        touch(a.panel, 0, 0);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE), shown(a.pageup, a.goback, a.guide1));
        assertEquals(Arrays.asList("key list >>", "<< url list"), guides());
        idle(2500);
        assertEquals(Arrays.asList(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), shown(a.pageup, a.goback, a.guide1));

        search("a\nb");
        // On list1 a tap brings the search, delete and save buttons and other guide texts.
        touch(a.list1, 0, 0);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE), shown(a.search, a.input_delete, a.input_save));
        assertEquals(Arrays.asList("search >>", "<< web page"), guides());
        idle(2500);
        assertEquals(Arrays.asList(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), shown(a.search, a.input_delete, a.input_save));

        swipe(a.list1, -250, 0);
        // On list2 a tap brings the output delete and save buttons and its own guide texts.
        touch(a.list2, 0, 0);
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE), shown(a.output_delete, a.output_save));
        assertEquals(Arrays.asList("web page >>", "<< clear list"), guides());
        idle(2500);
        assertEquals(NONE, shown(a.output_delete, a.output_save));
    }

    @Test
    public void buttonsSwitchWebViewsAndMoveInPage() {
        List<Button> buttons = Arrays.asList((Button) a.findViewById(R.id.Button1),
                (Button) a.findViewById(R.id.Button2), (Button) a.findViewById(R.id.Button3));
        for (int i = 0; i < 3; i++) {
            buttons.get(i).performClick();
            // All three start INVISIBLE and only the clicked button's index is set VISIBLE, so
            // each button must show only its own web view.
            List<Integer> expected = new ArrayList<Integer>(Arrays.asList(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE));
            expected.set(i, View.VISIBLE);
            assertEquals(expected, shown(a.webview1, a.webview2, a.webview3));
        }

        // Two entries in webview1's history give goback a page to return to; the page-up button
        // must reach LinkShadow.pageUp once.
        web().pushEntryToHistory("http://one/");
        web().pushEntryToHistory("http://two/");
        a.goback.performClick();
        assertEquals("http://one/", a.webview1.getUrl());
        a.pageup.performClick();
        assertEquals(1, web().pageUps);
    }

    @Test
    public void helpPagesWrapAround() {
        a.help.performClick();
        AlertDialog help = a.helpDialog;
        assertTrue(help.isShowing());
        for (int page = 1; page <= 17; page++) {
            // p wraps page 17 back to 1, so the seventeenth neutral click checks that page 16
            // leads to page 1.
            int p = (page - 1) % 16 + 1;
            assertEquals(a.getString(R.string.help_dialog00, p),
                    ((TextView) help.findViewById(R.id.helpDialog_textView1)).getText().toString());
            for (int i = 0; i < 16; i++)
                assertEquals(i == p - 1 ? View.VISIBLE : View.INVISIBLE, a.helpcontents[i].getVisibility());
            assertNotNull(((ImageView) a.helpcontents[p - 1].getChildAt(0)).getDrawable());
            help.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        }
        // After the loop the dialog is on page 2; two negative clicks go to 1 and then wrap to 16
        // without closing it.
        help.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        help.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(help.isShowing());
        assertEquals(View.VISIBLE, a.helpcontents[15].getVisibility());
        assertNotNull(((ImageView) a.helpcontents[15].getChildAt(0)).getDrawable());
    }

    @Test
    public void stopAndStartKeepBothLists() {
        tick(R.id.RadioButton3);
        // In the tree format this gives three keys, and the one taken Google link adds one URL
        // row.
        search("a b,c , d");
        web().title = "t";
        web().url = "http://site";
        shadowOf(a.webview1).getWebViewClient().shouldOverrideUrlLoading(a.webview1, "https://www.google.co.jp/url?q=1");
        idle(0);
        // Copies, since the lists themselves are cleared below.
        List<Map<String, String>> keys = new ArrayList<Map<String, String>>(a.inputList);
        List<Map<String, String>> urls = new ArrayList<Map<String, String>>(a.outputList);

        controller.pause().stop();
        assertEquals(3, rows("I", "tmp"));
        assertEquals(1, rows("O", "tmp"));
        a.inputList.clear();
        a.outputList.clear();
        a.webview1.loadUrl("about:blank");

        // The restart must restore both lists, delete the tmp rows and load the first key's search
        // again.
        controller.restart().resume();
        assertEquals(keys, a.inputList);
        assertEquals(urls, a.outputList);
        assertEquals(0, rows("I", "tmp") + rows("O", "tmp"));
        assertEquals(GOOGLE + "a", loaded(a.webview1));
    }

    @Test
    public void backFinishes() {
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
