/*
 * Builds the two pages of the host fragment's pager (a home list and an earn-more list) and stores
 * each page's views in the host's shared arrays, indexed by page position. instantiateItem
 * inflates a page, records its position in host.pageIndex and hands it to setupPage. setupPage
 * finds the list, swipe and loading views, attaches the tap, refresh and retry listeners, resets
 * the shared data lists, binds a fresh adapter and starts a load. The page count and titles come
 * from the two string resources built in the constructor.
 */
package com.fenratra.app;

import android.app.Service;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenratra.ixu.adapter.EarnMoreAdapter;
import com.fenratra.ixu.adapter.ProductAdapter;
import com.fenratra.ixu.component.LoadingLayout;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {
	final HomeFragment host;
	private LayoutInflater inflater = null;
	private final String[] tabTitles;

	public HomePagerAdapter(HomeFragment host) {
		this.host = host;
		// The array order sets the page order: index 0 is the home tab and index 1 is the
		// earn-more tab.
		this.tabTitles = new String[] { this.host.getString(R.string.home),
				this.host.getString(R.string.home_earn_more) };
	}

	@Override
	public int getCount() {
		return tabTitles.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The inflater is fetched again from the host's activity for each page, so the host must
		// be attached when the pager asks for a page.
		inflater = (LayoutInflater) host.getActivity().getSystemService(
				Service.LAYOUT_INFLATER_SERVICE);
		View viewLayout = null;
		// Position 0 gets the home layout; every other position gets the earn-more layout.
		if (position == 0)
			viewLayout = inflater.inflate(R.layout.fragment_list_home,
					container, false);
		else
			viewLayout = inflater.inflate(R.layout.fragment_list_earn_more,
					container, false);
		container.addView(viewLayout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// loadAdapter below reads pageIndex, so setting it here makes that call bind the adapter
		// for this same page.
		host.pageIndex = position;
		setupPage(viewLayout, position);
		return viewLayout;
	}

	private void setupPage(final View viewLayout, final int position) {
		// The host arrays are indexed by position, so each must have at least two slots.
		host.listViews[position] = (ListView) viewLayout
				.findViewById(R.id.myListView);
		host.listViews[position]
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int itemPosition, long id) {
						// The account is re-read on every tap, so a status change stored since the
						// page was built takes effect at once.
						host.account = UserPrefs.getUser(host.activity);
						if (position == 0) {
							// Only status 1 opens the tapped item; any other status shows the
							// not-active message instead.
							if ((host.account.getStatus() == 1)) {
								host.onAppClick(itemPosition);
							} else
								host.showConfirm(host
										.getString(R.string.msg_not_active));
						} else {
							// itemPosition indexes moreAdapter's list, so moreAdapter must be the
							// adapter attached to list 1.
							host.infoDialog.bindTask(host.moreAdapter.getItems()
									.get(itemPosition));
							host.infoDialog.show();
						}
					}
				});
		host.refreshLayouts[position] = (SwipeRefreshLayout) viewLayout
				.findViewById(R.id.swipe_container);
		host.refreshLayouts[position]
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {

						// position is captured from setupPage, so each page's swipe reloads only
						// its own list, passing true; the first load and the retry button pass
						// false.
						if (position == 0)
							host.loadCampaigns(true);
						else if (position == 1)
							host.loadEarningApps(true);

					}
				});
		setupLoadingLayout(position, viewLayout);
		// Both shared lists are replaced each time either page is created, then loadAdapter binds
		// the new empty list for this page before the load starts.
		host.campaigns = new ArrayList<>();
		host.earningApps = new ArrayList<>();

		loadAdapter(host.pageIndex);
		if (position == 0)
			host.loadCampaigns(false);
		else
			host.loadEarningApps(false);
	}

	protected void setupLoadingLayout(final int position,
			final View viewLayout) {
		host.loadingLayouts[position] = (LoadingLayout) viewLayout
				.findViewById(R.id.ll_loading);
		host.loadingLayouts[position].setOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position == 0)
					host.loadCampaigns(false);
				else if (position == 1)
					host.loadEarningApps(false);
			}
		});
	}

	/**
	 * Each call builds a new adapter over the host's current list and attaches it. A null list or
	 * a position other than 0 or 1 leaves the list view unchanged.
	 */
	public void loadAdapter(int position) {
		if (position == 0) {
			if (host.campaigns != null) {
				host.appAdapter = new ProductAdapter(host.getActivity(),
						host.campaigns);
				host.listViews[0].setAdapter(host.appAdapter);
			}

		} else if (position == 1) {
			if (host.earningApps != null) {
				host.moreAdapter = new EarnMoreAdapter(host.getActivity(),
						host.earningApps);
				host.listViews[1].setAdapter(host.moreAdapter);
			}

		}
	}

	public void setPageRefreshing(int index, boolean isRefresh) {
		// The null check covers a page that has not been instantiated yet.
		if (host.refreshLayouts[index] != null)
			host.refreshLayouts[index].setRefreshing(isRefresh);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Matching is by identity, and the cast requires each page layout's root to be a
		// RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// position must be 0 or 1, or the array index throws.
		return tabTitles[position];
	}
}
