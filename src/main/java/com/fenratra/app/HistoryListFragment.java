/*
 * Shows a paged history list of app entries fetched from a remote service, with pull-to-refresh, a
 * tap-to-load-more footer and a full-screen loading and error layout. onCreateView runs initData,
 * which resets paging to page 0 of 1, then initViews, which wires the list, refresh and footer and
 * makes the first requestPage call. requestPage advances the shared page counter before sending.
 * Its callback either passes the decrypted payload to handleResponse, which replaces page and
 * pageCount with the server's values, or steps page back by one. The loading flag keeps at most
 * one request in flight, and the check page < pageCount gates every further load.
 */
package com.fenratra.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratra.ixu.adapter.HistoryAdapter;
import com.fenratra.ixu.component.LoadingLayout;
import com.fenratra.ixu.dialog2.AlertDialogs;
import com.fenratra.ixu.listener.ClickListener;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.AppInfo;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.DateFormats;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.ToastHelper;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HistoryListFragment extends Fragment {
	protected String version;
	protected String userIdData;
	protected LoadingLayout loadingLayout;
	MainActivity mainActivity;
	protected UserProfile userInfo;
	private ListView listView;
	SwipeRefreshLayout swipeRefresh;
	private List<AppInfo> items;
	HistoryAdapter adapter;
	protected View footerView;
	private TextView loadMoreText;
	LinearLayout footerLoading;
	/**
	 * page holds the last page requested or loaded, and pageCount holds the server's total. Every
	 * reset sets them to 0 and 1, so the page >= pageCount guard in requestPage lets exactly one
	 * first-page request through.
	 */
	int page = 1;
	int pageCount = 1;
	/**
	 * Set when a request goes out and cleared in every callback branch. requestPage returns at
	 * once while it is set, so swipe, retry and footer taps cannot overlap.
	 */
	boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View view = inflater.inflate(R.layout.fragment_list, container, false);
		// mainActivity must be set before initData, which reads it for userIdData.
		mainActivity = (MainActivity) getActivity();
		initData();
		initViews(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void initData() {
		userInfo = UserPrefs.getUser(getActivity());
		try {
			version = AppUtils.getVersion(getActivity());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, a fixed version string is sent instead, so requests can
			// still be built.
			version = "1.0.1";
		}
		userIdData = RequestEncryptor.userIdData(mainActivity);
		page = 0;
		pageCount = 1;
	}

	protected void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.myListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
									final int position, long id) {
				// ListView counts the added footer as a row after the adapter's items, so a tap at
				// position getCount() lands on the footer and is ignored here.
				if (position >= adapter.getCount())
					return;
				// log_install entries prompt to open the app if it is still installed and
				// otherwise show the uninstall message. log_game entries show their date, and any
				// other type gets the share message.
				if (adapter.getItems().get(position).getAppId().equals("log_install")){
					if (AppUtils.isPackageInstalled(adapter.getItems().get(position).getPackageName(),mainActivity))
						promptOpenApp(adapter.getItems().get(position));
					else
						showAlert(getString(R.string.msg_finish_and_uninstall));
				}else{
					// The stored date is multiplied by 1000L, so the product is computed as a long
					// before it is formatted.
					if (adapter.getItems().get(position).getAppId().equals("log_game"))
						showAlert(getString(R.string.msg_play_game_finish) + DateFormats.formatDate(adapter.getItems().get(position).getDate()*1000L));
					else
						showAlert(getString(R.string.msg_share_app));
				}
			}
		});

		items = new ArrayList<>();
		adapter = new HistoryAdapter(mainActivity, items);
		listView.setAdapter(adapter);

		swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh resets paging and passes true, so requestPage uses the swipe
				// spinner instead of the full-screen loader.
				page = 0;
				pageCount = 1;
				requestPage(true);
			}
		});
		initFooter();
		initLoadingLayout(view);
		requestPage(false);
	}

	protected void initLoadingLayout(View view) {
		loadingLayout = (LoadingLayout) view.findViewById(R.id.ll_loading);
		loadingLayout.setOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the loading layout retries from the first page with the full-screen
				// loader. Network failures make it clickable, while empty or unreadable results
				// make it unclickable.
				page = 0;
				pageCount = 1;
				requestPage(false);
			}
		});
	}

	private void promptOpenApp(final AppInfo appInfo) {
		// Only entries not yet passed get the open prompt; for passed entries the tap does
		// nothing.
		if (!appInfo.isPassed()) {
			String message = getString(R.string.msg_finish_and_open);
			AlertDialogs.showConfirm(mainActivity, message, appInfo.getTitle(), getString(R.string.run_app), getString(R.string.cancel), new ClickListener() {
				@Override
				public void onClick() {
					AppUtils.launchApp(mainActivity, appInfo.getPackageName());
				}
			}, new ClickListener() {
				@Override
				public void onClick() {

				}
			}, true);
		}
	}

	protected void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.setLoading(true);
	}

	protected void hideLoading() {
		loadingLayout.setVisibility(View.GONE);
	}

	protected void showMessage(String msg) {
		loadingLayout.setVisibility(View.VISIBLE);
		loadingLayout.setLoadingWithError(msg, false);
	}

	public void handleResponse(String jDataResponse)
			throws JSONException {
		if (jDataResponse != null) {
			// The server's current page and total overwrite the local counters. Example: after the
			// first request page is 1, and a reply with total 3 and current 1 sets pageCount to 3
			// and attaches the footer for page 2.
			pageCount = ResponseParser.getTotalPage(jDataResponse);
			page = ResponseParser.getCurrentPage(jDataResponse);
			List<AppInfo> list = ResponseParser
					.parseAppHistory(jDataResponse);
			if (list != null && list.size() > 0) {
				// Page 1 means a fresh load or refresh, so old rows are cleared before the new
				// ones are added. Later pages append and hide the footer spinner.
				if (page == 1) {
					adapter.removeAll();
				} else {
					footerLoading.setVisibility(LinearLayout.INVISIBLE);
				}

				adapter.addItems(list);
			} else {
				if (page == 1) {
					showMessage(getString(R.string.msg_list_null));
					loadingLayout.setClickable(false);
				} else {
					ToastHelper
							.getInstance(mainActivity)
							.showToast(
									getString(R.string.msg_unsuccess_try_again));
				}
			}
			// The footer is removed before it is re-added, so it is never attached twice. It stays
			// only while more pages remain.
			if (page < pageCount) {
				removeFooter();
				listView.addFooterView(footerView);
				footerLoading.setVisibility(LinearLayout.GONE);

			} else {
				removeFooter();
			}

		} else {
			if (page == 1) {
				showMessage(getString(R.string.msg_list_null));
			} else {

				ToastHelper
						.getInstance(mainActivity)
						.showToast(
								getString(R.string.msg_unsuccess_try_again));
			}
		}

	}

	/**
	 * A true argument means pull-to-refresh: on the first page it shows the swipe spinner and
	 * hides the loader. A false argument shows the loader for the first page, or the footer
	 * spinner for later pages.
	 */
	final void requestPage(final boolean isHideRefreshView) {
		if (loading)
			return;
		if (page >= pageCount)
			return;
		loading = true;
		if(page==0){
			if (!isHideRefreshView) {
				showLoading();
				swipeRefresh.setRefreshing(false);
			} else {
				swipeRefresh.setRefreshing(true);
				hideLoading();
			}
		}else{
			if (!isHideRefreshView) {
				footerLoading.setVisibility(LinearLayout.VISIBLE);
			}
		}
		// page is advanced before the request, so the callback and handlers see the page just
		// asked for. Every failure path subtracts one again, so the next attempt asks for the same
		// page.
		page++;
		String param = RequestEncryptor.pagingData(userInfo.getUserId(), page);
		RemoteServicesProvider.obtainServices(false).getHistoryPaging(version, param, new Callback<Object>() {
			@Override
			public void success(Object result, Response response) {
				// responses are only handled while the activity is in state 2
				if (mainActivity.currentScreen != 2) {
					// The rollback and flag reset still happen here, so a later request can retry
					// this page.
					page -= 1;
					loading = false;
					return;
				}
				loading = false;
				// The callback is typed Object, so Gson re-serialises the body into a JSON string
				// for ResponseParser. Its data field is then decrypted before use.
				String jsonRes = new Gson().toJson(result);
				hideLoading();
				swipeRefresh.setRefreshing(false);
				try {
					boolean isSuccess = ResponseParser.isSuccess(jsonRes);
					String jDataResponse = UrlSafeCrypto.decryptUrlSafe(ResponseParser.parseData(jsonRes));
					Logger.logDebug("Fuck", jDataResponse);
					if(isSuccess){
						handleResponse(jDataResponse);
					}else{
						// A non-success reply on the first page shows the empty-list message and
						// makes the layout unclickable. On later pages only a toast appears and
						// the footer spinner is hidden.
						if (page == 1) {
							showMessage(getString(R.string.msg_list_null));
							loadingLayout.setClickable(false);
						} else {
							ToastHelper
									.getInstance(mainActivity)
									.showToast(
											getString(R.string.msg_unsuccess_try_again));
							footerLoading
									.setVisibility(LinearLayout.INVISIBLE);

						}
						page -= 1;
					}
				} catch (JSONException e) {
					page -= 1;
					e.printStackTrace();showMessage(getString(R.string.msg_list_null));
					loadingLayout.setClickable(false);
				} catch (Exception e) {
					page -= 1;
					e.printStackTrace();showMessage(getString(R.string.msg_list_null));
					loadingLayout.setClickable(false);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (mainActivity.currentScreen != 2) {
					page -= 1;
					loading = false;
					return;
				}
				// A network error makes the loading layout clickable, so a tap retries from page
				// 0.
				page -= 1;
				loading = false;
				hideLoading();
				swipeRefresh.setRefreshing(false);
				showMessage(getString(R.string.msg_network_is_unavailable));
				loadingLayout.setClickable(true);
			}
		});
	}

	protected void initFooter() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated with no parent; handleResponse attaches and detaches it as pages
		// remain.
		footerView = inflater.inflate(R.layout.loading_footer, null, false);
		loadMoreText = (TextView) footerView
				.findViewById(R.id.myTextViewLoadMore);
		loadMoreText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Load more runs only when rows exist, pages remain and no request is in flight.
				// requestPage checks the last two conditions itself as well.
				if (adapter != null && adapter.getCount() > 0
						&& page < pageCount && !loading) {
					requestPage(false);
				}
			}
		});
		footerLoading = (LinearLayout) footerView
				.findViewById(R.id.myLayoutLoading);
	}

	private void removeFooter() {
		try {
			// Removal is skipped when the list holds no footers. Both exceptions are swallowed, so
			// footer removal never interrupts the response handling that calls it.
			if (listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
		} catch (NullPointerException ignored) {
		} catch (ClassCastException e) {

		}
	}

	protected void showAlert(String message) {
		// Shows an informational dialog whose single button has an empty listener.
		AlertDialogs.showMessage(mainActivity, message, getString(R.string.alert), getString(R.string.cancel), new ClickListener() {
			@Override
			public void onClick() {

			}
		});
	}

	@Override
	public void onDestroy() {
		// Always call the superclass
		super.onDestroy();
	}
}
