/*
 * Runs the exchange screen as a two-page pager: page 0 lists operator cards and page 1 the user's
 * exchange history. Each page loads through ListCallback, which is keyed by page number and fills
 * the matching list. The view arrays are indexed the same way. Exchanging a card shows a loading
 * dialog and posts an encrypted request. On success it stores the new gold, updates the coin
 * displays and reloads the history. Every answer is ignored unless MainActivity.currentScreen is
 * still 1, so answers that arrive after the user leaves change nothing.
 */
package com.fenratra.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.fenratra.ixu.adapter.CardAdapter;
import com.fenratra.ixu.adapter.HistoryCardAdapter;
import com.fenratra.ixu.component.LoadingLayout;
import com.fenratra.ixu.component.MyTextView;
import com.fenratra.ixu.dialog2.AlertDialogs;
import com.fenratra.ixu.dialog2.LoadingDialog;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.AdInfo;
import com.fenrovex.fuckinglib.model.Feedback;
import com.fenrovex.fuckinglib.model.Offer;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.ToastHelper;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Phone-card exchange: page 0 lists the operator cards, page 1 the user's exchange history.
 * Answers apply only while the exchange screen (1) shows.
 */
public class ExchangeFragment extends Fragment {
    /**
     * Read once when the view is built; a successful exchange writes the new gold into it and
     * saves it back to UserPrefs.
     */
    UserProfile userInfo;
    /**
     * Written on every successful exchange, so it must be set before exchangeCard can succeed.
     */
    MyTextView coinText;
    int currentPage;
    /**
     * These three arrays use the page number as index: 0 is the cards, 1 the history. startLoading
     * and showLayoutMessage read loadingLayouts[index] directly, so both entries must be set
     * before the first load.
     */
    ListView[] listViews = new ListView[2];
    SwipeRefreshLayout[] swipeLayouts = new SwipeRefreshLayout[2];
    LoadingLayout[] loadingLayouts = new LoadingLayout[2];
    /**
     * Replaced by each successful page-0 answer, even when the parsed list is empty or null.
     */
    List<AdInfo> exchangeCards;
    /**
     * Same as exchangeCards, for page 1.
     */
    List<Offer> historyCards;
    CardAdapter cardAdapter;
    HistoryCardAdapter historyAdapter;

    private ExchangePagerAdapter pagerAdapter;
    private MainActivity activity;
    /**
     * App version sent with every request of this screen.
     */
    private String version;
    /**
     * Encrypted user id, computed once here and reused by both list loads.
     */
    private String userIdData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        activity = (MainActivity) getActivity();
        userInfo = UserPrefs.getUser(activity);
        try {
            version = AppUtils.getVersion(activity);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, requests still carry a version, this fixed one.
            version = "1.0.1";
        }
        userIdData = RequestEncryptor.userIdData(activity);

