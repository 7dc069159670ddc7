/*
 * Hosts every screen in one content frame, picked from a drawer menu. SCREEN_ROWS maps each menu
 * row to its screen number. showScreen swaps the fragment and records currentScreen, which
 * fragments compare against to drop late answers. The coin header is redrawn from the stored
 * profile by updateCoins at start, after home data arrives, and when the submit-code broadcast
 * comes. refreshGameInfo fetches the home data and keeps the Campaign and a derived GameInfo for
 * fragments to read. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.fenratra.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fenratra.ixu.component.ItemSideMenu;
import com.fenratra.ixu.dialog.FillCodeDialog;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.Campaign;
import com.fenrovex.fuckinglib.model.GameInfo;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hosts the screens in its content frame; the side menu picks them. currentScreen is the shown
 * screen's number, which the fragments read to drop answers that come after the user left.
 */
public class MainActivity extends FragmentActivity {
    /** Menu rows by screen number: 0 home, 1 exchange, 2 history, 3 game, 4 events, 5 messages,
     * 6 top users, 7 support, 9 about, 10 policy. */
    private static final int[] SCREEN_ROWS = {R.id.menu_home, R.id.menu_exchange, R.id.menu_history,
            R.id.menu_game, R.id.menu_event, R.id.menu_alert, R.id.menu_top, R.id.menu_support, 0,
            R.id.menu_about, R.id.menu_policy};

    /**
     * Written only by showScreen here. ExchangeFragment compares it with 1 before using any
     * answer.
     */
    public int currentScreen;

    private DrawerLayout drawerLayout;
    private View drawer;
    /**
     * The coin header in the drawer, written only by updateCoins.
     */
    private TextView coinText;
    /**
     * Same view as the game screen's menu row; kept so refreshGameInfo can show or hide it.
     */
    private ItemSideMenu gameRow;
    /**
     * Not in SCREEN_ROWS: it opens FillCodeDialog instead of a screen, and updateCoins hides it
     * once the profile has a share code.
     */
    private ItemSideMenu codeRow;
    private String version;
    /**
     * Null until the first successful refreshGameInfo; getEventData and getGameInfo return null
     * before then.
     */
    private Campaign eventData;
    private GameInfo gameInfo;

    /**
     * When the broadcast arrives, the header is redrawn from UserPrefs.
     */
    private final BroadcastReceiver submitCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCoins();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            version = AppUtils.getVersion(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.1";
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer = findViewById(R.id.left_drawer);
        coinText = (TextView) findViewById(R.id.myTextViewCoin);
        // The array index is the screen number. Zero entries, as at index 8, get no listener.
        for (int screen = 0; screen < SCREEN_ROWS.length; screen++) {
            if (SCREEN_ROWS[screen] != 0) {
                // A final copy per iteration lets the listener capture its own screen number.
                final int target = screen;
                ((ItemSideMenu) findViewById(SCREEN_ROWS[screen])).setOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showScreen(target);
                    }
                });
            }
        }
        // Found again by id, now as a field for later visibility changes; its click listener was
        // already set in the loop.
        gameRow = (ItemSideMenu) findViewById(R.id.menu_game);
        codeRow = (ItemSideMenu) findViewById(R.id.menu_code);
        codeRow.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(drawer);
                new FillCodeDialog(MainActivity.this).show();
            }
        });
        // The up button opens and closes the drawer through onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        registerReceiver(submitCodeReceiver, new IntentFilter("com.fenratra.ixu.constant.ACTION_SUBMIT_CODE_SUCCESS"));

        // Must run after coinText and codeRow are found, since updateCoins writes to both. The
        // home screen shows before the network request starts.
        updateCoins();
        showScreen(0);
        refreshGameInfo();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(submitCodeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer and consumes the event; other items go to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawer)) {
                drawerLayout.closeDrawer(drawer);
            } else {
                drawerLayout.openDrawer(drawer);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Screen numbers follow SCREEN_ROWS. 0, 8 and any unlisted number show HomeFragment, but
     * currentScreen still takes the number passed; for example, 8 gives HomeFragment with
     * currentScreen 8.
     */
    final void showScreen(int screen) {
        Fragment fragment;
        switch (screen) {
            case 1:
                fragment = new ExchangeFragment();
                break;
            case 2:
                fragment = new HistoryListFragment();
                break;
            case 3:
                fragment = new GameFragment();
                break;
            case 4:
                fragment = new EventFragment();
                break;
            case 5:
                fragment = new AlertFragment();
                break;
            case 6:
                fragment = new TopUserFragment();
                break;
            case 7:
                fragment = new SupportFragment();
                break;
            case 9:
            case 10:
                // About and policy are one page: SCREEN_TYPE 0 is about, 1 policy.
                fragment = new AboutFragment();
                Bundle arguments = new Bundle();
                arguments.putInt("SCREEN_TYPE", screen - 9);
                fragment.setArguments(arguments);
                break;
            default:
                fragment = new HomeFragment();
        }
        // Set before the fragment transaction, so an answer for the old screen that arrives
        // afterwards fails its currentScreen check.
        currentScreen = screen;
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        // Also runs at startup; closing an already closed drawer changes nothing.
        drawerLayout.closeDrawer(drawer);
    }

    /**
     * Shows the stored profile's coins in the menu's header; the invite-code row shows only while
     * the profile hasn't got a share code.
     */
    public void updateCoins() {
        // With no stored profile, the header and the code row keep their current state.
        UserProfile user = UserPrefs.getUser(this);
        if (user != null) {
            coinText.setText(AppUtils.formatNumber(user.getGold()));
            codeRow.setVisibility(user.isGotShareCode() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Loads the home data: the user's gold, the events of the day and the game of the day. The
     * game row shows once the game info has come and the server shows the game.
     */
    public void refreshGameInfo() {
        // The answer is handled without any screen check, since it touches only the activity's own
        // views and fields.
        RemoteServicesProvider.obtainServices(false).getHomeScreenApp(version, RequestEncryptor.userIdData(this),
                new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        String content = new Gson().toJson(o);
                        try {
                            if (ResponseParser.isSuccess(content)) {
                                eventData = ResponseParser.parseHome(
                                        UrlSafeCrypto.decryptUrlSafe(ResponseParser.parseData(content)));
                                // A new GameInfo is built on every success, so a GameInfo obtained
                                // earlier keeps the previous values.
                                gameInfo = new GameInfo();
                                gameInfo.setId(eventData.getGameId());
                                gameInfo.setStatus(eventData.getTodayPlayGame());
                                gameInfo.setRewardCoin(eventData.getGameGold());
                                gameRow.setVisibility(eventData.isGameVisible() ? View.VISIBLE : View.GONE);

                                // Server gold replaces the stored gold only when a profile is
                                // already stored; none is created here.
                                UserProfile user = UserPrefs.getUser(MainActivity.this);
                                if (user != null) {
                                    user.setGold(eventData.getGold());
                                    UserPrefs.saveUser(MainActivity.this, user);
                                }
                                updateCoins();
                            }
                        } catch (Exception e) {
                            // Any exception skips the rest of the update; the header keeps its
                            // last value.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    public Campaign getEventData() {
        return eventData;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }
}
