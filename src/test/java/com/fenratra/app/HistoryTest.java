/*
 * Fills the backend with eleven coin entries for the signed-in user and pages through them. The
 * first page holds ten entries with a load-more footer. Loading more brings the eleventh and drops
 * the footer, and tapping the game entry shows when it was played.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.fenratra.backend.RewardsBackend;
import com.fenrovex.fuckinglib.util.DateFormats;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9: the coin history, page by page, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void firstPageLoadsMoreUpToTheLastAndAGameEntryTellsItsDate() throws Exception {
        MainActivity main = Backend.main(false);
        RewardsBackend server = Backend.server();
        String user = UserPrefs.getUser(main).getUserId();
        server.credit(user, "log_game", "Game of the day", 500);
        // One game entry plus ten shares gives eleven, one more than a page.
        for (int i = 0; i < 10; i++) {
            server.credit(user, "log_share", "Share", 100);
        }
        HistoryListFragment history = (HistoryListFragment) Backend.open(main, R.id.menu_history);
        ListView list = (ListView) history.getView().findViewById(R.id.myListView);
        assertEquals(10, history.adapter.getCount());
        assertEquals(1, list.getFooterViewsCount());
        list.performItemClick(history.footerView, 10, 10); // the footer row is no entry

        history.footerView.findViewById(R.id.myTextViewLoadMore).performClick();
        Backend.settle();
        assertEquals(11, history.adapter.getCount());
        assertEquals(0, list.getFooterViewsCount());

        // Index 10 is the game entry, which was credited first, so the list shows the newest
        // first. Its dialog ends with today's date as day/month/year, and entry times use
        // hour:minute-day/month/year.
        list.performItemClick(history.adapter.getView(10, null, list), 10, 10);
        assertEquals(main.getString(R.string.msg_play_game_finish) + new SimpleDateFormat("dd/MM/yyyy").format(new Date()),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Entry times are on a 24-hour clock.
        assertEquals("14:30-15/12/2026",
                DateFormats.formatDateTime(new GregorianCalendar(2026, Calendar.DECEMBER, 15, 14, 30).getTimeInMillis()));
    }
}
