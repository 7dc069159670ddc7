/*
 * Lists the events MainActivity already holds, using an expandable list and EventAdapter, and
 * shows today's date in a header; nothing is fetched here. Whether the list or an empty-state
 * layout appears depends on whether getEventData() has any events.
 */
package com.fenratra.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayoutListView;
import com.fenratra.ixu.adapter.EventAdapter;
import com.fenrovex.fuckinglib.util.DateFormats;

import java.util.Date;

public class EventFragment extends Fragment {
    private ExpandableLayoutListView listView;
    private EventAdapter adapter;
    private LinearLayout emptyLayout;

    private TextView todayText;

    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        // initViews reads the event data through this reference, so it must be set first.
        activity = (MainActivity) getActivity();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = (ExpandableLayoutListView) view.findViewById(R.id.listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.myLayoutNul);
        // Null data, a null event list and an empty list all show the empty layout and hide the
        // list.
        if (activity.getEventData() != null && activity.getEventData().getEvents() != null && activity.getEventData().getEvents().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter = new EventAdapter(activity, activity.getEventData().getEvents());
            listView.setAdapter(adapter);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        todayText = (TextView) view.findViewById(R.id.myTextViewToday);
        // The date is read once, when the view is created, and is appended straight after the
        // label text with no separator added.
        todayText.setText(getString(R.string.event_today) + DateFormats.formatDate(new Date().getTime()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