        pagerAdapter = new ExchangePagerAdapter(this);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.myViewPage);
        viewPager.setAdapter(pagerAdapter);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.bg_actionbar));
        return view;
    }

    /**
     * Starts a page-0 load; isPullToRefresh decides between the swipe spinner and the full loading
     * layout. ListCallback(0) handles the answer.
     */
    final void loadExchangeCards(boolean isPullToRefresh) {
        startLoading(0, isPullToRefresh);
        RemoteServicesProvider.obtainServices(false).getListCardInfor(version, userIdData, new ListCallback(0));
    }

    /**
     * Same flow for page 1, the exchange history.
     */
    final void loadHistoryCards(boolean isPullToRefresh) {
        startLoading(1, isPullToRefresh);
        RemoteServicesProvider.obtainServices(false).cardExchangeHistory(version, userIdData, new ListCallback(1));
    }

    /**
     * A pull-to-refresh shows the swipe spinner instead of the full loading layout; a normal load
     * does the reverse.
     */
    private void startLoading(int index, boolean isPullToRefresh) {
        pagerAdapter.setPageRefreshing(index, isPullToRefresh);
        loadingLayouts[index].setVisibility(isPullToRefresh ? View.GONE : View.VISIBLE);
        loadingLayouts[index].setLoading(true);
    }

    /**
     * Used for both empty and failed answers. It stops the swipe spinner and puts the loading
     * layout back over the list with the message.
     */
    private void showLayoutMessage(int index, String message) {
        pagerAdapter.setPageRefreshing(index, false);
        loadingLayouts[index].setVisibility(View.VISIBLE);
        loadingLayouts[index].setLoadingWithError(message, false);
    }

    /** Fills the list of one page: 0 the operator cards, 1 the exchange history. */
    private class ListCallback implements Callback<Object> {
        private final int index;

        ListCallback(int index) {
            this.index = index;
        }

        /**
         * A late answer after the user switched screens is dropped before it touches this page.
         */
        @Override
        public void success(Object o, Response response) {
            if (activity.currentScreen != 1) {
                return;
            }
            // The callback's type is Object, so the body is turned back into JSON text for
            // ResponseParser.
            String content = new Gson().toJson(o);
            try {
                // Only a success envelope is decrypted; any other status falls through to the
                // empty-list message.
                if (ResponseParser.isSuccess(content)) {
                    String data = UrlSafeCrypto.decryptUrlSafe(ResponseParser.parseData(content));
                    List<?> items;
                    if (index == 0) {
                        // The chained assignment keeps the list in the field for the adapters and
                        // in items for the size check.
                        items = exchangeCards = ResponseParser.parseOperatorCards(data);
                    } else {
                        items = historyCards = ResponseParser.parseDataCards(data);
                    }
                    // The list shows only with at least one item; null or empty ends in the
                    // empty-list message.
                    if (items != null && items.size() > 0) {
                        pagerAdapter.setPageRefreshing(index, false);
                        loadingLayouts[index].setVisibility(View.GONE);
                        pagerAdapter.setupListAdapter(index);
                        return;
                    }
                }
            } catch (Exception e) {
                // A parse or decrypt error also shows the empty-list message, not the network one.
                e.printStackTrace();
            }
            showLayoutMessage(index, getString(R.string.msg_list_null));
        }

        @Override
        public void failure(RetrofitError error) {
            // Network failures show a message only while the exchange screen is still up.
            if (activity.currentScreen == 1) {
                showLayoutMessage(index, getString(R.string.msg_network_is_unavailable));
            }
        }
    }

    /**
     * Exchange flow: a loading dialog, an encrypted request built from the card id and user id,
     * then one answer. The answer ends either in a dialog with the server's message or in a toast.
     */
    final void exchangeCard(AdInfo card) {
        LoadingDialog.show(activity, getString(R.string.msg_connecting));
        String data = RequestEncryptor.cardExchangeData(card.getCardId(), userInfo.getUserId());
        RemoteServicesProvider.obtainServices(false).cardExchange(version, data, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The dialog is cancelled before the screen check, so it never stays open after a
                // late answer.
                LoadingDialog.cancel();
                if (activity.currentScreen != 1) {
                    return;
                }
                String content = new Gson().toJson(o);
                try {
                    // The result is parsed before the envelope is checked. If there is no
                    // decryptable data, the exception path shows the retry toast instead of a
                    // message.
                    Feedback result = ResponseParser.parseCardApproval(
                            UrlSafeCrypto.decryptUrlSafe(ResponseParser.parseData(content)));
                    // The exchange counts only when the envelope is a success and the result's
                    // status is 1.
                    if (ResponseParser.isSuccess(content) && result.getStatus() == 1) {
                        // The stored profile is saved first, so activity.updateCoins, which
                        // rereads UserPrefs, shows the new gold too.
                        userInfo.setGold(result.getGold());
                        UserPrefs.saveUser(activity, userInfo);
                        coinText.setText(AppUtils.formatNumber(userInfo.getGold()));
                        cardAdapter.refreshBalance();
                        activity.updateCoins();
                        String message = result.getMessage();
                        // With approval 1 the card number and serial are appended to the server's
                        // message; otherwise only the message is shown.
                        if (result.getApproval() == 1) {
                            message += "\n" + cardDetail(result.getCardNumber(), result.getSerialNumber());
                        }
                        showMessage(message);
                        // Reloads page 1 with the full loading layout so the new exchange appears
                        // in the history.
                        loadHistoryCards(false);
                    } else {
                        showMessage(result.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(activity).showToast(getString(R.string.msg_unsuccess_try_again));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                LoadingDialog.cancel();
                if (activity.currentScreen == 1) {
                    ToastHelper.getInstance(activity).showToast(getString(R.string.connection_lost));
                }
            }
        });
    }

    /**
     * Joins the labels and values with no separator. For example, card "123" and serial "456" give
     * the card label, then 123, a line break, the serial label, then 456. Any spacing must come
     * from the label strings.
     */
    private String cardDetail(String cardNumber, String serial) {
        return getString(R.string.card) + cardNumber + "\n" + getString(R.string.serial) + serial;
    }

    /**
     * Status 1 shows the card number and serial; every other status shows the waiting-for-approval
     * text.
     */
    final void showHistoryDetail(Offer offer) {
        if (offer.getStatus() == 1) {
            showMessage(cardDetail(offer.getCardNumber(), offer.getSerialNumber()));
        } else {
            showMessage(getString(R.string.waitting_approval));
        }
    }

    /**
     * Differs from showMessage only in the button label, cancel instead of ok.
     */
    final void showAlert(String message) {
        AlertDialogs.showMessage(activity, message, getString(R.string.alert), getString(R.string.cancel), null);
    }

    final void showMessage(String message) {
        AlertDialogs.showMessage(activity, message, getString(R.string.alert), getString(R.string.ok), null);
    }
}
