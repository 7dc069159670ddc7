/*
 * Fetches the user's notices through the remote getMessages call and lists them in an expandable
 * list through EventAdapter. onCreateView sets up the version and the encrypted user id, then the
 * views, then starts loadMessages, which needs both. The response is turned back into JSON with
 * Gson, and its data part is decrypted and parsed into Notice objects. Every outcome is shown
 * through the shared LoadingLayout, whose click reruns loadMessages.
 */
package com.fenratra.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andexert.expandablelayout.library.ExpandableLayoutListView;
import com.fenratra.ixu.adapter.EventAdapter;
import com.fenratra.ixu.component.LoadingLayout;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.Notice;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;

import java.util.List;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AlertFragment extends Fragment {
    private ExpandableLayoutListView listView;
    private EventAdapter adapter;

    protected LoadingLayout loadingLayout;

    private String version;
    private String userIdData;

    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alert, container, false);
        // Must be set before initVersionAndId, which passes it to RequestEncryptor.userIdData; a
        // host other than MainActivity fails this cast.
        activity = (MainActivity) getActivity();
        initVersionAndId();
        initViews(view);
        loadMessages();
        return view;
    }

    private void initVersionAndId() {
        try {
            version = AppUtils.getVersion(getActivity());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed package lookup falls back to a fixed version string, so the screen still
            // loads.
            version = "1.0.1";
        }

        userIdData = RequestEncryptor.userIdData(activity);
    }

    private void initViews(View view) {
        listView = (ExpandableLayoutListView) view.findViewById(R.id.listview);

        initLoading(view);
    }

    final void loadMessages() {
        showLoading();

        RemoteServicesProvider.obtainServices(false).getMessages(version, userIdData, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // The fragment may be detached by the time the response arrives; getString would
                // then throw, so the result is dropped.
                if (!isAdded())
                    return;
                final String responseJson = new Gson().toJson(o);
                try {
                    final boolean isSuccess = ResponseParser.isSuccess(responseJson);
                    // Placed after the isSuccess parse, so a JSON error there skips it and goes to
                    // the catch, where showError makes the layout visible either way.
                    hideLoading();
                    if (isSuccess) {
                        String rawDataJson = ResponseParser.parseData(responseJson);
                        String data = UrlSafeCrypto.decryptUrlSafe(rawDataJson);
                        Logger.logDebug("Fuck", data);
                        // showMessages can throw JSONException, which the catch below handles like
                        // a bad response.
                        showMessages(data);
                    } else {
                        showError(getString(R.string.msg_list_null));
                        // A refused or unreadable response leaves the message non-clickable, so a
                        // tap does not retry; only a network failure re-enables retry.
                        loadingLayout.setClickable(false);
                    }
                } catch (JSONException e) {
                    showError(getString(R.string.msg_list_null));
                    loadingLayout.setClickable(false);
                    e.printStackTrace();
                } catch (Exception e) {
                    showError(getString(R.string.msg_list_null));
                    loadingLayout.setClickable(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isAdded())
                    return;
                hideLoading();
                showLoadError();
                // Undoes any earlier setClickable(false), so after a network failure a tap calls
                // loadMessages again.
                loadingLayout.setClickable(true);
            }
        });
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

    final void showMessages(String data) throws JSONException {

        // A null or empty list shows the same message as a refused request, and no adapter is set;
        // unlike those paths, this one leaves clickability unchanged.
        List<Notice> messages = ResponseParser.parseEvents(data);
        if (messages != null && messages.size() > 0) {
            // A new adapter on each successful load replaces whatever the list showed before.
            adapter = new EventAdapter(activity, messages);
            listView.setAdapter(adapter);
        } else {
            showError(getString(R.string.msg_list_null));
        }
    }

    protected void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoading(true);
    }

    protected void showLoadError() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoading(false);
    }

    protected void showError(String message) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoadingWithError(message, false);
    }

    protected void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    protected void initLoading(View view) {
        loadingLayout = (LoadingLayout) view.findViewById(R.id.ll_loading);
        // A retry goes through loadMessages, which puts the layout back into its loading state
        // before sending.
        loadingLayout.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMessages();
            }
        });
    }

}
