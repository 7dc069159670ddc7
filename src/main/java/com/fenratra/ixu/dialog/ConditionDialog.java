/*
 * Shows an app offer's details (description, title, note, icon and coin value) and lets the user
 * cancel or act on it. The install button first saves the offer to ProductDao. It then launches
 * the app if it was already installed, or picks an action by offer type: a store page, a web link,
 * or an APK queued through ApkDownloader. bindApp must be called before the dialog is shown,
 * because the installed flag and every click use the bound offer.
 */
package com.fenratra.ixu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.fenratra.app.R;
import com.fenratra.ixu.dialog2.ApkDownloader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.store.ProductDao;
import com.fenrovex.fuckinglib.util.AppUtils;

public class ConditionDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Button cancelButton, installButton;
	private WebView descriptionView;
	private TextView titleView, coinView, descriptionText;
	private RoundedImageView iconView;
	private ProductItem app;
	private ProductDao store;
	private ApkDownloader apkDownloader;
	/**
	 * Computed once in bindApp. It is not rechecked if the package gets installed while the dialog
	 * stays open.
	 */
	private boolean installed;

	public ConditionDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_condition);
		store = ProductDao.getInstance(context);
		this.context = context;
		apkDownloader = ApkDownloader.getInstance(context);
		initViews();
	}

	public void bindApp(ProductItem app) {
		this.app = app;
		installed = AppUtils.isPackageInstalled(app.getPackageName(), context);
		// Html.fromHtml parses the description, and toString keeps only its text. The WebView
		// therefore receives plain text with the tags removed, declared as UTF-8 HTML with no base
		// URL.
		descriptionView.loadDataWithBaseURL(null, Html.fromHtml(app.getDescription()).toString(), "text/html; charset=UTF-8", "UTF-8", null);
		titleView.setText(app.getTitle());
		descriptionText.setText(app.getNote());
		// Picasso loads the icon asynchronously, using the same camera drawable as both the
		// placeholder and the error image.
		Picasso.with(context).load(app.getImage()).error(R.drawable.ic_photo_camera_black_48dp).placeholder(R.drawable.ic_photo_camera_black_48dp).into(iconView);
		coinView.setText(AppUtils.formatNumber(app.getGold()));
		// Type 2 gets the APK install label. Every other type uses the plain install label.
		if (app.getType() == 2)
			installButton.setText(R.string.install_from_apk);
		else
			installButton.setText(R.string.install);
	}

	private void initViews() {
		descriptionView = (WebView) findViewById(R.id.myWebViewDescription);
		titleView = (TextView) findViewById(R.id.myTextViewTitle);
		coinView = (TextView) findViewById(R.id.myTextViewCoin);
		descriptionText = (TextView) findViewById(R.id.myTextViewDes);
		cancelButton = (Button) findViewById(R.id.myButtonCancel);
		installButton = (Button) findViewById(R.id.myButtonInstall);
		iconView = (RoundedImageView) findViewById(R.id.myImageViewIcon);
		cancelButton.setOnClickListener(this);
		installButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myButtonCancel:
			ConditionDialog.this.dismiss();
			break;
		case R.id.myButtonInstall:
			// The offer is saved on every install press, before any action and even when the app
			// is already installed.
			saveApp();
			// Being installed takes precedence over the type. A type other than 0, 1 or 2 triggers
			// no action, but the offer is still saved and the dialog dismissed.
			if (installed)
				AppUtils.launchApp(context, app.getPackageName());
			else if (app.getType() == 0)
				AppUtils.openMarketApp(context, app.getPackageName());
			else if (app.getType() == 1)
				AppUtils.openLink(context, app.getAppLink());
			else if (app.getType() == 2)
				downloadApk();
			ConditionDialog.this.dismiss();
			break;
		default:
			break;
		}
	}

	private void downloadApk() {
		// Passes the offer's link, its title and the app_name string to the shared downloader
		// instance.
		apkDownloader.enqueueApk(app.getAppLink(), app.getTitle(), context.getString(R.string.app_name));
	}

	private void saveApp() {
		store.saveProduct(app);
	}
}
