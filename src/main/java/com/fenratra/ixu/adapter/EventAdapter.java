/*
 * Supplies list rows for a list of Notice items: getView inflates item_event only when no recycled
 * row is given, caches the row's views in an EventViewHolder set as the row's tag, and then
 * bindView fills the title, description, date and number for the position. The row count comes
 * from the list passed to the constructor, not from ArrayAdapter's own storage, which is never
 * filled.
 */
package com.fenratra.ixu.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.fenratra.app.R;
import com.fenratra.ixu.component.MyTextView;
import com.fenrovex.fuckinglib.model.Notice;
import com.fenrovex.fuckinglib.util.DateFormats;

import java.util.List;

public class EventAdapter extends ArrayAdapter<Notice> {

    /**
     * Static, so every instance shares one inflater and each constructor overwrites it with one
     * from its own context.
     */
    private static LayoutInflater inflater = null;
    private List<Notice> events;
    private Context context;

    public EventAdapter(Context context, List<Notice> notifications) {
        super(context, 0);
        this.events = notifications;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so bindView is never reached with it.
        return events == null ? 0 : events.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Built on every call, but thrown away when a recycled row supplies its tagged holder.
        EventViewHolder viewHolder = new EventViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_event, null);
            viewHolder.layoutItem = (ExpandableLayoutItem) convertView.findViewById(R.id.myExpandableLayoutItem);

            viewHolder.indexView = (MyTextView) viewHolder.layoutItem.findViewById(R.id.myTextViewEventIndex);
            viewHolder.titleView = (MyTextView) viewHolder.layoutItem.findViewById(R.id.myTextViewHeader);
            viewHolder.dateView = (MyTextView) viewHolder.layoutItem.findViewById(R.id.myTextViewHeaderDate);
            viewHolder.descriptionView = (WebView) viewHolder.layoutItem.findViewById(R.id.myWebViewDescription);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (EventViewHolder) convertView.getTag();

        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int position, EventViewHolder holder) {
        holder.titleView.setText(events.get(position).getTitle());

        // The content is parsed as HTML and flattened to plain text with toString, and that text
        // is then loaded as text/html.
        String webString = Html.fromHtml(events.get(position).getContent()).toString();
        holder.descriptionView.loadDataWithBaseURL(null, webString, "text/html; charset=UTF-8", "UTF-8", null);

        // the event date is in seconds
        holder.dateView.setText(context.getString(R.string.day) + " " + DateFormats.formatDate(events.get(position).getDate() * 1000L));
        // Rows are numbered from 1, so position 0 shows "1".
        holder.indexView.setText((position + 1) + "");
    }

}
