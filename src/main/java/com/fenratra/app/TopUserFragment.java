/*
 * Shows a web page of top users in a WebView that is loaded once when the view is created. The
 * hosting activity is cast to MainActivity, so this fragment must be hosted by that activity.
 */
package com.fenratra.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class TopUserFragment extends android.support.v4.app.Fragment {

	private WebView webView;
	protected MainActivity mainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_top, container, false);
		this.mainActivity = (MainActivity) getActivity();
		initViews(view);
		return view;
	}

	protected void initViews(View view) {
		this.webView = (WebView) view.findViewById(R.id.myWebview);
		// The page loads once per view creation; nothing in this class reloads it later.
		this.webView.loadUrl("http://rewards.example/top-user");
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
