/*
 * Starts an activated user, credits 15000 gold through the server, refreshes, and opens the
 * exchange screen, whose first list holds cards and second the history. Exchanging the first card
 * shows a 12-digit card number and a 10-digit serial, lowers the coins shown and adds one history
 * row that repeats both numbers. A second try on the same card is refused for lack of coins.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J8: the phone-card exchange against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

    @Test
    public void affordableCardExchangesIntoTheHistoryAndTooDearOneIsRefused() throws Exception {
        MainActivity main = Backend.main(true);
        // With the 2000 gold that activation gives, the balance becomes 17000. The 10,000 card
        // then leaves 7,000, less than that card costs.
        Backend.server().credit(UserPrefs.getUser(main).getUserId(), "log_share", "Share", 15000);
        // Refetches so the credit reaches the app before the exchange screen reads the balance.
        main.refreshGameInfo();
        Backend.settle();
        ExchangeFragment exchange = (ExchangeFragment) Backend.open(main, R.id.menu_exchange);
        ListView cards = exchange.listViews[0];
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("Carrier One 10,000 VND", text(cards, 0, R.id.myTextViewTitle));

        tap(cards, 0);
        // Captures both numbers so the history dialog can be checked against the same values.
        Matcher done = Pattern.compile("Your card is ready.\nCard number: (\\d{12})\nSerial: (\\d{10})").matcher(message());
        assertTrue(done.matches());
        assertEquals("7,000", ((TextView) exchange.getView().findViewById(R.id.myTextViewCoin)).getText().toString());
        ListView history = exchange.listViews[1];
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("Carrier One 10,000 VND", text(history, 0, R.id.myTextViewTitle));
        tap(history, 0);
        assertEquals("Card number: " + done.group(1) + "\nSerial: " + done.group(2), message());

        // With 7,000 left, the card's row shows the not-enough-coins label before any tap.
        assertEquals(main.getString(R.string.not_enought_coins), text(cards, 0, R.id.myTextViewEnable));
        tap(cards, 0);
        assertEquals(main.getString(R.string.msg_not_enought_coin), message());
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) throws InterruptedException {
        // Passes a freshly built row view, since the list is never laid out in the test.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Backend.settle();
    }

    private static String message() {
        // Reads the latest alert dialog's message, so each check sees whatever the last tap
        // showed.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
