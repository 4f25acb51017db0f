/*
 * Takes WebView's link lookup and page-up for the tests: requestFocusNodeHref fills the message
 * with whatever title and url a test set and sends it, and pageUp only counts its calls.
 */
package ralvovo.advancedsearch;

import android.os.Message;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Takes the web engine's part: hands back the focused link, and counts page-ups. */
@Implements(WebView.class)
public class LinkShadow extends ShadowWebView {
    String title, url;
    int pageUps;

    @Implementation
    protected void requestFocusNodeHref(Message msg) {
        msg.getData().putString("title", title);
        msg.getData().putString("url", url);
        msg.sendToTarget();
    }

    @Implementation
    protected boolean pageUp(boolean top) {
        pageUps++;
        return true;
    }
}
