/*
 * Shows a two-tab home screen: tab 0 holds a campaign list and tab 1 a list from the earn-more
 * request, both loaded through the remote services with the version and encoded user id that
 * loadAppInfo sets. Each response goes through Gson, a success check in ResponseParser, decryption
 * with UrlSafeCrypto and then handleListResponse, which stores the list in campaigns or
 * earningApps and asks the pager adapter to fill that page. A click on a campaign runs onAppClick,
 * which picks a dialog or a server request from whether the package is installed, its local
 * ProductDao record and its status. Loading layouts, refresh layouts and list views sit in
 * two-slot arrays indexed by tab. An install broadcast refreshes the coin count and reloads tab 0.
 */
package com.fenratra.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.fenratra.ixu.adapter.EarnMoreAdapter;
import com.fenratra.ixu.adapter.ProductAdapter;
import com.fenratra.ixu.component.LoadingLayout;
import com.fenratra.ixu.dialog.AnswerDialog;
import com.fenratra.ixu.dialog.ConditionDialog;
import com.fenratra.ixu.dialog.ShareDialog;
import com.fenratra.ixu.dialog2.AlertDialogs;
import com.fenratra.ixu.dialog2.LoadingDialog;
import com.fenratra.ixu.listener.ClickListener;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.AppSummary;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.model.Result;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.model.Withdrawal;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.RequestParams;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.store.ProductDao;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.ToastHelper;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeFragment extends Fragment {
    private PagerSlidingTabStrip tabStrip;
    /**
     * Replaced on each tab-0 response, then pruned by removeInstalledApps and ordered by sort
     * before the pager adapter shows it.
     */
    List<ProductItem> campaigns;
    /**
     * Replaced on each tab-1 response, even when the parsed list is empty or null.
     */
    List<AppSummary> earningApps;
    /**
     * Index 0 is the campaign tab and 1 the earning-apps tab; initViews only allocates the array,
     * so each slot must be filled before showLoading, hideLoading or showLayoutMessage use it, or
     * they throw a NullPointerException.
     */
    protected LoadingLayout[] loadingLayouts;
    /**
     * Set once in loadAppInfo and sent with every list and install request.
     */
    protected String version, userIdData;
    /**
     * Read from UserPrefs when the view is created; checkInstallDays reads its current time, and
     * logInstallDayApp updates its gold and saves it back.
     */
    protected UserProfile account;


    ConditionDialog openAppDialog;
    ShareDialog infoDialog;
    private AnswerDialog runAppDialog;

    MainActivity activity;

    /**
     * Indexed by tab like loadingLayouts and only allocated in initViews.
     */
    ListView[] listViews;
    SwipeRefreshLayout[] refreshLayouts;
    ProductAdapter appAdapter;
    HomePagerAdapter pagerAdapter;
    EarnMoreAdapter moreAdapter;
    ViewPager viewPager;
    protected ProductDao appStore;
    int pageIndex = 0;

    /**
     * Each install broadcast refreshes the coin count and reloads tab 0 as a pull-to-refresh, so
     * the full-page loading layout stays hidden while the swipe spinner runs.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context pContext, Intent pIntent) {
            activity.updateCoins();
            loadCampaigns(true);
        }
    };

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        activity = (MainActivity) getActivity();
        // Runs, together with initViews, before the receiver is registered, so a broadcast that
        // calls loadCampaigns already finds version, userIdData and pagerAdapter set.
        loadAppInfo();
        initViews(view);
        activity.registerReceiver(installReceiver, new IntentFilter("com.fenratra.ixu.constant.ACTION_INSTALL_SUCCESS"));
        return view;
    }

    private void loadAppInfo() {
        appStore = ProductDao.getInstance(activity);
        account = UserPrefs.getUser(getActivity());
        try {
            version = AppUtils.getVersion(getActivity());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.1";
        }
        userIdData = RequestEncryptor.userIdData(activity);
    }

    protected void initViews(View view) {
        // Two slots each, one per tab, matching the indexes 0 and 1 that the loading and response
        // methods use.
        listViews = new ListView[2];
        loadingLayouts = new LoadingLayout[2];
        refreshLayouts = new SwipeRefreshLayout[2];

        pagerAdapter = new HomePagerAdapter(this);
        viewPager = (ViewPager) view.findViewById(R.id.myViewPage);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // The tab strip follows the pager, so the setCurrentItem calls in the load methods also
        // move the indicator.
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorColor(getResources().getColor(R.color.bg_actionbar));
        // The dialogs are built once and reused; onAppClick and checkInstall bind a product to
        // them before each show.
        openAppDialog = new ConditionDialog(activity);
        runAppDialog = new AnswerDialog(activity);
        infoDialog = new ShareDialog(activity);
    }

    /**
     * Used for first loads; a pull-to-refresh hides this panel and relies on the swipe spinner
     * instead.
     */
    protected void showLoading(int index) {
        loadingLayouts[index].setVisibility(View.VISIBLE);
        loadingLayouts[index].setLoading(true);
    }

    protected void hideLoading(int index) {
        loadingLayouts[index].setVisibility(View.GONE);
    }

    /**
     * Shows the message in the loading panel in place of that tab's list.
     */
    protected void showLayoutMessage(int index, String message) {
        loadingLayouts[index].setVisibility(View.VISIBLE);
        loadingLayouts[index].setLoadingWithError(message, false);
    }

    /**
     * Orders by ascending status, so for example statuses 3, 0, 2 become 0, 2, 3; Collections.sort
     * is stable, so items with equal status keep the server's order. A null or empty list is left
     * alone.
     */
    private void sort() {
        if (campaigns != null && campaigns.size() > 0) {
            Collections.sort(campaigns, new Comparator<ProductItem>() {
                @Override
                public int compare(ProductItem lhs, ProductItem rhs) {
                    return compareStatus(lhs, rhs);
                }

                public int compareStatus(ProductItem lhs, ProductItem rhs) {
                    return Integer.valueOf(lhs.getStatus()).compareTo(rhs.getStatus());
                }
            });
        }
    }

    /**
     * Decides what a click on row position does. Installed with a local record, the stored status
     * picks the path: 0 checks run time, 2 checks install days, 3 shows the waiting message, and
     * any other status does nothing. Installed without a record, the adapter item's status
     * decides. Not installed, status 2 or 3 shows a message and any other status asks the server
     * through checkInstall.
     */
    final void onAppClick(final int position) {
        if (AppUtils.isPackageInstalled(appAdapter.getProducts().get(position).getPackageName(), activity)) {
            ProductItem product = appStore.findByPackage(appAdapter.getProducts().get(position).getPackageName());
            if (product != null) {
                if (product.getStatus() == 0) {
                    try {
                        // Milliseconds since the package was last modified, converted to minutes:
                        // 7,200,000 ms gives 120.
                        long minutesSinceInstall =
                                (new Date().getTime() - AppUtils.getAppLastModified(activity, product.getPackageName()))
                                        / (60 * 1000);
                        // The product is finished when either the minutes since install or its
                        // stored curTime in minutes reaches the required time; with a required 3
                        // and 5 minutes elapsed it finishes. The flag is saved so later clicks see
                        // it.
                        if (minutesSinceInstall >= product.getTime()
                                || product.getCurTime() / (60 * 1000) >= product.getTime()) {
                            product.setFinished(true);
                            appStore.saveProduct(product);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A finished product gets the run dialog for the adapter's item; otherwise the
                    // user is asked to open the app first.
                    if (product.isFinished()) {
                        runAppDialog.bindApp(appAdapter.getProducts().get(position));
                        runAppDialog.show();
                    } else {
                        showOpenAppDialog(position);
                    }
                } else if (product.getStatus() == 2) {
                    checkInstallDays(product);
                } else if (product.getStatus() == 3) {
                    showAlert(getString(R.string.msg_install_waiting_approval));
                }
            } else {
                // Without a local record the adapter item's status decides, and status 0 or any
                // status besides 2 and 3 is refused with a message.
                if (appAdapter.getProducts().get(position).getStatus() == 2) {
                    checkInstallDays(appAdapter.getProducts().get(position));

                } else if (appAdapter.getProducts().get(position).getStatus() == 3) {
                    showAlert(getString(R.string.msg_install_waiting_approval));
                } else {
                    showAlert(getString(R.string.msg_app_not_permission));
                }
            }

        } else {
            if (appAdapter.getProducts().get(position).getStatus() == 2) {
                showAlert(getString(R.string.msg_uninstall_app));
            } else if (appAdapter.getProducts().get(position).getStatus() == 3) {
                showAlert(getString(R.string.msg_install_waiting_approval));
            } else {
                try {
                    // Exceptions thrown while building or sending the request are only printed.
                    checkInstall(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The elapsed value is divided by 86,400, so the account time and install date are treated as
     * seconds; 259,200 seconds apart gives 3 days, which meets a product needing 3 and opens the
     * coin dialog. Integer division rounds down, so 2.9 days counts as 2 and shows the wait
     * dialog.
     */
    private void checkInstallDays(ProductItem product) {
        long installedDate = product.getInstalledDate();
        long countDate = (account.getCurrentTime() - installedDate);
        long days = (countDate / (60 * 60 * 24));
        if (days >= product.getDays()) {
            showGetCoinsDialog(product);
        } else {
            showInstallDayDialog(product);
        }
    }

    /**
     * Loads tab 0. A first load shows the full-page spinner and stops the swipe spinner; a
     * pull-to-refresh does the reverse, so only one indicator shows.
     */
    final void loadCampaigns(final boolean isPullToRefresh) {
        if (!isPullToRefresh) {
            showLoading(0);
            pagerAdapter.setPageRefreshing(0, false);
        } else {
            pagerAdapter.setPageRefreshing(0, true);
            hideLoading(0);
        }
        RemoteServicesProvider.obtainServices(false).getListCampaign(version,
                userIdData, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        // Results apply only while activity.currentScreen is 0. Otherwise the response is
                        // dropped and the loading state is left untouched.
                        if (activity.currentScreen == 0) {
                            String content = new Gson().toJson(o);
                            hideLoading(0);
                            pagerAdapter.setPageRefreshing(0, false);
                            try {
                                if (ResponseParser.isSuccess(content)) {
                                    String result = UrlSafeCrypto.decryptUrlSafe(ResponseParser.parseData(content));
                                    handleListResponse(0, result);
                                } else {
                                    // A failed status shows the empty message, switches the pager
                                    // to tab 1 and makes the panel unclickable.
                                    showLayoutMessage(0, getString(R.string.msg_apps_null));
                                    viewPager.setCurrentItem(1);
                                    loadingLayouts[0].setClickable(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showLayoutMessage(0, getString(R.string.msg_apps_null));
                            } catch (Exception e) {
                                e.printStackTrace();
                                showLayoutMessage(0, getString(R.string.msg_apps_null));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network failures stop both indicators and show the offline message,
                        // again only while currentScreen is 0.
                        if (activity.currentScreen == 0) {
                            hideLoading(0);
                            pagerAdapter.setPageRefreshing(0, false);
                            showLayoutMessage(0, getString(R.string.msg_network_is_unavailable));
                        }
                    }
                });

    }

    /**
     * Same flow as loadCampaigns for tab 1, except that a failed status does not change the pager
     * page and the decrypted body is logged.
     */
    final void loadEarningApps(final boolean isPullToRefresh) {
        if (!isPullToRefresh) {
            showLoading(1);
            pagerAdapter.setPageRefreshing(1, false);
        } else {
            pagerAdapter.setPageRefreshing(1, true);
            hideLoading(1);
        }
        RemoteServicesProvider.obtainServices(false).getEarningMore(version, userIdData, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                if (activity.currentScreen == 0) {
                    String content = new Gson().toJson(o);
                    hideLoading(1);
                    pagerAdapter.setPageRefreshing(1, false);
                    try {
                        if (ResponseParser.isSuccess(content)) {
                            String result = UrlSafeCrypto.decryptUrlSafe(ResponseParser.parseData(content));
                            Logger.logDebug("list app", result);
                            handleListResponse(1, result);
                        } else {
                            showLayoutMessage(1, getString(R.string.msg_apps_null));
                            loadingLayouts[1].setClickable(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLayoutMessage(1, getString(R.string.msg_apps_null));
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLayoutMessage(1, getString(R.string.msg_apps_null));
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (activity.currentScreen == 0) {
                    hideLoading(1);
                    pagerAdapter.setPageRefreshing(1, false);
                    showLayoutMessage(1, getString(R.string.msg_network_is_unavailable));
                }
            }
        });
    }

    /**
     * Drops campaigns whose package is installed, has no local record and whose status is neither
     * 2 nor 3; installed items with a record, or with status 2 or 3, stay so onAppClick can handle
     * them. Matches are collected first and removed after the loop, since removing by index inside
     * it would skip the next item.
     */
    private void removeInstalledApps() {
        List<ProductItem> datas = new ArrayList<ProductItem>();
        if (campaigns != null && campaigns.size() > 0) {
            for (int index = 0; index < campaigns.size(); index++) {
                if (AppUtils.isPackageInstalled(campaigns.get(index)
                        .getPackageName(), activity)) {
                    if (appStore.findByPackage(campaigns.get(index)
                            .getPackageName()) == null) {
                        if (campaigns.get(index).getStatus() != 2
                                && campaigns.get(index).getStatus() != 3)
                            datas.add(campaigns.get(index));
                    }
                }
            }

            if (datas != null && datas.size() > 0) {
                campaigns.removeAll(datas);
            }
        }
    }

    /**
     * Type 0 fills campaigns and tab 0, type 1 fills earningApps and tab 1, and any other type is
     * ignored. A null string or empty parsed list shows the empty message and makes the panel
     * unclickable, and for tab 0 also moves the pager to tab 1. Parser JSON errors go to the
     * caller, whose catch shows the empty message.
     */
    public void handleListResponse(int type, String rs) throws JSONException {
        if (type == 0) {
            if (rs != null) {
                campaigns = ResponseParser.parseCampaignList(rs);
                if (campaigns != null && campaigns.size() > 0) {
                    // Filtering runs before sorting, and both before the adapter is loaded, so the
                    // page shows the pruned and ordered list.
                    removeInstalledApps();
                    sort();
                    pagerAdapter.loadAdapter(0);

                } else {
                    showLayoutMessage(0, getString(R.string.msg_apps_null));
                    loadingLayouts[0].setClickable(false);
                    viewPager.setCurrentItem(1);
                }
            } else {
                showLayoutMessage(0, getString(R.string.msg_apps_null));
                loadingLayouts[0].setClickable(false);
                viewPager.setCurrentItem(1);
            }
        } else if (type == 1) {
            if (rs != null) {
                earningApps = ResponseParser.parseAppList(rs);
                if (earningApps != null && earningApps.size() > 0) {
                    pagerAdapter.loadAdapter(1);
                } else {
                    showLayoutMessage(1, getString(R.string.msg_apps_null));
                    loadingLayouts[1].setClickable(false);
                }
            } else {
                showLayoutMessage(1, getString(R.string.msg_apps_null));
                loadingLayouts[1].setClickable(false);
            }

        }
    }

    /**
     * Nothing is shown when the adapter item is passed. The message joins three string resources
     * around the title and the required time in minutes; confirm launches the package and cancel
     * does nothing.
     */
    private void showOpenAppDialog(final int position) {
        if (!appAdapter.getProducts().get(position).isPassed()) {
            String dialogMessage = getString(R.string.msg_open_app_1) + " \""
                    + appAdapter.getProducts().get(position).getTitle() + "\" " + getString(R.string.msg_open_app_2)
                    + " " + appAdapter.getProducts().get(position).getTime() + " " + getString(R.string.minute)
                    + getString(R.string.msg_open_app_3);
            AlertDialogs.showConfirm(activity, dialogMessage, getString(R.string.msg_title_open_app),
                    getString(R.string.run_app), getString(R.string.cancel), new ClickListener() {
                        @Override
                        public void onClick() {
                            AppUtils.launchApp(activity, appAdapter.getProducts().get(position).getPackageName());
                        }
                    }, new ClickListener() {
                        @Override
                        public void onClick() {
                        }
                    }, true);
        }
    }

    /**
     * Asks the server whether this install is allowed. The payload carries the app id and the
     * current time in whole seconds, so 5,999 ms becomes 5, and is encrypted before sending while
     * a loading dialog covers the request.
     */
    private void checkInstall(final int position) throws Exception {
        LoadingDialog.show(activity, getString(R.string.msg_connecting));
        String dataTotal = RequestParams.appParams(appAdapter.getProducts().get(position).getAppId(),
                (int) (new Date().getTime() / (1000))).toString();
        dataTotal = UrlSafeCrypto.encryptUrlSafe(dataTotal);
        RemoteServicesProvider.obtainServices(false).checkInstall(version, dataTotal, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // All handling, cancelling the loading dialog included, runs only while
                // currentScreen is 0.
                if (activity.currentScreen == 0) {
                    LoadingDialog.cancel();
                    String content = new Gson().toJson(o);
                    Logger.logDebug("Fuck", content);
                    try {
                        // The body is decrypted before the status is checked, so an unreadable
                        // body ends in the catch with only a printed trace; a failed status shows
                        // nothing.
                        boolean responseStatus = ResponseParser.isSuccess(content);
                        String data = UrlSafeCrypto.decryptUrlSafe(ResponseParser.parseData(content));
                        Logger.logDebug("Des", data);
                        if (responseStatus) {
                            Result result = ResponseParser.parseInstallQuota(data);
                            // The install dialog opens only for result status 1 with remaining
                            // installs above zero; 0 remaining, or any other status, shows the
                            // server's message as a toast.
                            if (result.getStatus() == 1) {
                                if (result.getRemainInstall() > 0) {
                                    openAppDialog.bindApp(appAdapter.getProducts().get(position));
                                    openAppDialog.show();
                                } else {
                                    ToastHelper.getInstance(activity).showToast(result.getMessage());
                                }
                            } else {
                                ToastHelper.getInstance(activity).showToast(result.getMessage());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {
                if (activity.currentScreen == 0) {
                    LoadingDialog.cancel();
                    ToastHelper.getInstance(activity).showToast(getString(R.string.connection_lost));

                }
            }
        });
    }


    /**
     * Skipped for a passed product; the single button sends logInstallDayApp to report the install
     * to the server.
     */
    private void showGetCoinsDialog(final ProductItem product) {
        if (!product.isPassed()) {
            String dialogMessage = getString(R.string.msg_install_day_ok) + " " + product.getTitle();
            AlertDialogs.showMessage(activity, dialogMessage, getString(R.string.msg_title_open_app),
                    getString(R.string.get_coins), new ClickListener() {
                        @Override
                        public void onClick() {
                            logInstallDayApp(product);
                        }
                    });
        }
    }


    /**
     * Unlike the other requests, this callback is not gated on activity.currentScreen, so it always updates
     * the UI.
     */
    private void logInstallDayApp(final ProductItem product) {
        // Shown before the request and cancelled first in both callbacks.
        LoadingDialog.show(activity, getString(R.string.msg_connecting));
        String data = RequestEncryptor.logInstallData(activity, product.getAppId(), product.getInstallId());
        RemoteServicesProvider.obtainServices(false).logInstallDayApp(version, data, new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                LoadingDialog.cancel();
                String content = new Gson().toJson(o);
                Logger.logDebug("Fuck", content);
                try {
                    boolean responseStatus = ResponseParser.isSuccess(content);
                    // As in checkInstall, the body is decrypted and parsed before the status
                    // check, so a parse failure gives the retry toast whichever status came back.
                    String data = UrlSafeCrypto.decryptUrlSafe(ResponseParser.parseData(content));
                    Withdrawal withdrawal = ResponseParser.parseInstallResult(data);
                    Logger.logDebug("Des", data);
                    if (responseStatus) {
                        String dialogMessage = getString(R.string.msg_app_get_coin_success_part_1) + " "
                                + product.getGold() + " " + getString(R.string.msg_app_get_coin_success_part_2);
                        // On success, the gold is saved to the profile, and the product is marked
                        // status 1 and stored locally so later clicks no longer treat it as
                        // pending.
                        account.setGold(withdrawal.getGold());
                        UserPrefs.saveUser(activity, account);
                        product.setStatus(1);
                        appStore.saveProduct(product);
                        showMessageDialog(dialogMessage);
                    } else {
                        // On a failed status the parsed result's message is shown, and the account
                        // and product are left unchanged.
                        showMessageDialog(withdrawal.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(activity).showToast(getString(R.string.msg_unsuccess_try_again));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.getInstance(activity).showToast(getString(R.string.msg_unsuccess_try_again));
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Network failures only show a connection-lost toast; nothing is saved.
                LoadingDialog.cancel();
                ToastHelper.getInstance(activity).showToast(getString(R.string.connection_lost));

            }
        });
    }

    private void showInstallDayDialog(final ProductItem product) {
        // Nothing is shown for passed product. The confirm button only launches the app.
        if (!product.isPassed()) {
            String message = getString(R.string.msg_install_day_not_ok);
            AlertDialogs.showConfirm(activity, message, getString(R.string.msg_title_open_app),
                    getString(R.string.run_app), getString(R.string.cancel), new ClickListener() {
                        @Override
                        public void onClick() {
                            AppUtils.launchApp(activity, product.getPackageName());
                        }
                    }, new ClickListener() {
                        @Override
                        public void onClick() {

                        }
                    }, true);
        }
    }

    /**
     * A message dialog whose single cancel-labelled button does nothing; showMessageDialog is the
     * same with an ok label.
     */
    protected void showAlert(String message) {
        AlertDialogs.showMessage(activity, message, getString(R.string.alert), getString(R.string.cancel),
                new ClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
    }

    /**
     * Confirm opens the account page, cancel does nothing.
     */
    protected void showConfirm(String message) {
        AlertDialogs.showConfirm(activity, message, getString(R.string.alert), getString(R.string.ok),
                getString(R.string.cancel), new ClickListener() {
                    @Override
                    public void onClick() {
                        openAccountPage();
                    }
                }, new ClickListener() {
                    @Override
                    public void onClick() {

                    }
                }, true);
    }

    /**
     * A null account or an unlisted status does nothing. Status 0 picks the screen by SMS
     * count, with exactly 1 opening ActiveActivity, and status -1 shows the ban message.
     */
    final void openAccountPage() {
        if (account != null) {
            if (account.getStatus() == 0) {
                if (account.getSendSms() == 1) {
                    openActiveActivity();
                } else {
                    openGetCodeActivity();
                }
            } else if (account.getStatus() == -1) {
                showAlert(getString(R.string.msg_ban_account));

            }
        }

    }

    private void openGetCodeActivity() {
        startActivity(new Intent(activity, GetCodeActivity.class));
    }

    private void openActiveActivity() {
        Intent intent = new Intent(activity, ActiveActivity.class);
        startActivity(intent);
    }

    protected void showMessageDialog(String message) {
        AlertDialogs.showMessage(activity, message, getString(R.string.alert), getString(R.string.ok),
                new ClickListener() {
                    @Override
                    public void onClick() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the receiver is removed from the activity
        // here, not when the view is destroyed.
        activity.unregisterReceiver(installReceiver);
    }

    @Override
    public void onResume() {
        // Refreshes the coin count each time the fragment resumes, before the superclass resume
        // runs.
        activity.updateCoins();
        super.onResume();
    }

}
