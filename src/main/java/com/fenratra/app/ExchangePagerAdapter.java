/*
 * Runs a two-page pager inside ExchangeFragment: page 0 lists cards that can be bought with gold
 * and page 1 lists past exchanges. Each page built in instantiateItem goes to setupPage. setupPage
 * stores the page's list, swipe-refresh and loading views in the fragment's per-position arrays,
 * then starts that page's load. setupListAdapter and setPageRefreshing read those same arrays, so
 * they can only act on a page that has already been built. Taps, pull-to-refresh and retry clicks
 * all call fragment methods chosen by page position.
 */
package com.fenratra.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenratra.ixu.adapter.CardAdapter;
import com.fenratra.ixu.adapter.HistoryCardAdapter;
import com.fenratra.ixu.component.LoadingLayout;
import com.fenratra.ixu.component.MyTextView;
import com.fenrovex.fuckinglib.util.AppUtils;

public class ExchangePagerAdapter extends
        PagerAdapter {
    /**
     * Shared with the fragment: this adapter writes views and adapters into its fields and reads
     * userInfo and the adapters' item lists.
     */
    final ExchangeFragment fragment;
    /**
     * Holds two titles, and its length is the page count, so the only valid positions are 0 and 1.
     */
    private final String[] tabTitles;

    public ExchangePagerAdapter(ExchangeFragment fragment) {
        super();
        this.fragment = fragment;
        tabTitles = new String[]{
                fragment.getString(R.string.home_exchange),
                fragment.getString(R.string.exchange_history)
        };
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    //==========================================================================
    // VIEW PAGER FUNCTION
    // =========================================================================
    private LayoutInflater inflater = null;

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Fetched from the fragment's activity on every call, so the fragment must be attached
        // when the pager builds a page.
        inflater = (LayoutInflater) fragment.getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;

        if (position == 0) {
            v = inflater.inflate(R.layout.fragment_exchange, container, false);

            // Only the page 0 layout has the coin text, which shows the formatted gold.
            fragment.coinText = (MyTextView) v.findViewById(R.id.myTextViewCoin);
            fragment.coinText.setText(AppUtils.formatNumber(fragment.userInfo.getGold()));

        } else {
            v = inflater.inflate(R.layout.fragment_list, container, false);
        }

        container.addView(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Records the position built most recently; since a pager also builds neighbouring pages
        // ahead of time, this need not be the page on screen.
        fragment.currentPage = position;

        // Runs after addView; both layouts must contain myListView, swipe_container and
        // ll_loading, or the lookups in setupPage return null.
        setupPage(v, position);

        return v;
    }

    private void setupPage(View v, final int position) {
        fragment.listViews[position] = ((ListView) v.findViewById(R.id.myListView));
        // Each listener captures its page position, so one handler serves both lists and chooses
        // its branch by position.
        fragment.listViews[position].setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //Handle click item
                if (position == 0) {
                    // An inactive account gets a message, and no card is checked.
                    if (fragment.userInfo.getStatus() == 1) {// account active
                        if (fragment.cardAdapter.getItems().get(i).isEnabled()) {
                            // A card costs value × 1000 and the gold must be strictly higher. For
                            // example, value 10 needs gold above 10000; gold of exactly
                            // 10000 gets the alert. Taps on disabled cards do nothing.
                            if (fragment.cardAdapter.getItems().get(i).getValue() * 1000 < fragment.userInfo.getGold()) {
                                fragment.exchangeCard(fragment.cardAdapter.getItems().get(i));
                            } else {
                                fragment.showAlert(fragment.getString(R.string.msg_not_enought_coin));
                            }
                        }
                    } else {
                        fragment.showMessage(fragment.getString(R.string.msg_not_active));
                    }
                } else {
                    // On the history page a tap opens the detail of the item at the tapped index.
                    fragment.showHistoryDetail(fragment.historyAdapter.getItems().get(i));
                }
            }
        });
        fragment.swipeLayouts[position] = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
        // A pull-to-refresh passes true, while the first load and the retry click pass false.
        fragment.swipeLayouts[position].setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (position == 0) {
                    fragment.loadExchangeCards(true);
                } else if (position == 1) {
                    fragment.loadHistoryCards(true);
                }
            }
        });

        // The retry click is wired before the first load below starts.
        setupLoadingLayout(position, v);

        // Runs every time a page is built, so a page that the pager destroys and builds again
        // loads its data again.
        if (position == 0) {
            fragment.loadExchangeCards(false);
        } else {
            fragment.loadHistoryCards(false);
        }
    }

    protected void setupLoadingLayout(final int position, View v) {
        fragment.loadingLayouts[position] = (LoadingLayout) v.findViewById(R.id.ll_loading);
        fragment.loadingLayouts[position].setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0) {
                    fragment.loadExchangeCards(false);
                } else if (position == 1) {
                    fragment.loadHistoryCards(false);
                }
            }
        });
    }

    /**
     * Builds a new adapter over the current list on each call; if that list is null, the list view
     * keeps its old adapter.
     */
    public void setupListAdapter(int position) {
        if (position == 0) {
            if (fragment.exchangeCards != null) {
                fragment.cardAdapter = new CardAdapter(fragment.getActivity(), fragment.exchangeCards);
                fragment.listViews[0].setAdapter(fragment.cardAdapter);
            }
        } else if (position == 1) {
            if (fragment.historyCards != null) {
                fragment.historyAdapter = new HistoryCardAdapter(fragment.getActivity(), fragment.historyCards);
                fragment.listViews[1].setAdapter(fragment.historyAdapter);
            }
        }
    }

    public void setPageRefreshing(int position, boolean isRefresh) {
        // Skips a page whose swipe layout has not been found yet, so calling this before the page
        // is built does nothing.
        if (fragment.swipeLayouts[position] != null) {
            fragment.swipeLayouts[position].setRefreshing(isRefresh);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Every page root must be a RelativeLayout, or this cast and the one in destroyItem throw.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RelativeLayout v = (RelativeLayout) object;
        container.removeView(v);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
