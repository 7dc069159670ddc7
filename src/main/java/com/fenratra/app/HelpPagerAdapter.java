/*
 * Pages through help steps held by HelpActivity, with one image and one title per page. The page
 * count comes from helpImages, so helpTitles must be at least as long. Each page is inflated from
 * the same item layout, added to the pager's container and filled by bindPage.
 */
package com.fenratra.app;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HelpPagerAdapter extends PagerAdapter {
    final HelpActivity activity;
    // ==========================================================================
    // VIEW PAGER FUNCTION
    // ==========================================================================
    private LayoutInflater inflater = null;
    /**
     * These two fields hold only the views of the page bound most recently; they are replaced on
     * each instantiateItem.
     */
    private ImageView iconView;
    private TextView titleView;

    public HelpPagerAdapter(HelpActivity activity) {
        super();
        this.activity = activity;

    }

    @Override
    public int getCount() {
        return activity.helpImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.item_imageview, container, false);
        container.addView(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        bindPage(v, position);

        return v;
    }

    private void bindPage(View v, int position) {
        iconView = (ImageView) v.findViewById(R.id.myImageViewIcon);
        iconView.setImageResource(activity.helpImages[position]);

        titleView = (TextView) v.findViewById(R.id.myTextViewStepTitle);
        titleView.setText(activity.helpTitles[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page root must be a RelativeLayout, or this cast and the one in destroyItem throw.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RelativeLayout v = (RelativeLayout) object;
        container.removeView(v);
    }
}
