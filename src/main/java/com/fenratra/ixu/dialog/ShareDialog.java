/*
 * Displays a task's title, note, icon, coin value and description in the same layout
 * ConditionDialog uses, with the install button acting as this dialog's action button. Pressing it
 * hands the task's title, and its note and link as text, to AppUtils.shareText, then closes the
 * dialog. bindTask must run before a click, because onClick reads the bound task.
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.fenrovex.fuckinglib.model.AppSummary;
import com.fenrovex.fuckinglib.util.AppUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Button cancelButton, actionButton;
	private WebView descriptionView;
	private TextView titleView, coinView, descriptionText;
	private RoundedImageView iconView;
	/**
	 * Set only by bindTask and read by onClick.
	 */
	private AppSummary task;

	public ShareDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Reuses the condition layout, which is why the action button is found under the
		// myButtonInstall id.
		setContentView(R.layout.dialog_condition);
		this.context = context;
		initViews();
	}

	public void bindTask(AppSummary task) {
		this.task = task;
		// The description's tags are dropped by Html.fromHtml followed by toString. The remaining
		// text is loaded into the WebView as UTF-8 HTML with no base URL.
		descriptionView.loadDataWithBaseURL(null, Html.fromHtml(task.getDescription()).toString(), "text/html; charset=UTF-8", "UTF-8", null);
		titleView.setText(task.getTitle());
		descriptionText.setText(task.getNote());
		Picasso.with(context).load(task.getImage()).error(R.drawable.ic_photo_camera_black_48dp).placeholder(R.drawable.ic_photo_camera_black_48dp).into(iconView);
		coinView.setText(AppUtils.formatNumber(task.getGold()));
		// Only the label depends on the type (share for type 1, OK for others). The click always
		// shares, whatever the type.
		if (task.getType() == 1)
			actionButton.setText(R.string.action_share);
		else
			actionButton.setText(R.string.ok);
	}

	private void initViews() {
		descriptionView = (WebView) findViewById(R.id.myWebViewDescription);
		titleView = (TextView) findViewById(R.id.myTextViewTitle);
		coinView = (TextView) findViewById(R.id.myTextViewCoin);
		descriptionText = (TextView) findViewById(R.id.myTextViewDes);
		cancelButton = (Button) findViewById(R.id.myButtonCancel);
		actionButton = (Button) findViewById(R.id.myButtonInstall);
		iconView = (RoundedImageView) findViewById(R.id.myImageViewIcon);
		cancelButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myButtonCancel:
			ShareDialog.this.dismiss();
			break;
		case R.id.myButtonInstall:
			// The shared body is the note, a newline, then the link. For example, note "Try it"
			// and link "x" give "Try it\nx", with the title passed separately.
			AppUtils.shareText(context, task.getTitle(),  task.getNote() + "\n" + task.getAppLink() );
			ShareDialog.this.dismiss();
			break;
		default:
			break;
		}
	}
}
