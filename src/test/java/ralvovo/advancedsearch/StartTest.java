/*
 * Checks the state right after launch: the apps.db file exists, the input dialog is open, and its
 * buttons follow the field, with only the positive one enabled while there is text and only the
 * neutral and negative ones while it is empty.
 */
package ralvovo.advancedsearch;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTest {

    /**
     * Enabled states in positive, neutral, negative order.
     */
    List<Boolean> buttons() {
        return Arrays.asList(a.dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled(),
                a.dialog.getButton(AlertDialog.BUTTON_NEUTRAL).isEnabled(),
                a.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isEnabled());
    }

    @Test
    public void launcherOpensDatabaseAndShowsInputDialog() {
        assertTrue(a.getDatabasePath("apps.db").exists());
        assertTrue(a.dialog.isShowing());
        assertEquals(Arrays.asList(false, true, true), buttons());
        a.edit.setText("a");
        assertEquals(Arrays.asList(true, false, false), buttons());
        a.edit.setText("");
        assertEquals(Arrays.asList(false, true, true), buttons());
    }
}
