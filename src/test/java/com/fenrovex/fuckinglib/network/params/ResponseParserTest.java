/*
 * Feeds ResponseParser small JSON answers and checks what it reads, what it falls back to for
 * missing keys, and what it drops or appends. q() lets the JSON be written with single quotes.
 */
package com.fenrovex.fuckinglib.network.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrovex.fuckinglib.model.AdInfo;
import com.fenrovex.fuckinglib.model.Campaign;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.model.UserProfile;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    private static String q(String json) {
        // Every single quote becomes a double quote, so JSON string values here cannot contain an
        // apostrophe.
        return json.replace('\'', '"');
    }

    @Test
    public void successIsDecidedByCodeAndMissingKeysFallBack() throws Exception {
        // Success depends only on code being 200. A status of 200 with code 500 still fails, and a
        // missing code counts as failure.
        assertTrue(ResponseParser.isSuccess(q("{'code':200,'status':0}")));
        assertFalse(ResponseParser.isSuccess(q("{'code':500,'status':200}")));
        assertFalse(ResponseParser.isSuccess("{}"));

        // An empty object still gives a profile, with id null, gold -1 and no share code.
        UserProfile user = ResponseParser.parseUserProfile("{}");
        assertNull(user.getUserId());
        assertEquals(-1, user.getGold());
        assertFalse(user.isGotShareCode());
        assertNull(ResponseParser.parseData("{}"));
        // A null answer gives action -1 rather than an exception.
        assertEquals(-1, ResponseParser.getAction(null));
        // gold_invite 1 is what sets the share-code flag.
        assertTrue(ResponseParser.parseUserProfile(q("{'gold_invite':1}")).isGotShareCode());
        // A history entry's app id is read from log_type.
        assertEquals("1", ResponseParser.parseAppHistory(q("{'app_history':[{'log_type':'1'}]}")).get(0).getAppId());
    }

    @Test
    public void operatorCardsDropDisabled() throws Exception {
        // Card a is kept because it has enable 1; b (enable 0) and c (no enable key) are both
        // dropped.
        List<AdInfo> cards = ResponseParser.parseOperatorCards(q("{'list':[{'card_id':'a','enable':1,'value':10000},"
                + "{'card_id':'b','enable':0},{'card_id':'c'}]}"));
        assertEquals(1, cards.size());
        assertEquals("a", cards.get(0).getCardId());
        assertEquals(10000, cards.get(0).getValue());
    }

    @Test
    public void campaignListAppendsInstalledEntries() throws Exception {
        // Entries of list come first, and list_installed entries are appended after them.
        List<ProductItem> apps = ResponseParser.parseCampaignList(q("{'list':[{'package_name':'p.one','gold':5,"
                + "'is_launcher':1}],'list_installed':[{'package_name':'p.two','install_id':'i9',"
                + "'install_date':1700000000,'campaign_type':2}]}"));
        assertEquals(2, apps.size());
        assertEquals("p.one", apps.get(0).getPackageName());
        // is_launcher 1 reads as passed. The installed entry has no is_launcher, so it reads as
        // not passed, and it keeps its install id, its date in seconds and its campaign type.
        assertTrue(apps.get(0).isPassed());
        assertNull(apps.get(0).getInstallId());
        ProductItem installed = apps.get(1);
        assertEquals("p.two", installed.getPackageName());
        assertEquals("i9", installed.getInstallId());
        assertEquals(1700000000L, installed.getInstalledDate());
        assertEquals(2, installed.getType());
        assertFalse(installed.isPassed());
    }

    @Test
    public void homeReadsGamePlay() throws Exception {
        // The fields of the nested game_play object come out through the campaign's own getters,
        // beside the top-level gold, game_visible and events.
        Campaign home = ResponseParser.parseHome(q("{'gold':5,'game_visible':true,'events':[{'title':'t',"
                + "'content':'c','create_date':10}],'game_play':{'today_play_game':0,'game_id':'g1','gold':30}}"));
        assertEquals(5, home.getGold());
        assertTrue(home.isGameVisible());
        assertEquals(1, home.getEvents().size());
        assertEquals(10, home.getEvents().get(0).getDate());
        assertEquals(0, home.getTodayPlayGame());
        assertEquals("g1", home.getGameId());
        assertEquals(30, home.getGameGold());
    }
}
