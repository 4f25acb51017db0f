package ralvovo.advancedsearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Launches the app from its launcher intent and drives it through its own controls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LinkShadow.class)
public abstract class AppTest {
    static final String GOOGLE = "https://www.google.co.jp/search?rls=en&num=100&q=";
    ActivityController<? extends Activity> controller;
    MainActivity a;

    @Before
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ralvovo.advancedsearch");
        controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        a = (MainActivity) controller.get();
        idle(0);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks a dialog button and waits until slides and fades have run. */
    void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle(2500);
    }

    /** Opens the input dialog by right swipes on the panel and puts text in its field. */
    void type(String text) {
        while (!a.dialog.isShowing()) swipe(a.panel, 100, 0);
        a.edit.setText(text);
    }

    void search(String text) {
        type(text);
        click(a.dialog, AlertDialog.BUTTON_POSITIVE);
    }

    /** Clicks a control of the input dialog, such as a radio button or a check box. */
    void tick(int id) {
        a.dialogView.findViewById(id).performClick();
    }

    void saveAs(View saveButton, String name) {
        saveButton.performClick();
        a.edit2.setText(name);
        click(a.saveDialog, AlertDialog.BUTTON_POSITIVE);
    }

    void itemClick(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle(2500);
    }

    void longClick(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        idle(0);
    }

    /** A touch that goes down on v and comes up dx and dy away, then the time for the animations. */
    void swipe(View v, float dx, float dy) {
        touch(v, dx, dy);
        idle(2500);
    }

    void touch(View v, float dx, float dy) {
        float x = dx < 0 ? 300 : 10;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, 100 + dy, 0));
        idle(100);
    }

    String loaded(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    LinkShadow web() {
        return Shadow.extract(a.webview1);
    }

    String text(int id) {
        return a.getString(id);
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    int rows(String ioFlag, String title) {
        return a.dbAdapter.getSpecificRecords(ioFlag, title).getCount();
    }

    static List<String> column(List<Map<String, String>> list, String key) {
        List<String> values = new ArrayList<String>();
        for (Map<String, String> row : list) values.add(row.get(key));
        return values;
    }
}
