/*
 * Shows the support screen, filling the Facebook, website, call-center and mail rows from the
 * stored user profile and appending the app version to a label. The profile is read once in
 * onCreateView and later serves onClick, which opens a link, places a call or starts an email for
 * the tapped row. The other lifecycle overrides only call super.
 */
package com.fenratra.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenratra.ixu.component.MyTextView;
import com.fenratra.ixu.dialog2.CallHelper;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.UserPrefs;

public class SupportFragment extends android.support.v4.app.Fragment implements
		View.OnClickListener {

	private TextView tvFb;

	private TextView tvWebsite;
	private TextView tvCallCenter;
	private TextView tvEmail;
	private MyTextView tvVersion;
	private UserProfile userInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_support, container,
				false);
		// The profile must be read before initViews, which fills the rows from it.
		userInfo = UserPrefs.getUser(getActivity());
		initViews(view);
		return view;
	}

	protected void initViews(View view) {
		this.tvFb = (TextView) view.findViewById(R.id.myTextViewFbFan);

		this.tvWebsite = (TextView) view.findViewById(R.id.myTextViewWebsite);
		this.tvCallCenter = (TextView) view
				.findViewById(R.id.myTextViewCallCenter);
		this.tvEmail = (TextView) view
				.findViewById(R.id.myTextViewEmailSupport);
		// With no stored profile, the rows keep their layout text, and onClick ignores their taps.
		if (userInfo != null) {
			this.tvFb.setText(userInfo.getFacebookPage());
			this.tvWebsite.setText(userInfo.getWebsite());
			this.tvCallCenter.setText(userInfo.getCallCenter());
			this.tvEmail.setText(userInfo.getMailSupport());
		}
		view.findViewById(R.id.myLayoutFb).setOnClickListener(this);
		view.findViewById(R.id.myLayoutWebsite).setOnClickListener(this);
		view.findViewById(R.id.myLayoutContact).setOnClickListener(this);
		view.findViewById(R.id.myLayoutMail).setOnClickListener(this);
		this.tvVersion = (MyTextView) view.findViewById(R.id.myTextviewVersion);
		// If the version lookup throws, the stack trace is printed and the label keeps its layout
		// text.
		try {
			this.tvVersion
					.setText(getString(R.string.version) + AppUtils.getVersion(getActivity()));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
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

	@Override
	public void onClick(View v) {
		if (userInfo == null)
			return;
		// Row-to-getter mapping matches initViews: facebook page, website, call center, mail support.
		switch (v.getId()) {
		case R.id.myLayoutFb:
			AppUtils.openLink(getActivity(), userInfo.getFacebookPage());
			break;
		case R.id.myLayoutWebsite:
			AppUtils.openLink(getActivity(), userInfo.getWebsite());
			break;
		case R.id.myLayoutContact:
			CallHelper.call(getActivity(), userInfo.getCallCenter());
			break;
		case R.id.myLayoutMail:
			CallHelper.sendEmail(getActivity(), userInfo.getMailSupport());
			break;
		default:
			break;
		}
	}

}
