/*
 * Shows one of two static HTML pages in a WebView, fetched through the remote services' getPage
 * call and chosen by the SCREEN_TYPE argument. onCreateView fixes screenType first, then builds
 * the version string and the encrypted page request, finds the views, and starts loadPage, so the
 * request always matches the screen type. The callback turns the response back into JSON with
 * Gson, decrypts its data part, and either renders the HTML or reports a problem through the
 * shared LoadingLayout, whose click reruns loadPage.
 */
package com.fenratra.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenratra.ixu.component.LoadingLayout;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AboutFragment extends Fragment {

    private WebView webView;

    protected LoadingLayout loadingLayout;

    private String version;
    private String pageData;

    int typeAbout = 0;
    int typePolicy = 1;
    int screenType = 0;

    protected MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);

        // A host that is not MainActivity throws ClassCastException here; the response callbacks
        // later read activity.currentScreen through this reference.
        activity = (MainActivity) getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, so a bundle without SCREEN_TYPE also ends
            // up on typeAbout.
            screenType = bundle.getInt("SCREEN_TYPE");
        } else {
            screenType = typeAbout;
        }

        // Must run after screenType is set, because it picks the about_static or policy_static
        // request data from it.
        initVersionAndKey();
        initViews(view);
        // Needs initViews first: loadPage calls showLoading at once, and that uses loadingLayout.
        loadPage();
        return view;
    }

    private void initVersionAndKey() {
        try {
            version = AppUtils.getVersion(getActivity());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.1";
        }

        if (screenType == typeAbout) {
            pageData = RequestEncryptor.staticPageData("about_static");
        } else {
            pageData = RequestEncryptor.staticPageData("policy_static");
        }
    }

    protected void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.myWebview);

        initLoading(view);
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

    /**
     * Every call sends a new request, including retries from the loading layout, and each response
     * is checked against the current screen on its own.
     */
    final void loadPage() {
        showLoading();

        RemoteServicesProvider.obtainServices(false).getPage(version, pageData, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                // Only handle the result while the matching screen is still shown
                if ((activity.currentScreen == 9 && screenType == typeAbout)
                        || (activity.currentScreen == 10 && screenType == typePolicy)) {
                    final String responseJson = new Gson().toJson(o);

                    // Hidden before parsing so that only the outcome decides what shows; every
                    // error path below makes the layout visible again.
                    hideLoading();
                    try {
                        final boolean isSuccess = ResponseParser.isSuccess(responseJson);
                        if (isSuccess) {
                            String rawDataJson = ResponseParser.parseData(responseJson);
                            // The data field comes back encrypted; once decrypted it holds both
                            // the HTML content and a message.
                            final String data = UrlSafeCrypto.decryptUrlSafe(rawDataJson);

                            final String html = ResponseParser.getContent(data);
                            final String msg = ResponseParser.getMessage(data);
                            // A null content means the reply carried a message instead of a page,
                            // so that message is shown rather than the generic load error.
                            if (html != null) {
                                showHtml(html);
                            } else {
                                showError(msg);
                            }
                        } else {
                            showLoadError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showLoadError();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLoadError();
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Uses the same screen check as success, so a failure for a page no longer shown
                // leaves the views alone.
                if ((activity.currentScreen == 9 && screenType == typeAbout)
                        || (activity.currentScreen == 10 && screenType == typePolicy)) {
                    hideLoading();
                    showLoadError();
                }
            }
        });
    }

    final void showHtml(String html) {
        // With a null base URL the page loads as about:blank, so relative links in the HTML have
        // nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", "UTF-8", null);
    }

    protected void initLoading(View view) {
        loadingLayout = (LoadingLayout) view.findViewById(R.id.ll_loading);
        // A tap, in the error state or any other, sends the request again through loadPage.
        loadingLayout.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    /**
     * setLoading(true) here and setLoading(false) in showLoadError switch the same layout between
     * its loading and retryable error states.
     */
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

}
