/*
 * Opens side-menu screens in one MainActivity per test through Backend.open, then reads their
 * rows, empty-state views and web pages. The events and messages test first sees two rows in each
 * list, then clears the server's notices, refreshes and expects empty states. It ends by leaving
 * messages before their data arrives and checking that home stays selected.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.fuckinglib.util.DateFormats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11 events, J12 messages and J15 the about and policy pages, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {
    /**
     * Set at the start of each test so the open and page helpers can reach it.
     */
    private MainActivity main;

    @Test
    public void eventsAndMessagesShowTodaysNoticesOrTheirEmptyState() throws Exception {
        main = Backend.main(false);
        ListView events = (ListView) open(R.id.menu_event).findViewById(R.id.listview);
        assertEquals(2, events.getAdapter().getCount());
        View row = events.getAdapter().getView(0, null, events);
        assertEquals("Double coins", text(row, R.id.myTextViewHeader));
        // The date label is the localized day word, a space, then today formatted by DateFormats,
        // so the expected text follows the clock at run time.
        assertEquals(main.getString(R.string.day) + " " + DateFormats.formatDate(System.currentTimeMillis()),
                text(row, R.id.myTextViewHeaderDate));

        ListView messages = (ListView) open(R.id.menu_alert).findViewById(R.id.listview);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("Welcome", text(messages.getAdapter().getView(0, null, messages), R.id.myTextViewHeader));

        // Clears notices on the server shared across the JVM, so tests that run later in the same
        // JVM see none.
        Backend.server().clearNotices();
        // refreshGameInfo fetches the data again, and settle waits for it before the screens are
        // reopened.
        main.refreshGameInfo();
        Backend.settle();
        View screen = open(R.id.menu_event);
        // With no notices, myLayoutNul is shown and the list is removed from the layout.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.myLayoutNul).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listview).getVisibility());
        assertEquals(main.getString(R.string.msg_list_null), text(open(R.id.menu_alert), R.id.tv_error_message));

        // Messages left for home before their answer comes.
        main.findViewById(R.id.menu_alert).findViewById(R.id.myLayoutRoot).performClick();
        // Runs the menu's fragment transaction now but does not settle, so the messages request is
        // still open when home is chosen.
        main.getSupportFragmentManager().executePendingTransactions();
        open(R.id.menu_home);
        // 0 is the value currentScreen holds once home is open, and the late messages answer must
        // not change it.
        assertEquals(0, main.currentScreen);
    }

    @Test
    public void aboutAndPolicyShowTheirPages() throws Exception {
        main = Backend.main(false);
        assertTrue(page(R.id.menu_about).startsWith("<h1>About</h1>"));
        assertTrue(page(R.id.menu_policy).startsWith("<h1>Policy</h1>"));
    }

    private View open(int row) throws Exception {
        return Backend.open(main, row).getView();
    }

    private String page(int row) throws Exception {
        // Reads the HTML from the last loadDataWithBaseURL call, so the pages are compared as
        // data, not as URLs.
        return shadowOf((WebView) open(row).findViewById(R.id.myWebview)).getLastLoadDataWithBaseURL().data;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
