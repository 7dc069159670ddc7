/*
 * Caches the row views that EventAdapter looks up once, so a recycled row can be rebound without
 * repeating findViewById.
 */
package com.fenratra.ixu.adapter;

import android.webkit.WebView;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.fenratra.ixu.component.MyTextView;

public class EventViewHolder {
    public ExpandableLayoutItem layoutItem;
    public MyTextView titleView, dateView, indexView;
    public WebView descriptionView;

    final EventAdapter outerAdapter;

    public EventViewHolder(EventAdapter outerAdapter) {
        this.outerAdapter = outerAdapter;
    }
}
