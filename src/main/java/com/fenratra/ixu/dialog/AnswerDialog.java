/*
 * Shows an app offer's question; a correct answer, or no question at all, reports the install to
 * the server. The report carries the user id, app id and a seconds timestamp, passed through
 * UrlSafeCrypto before sending. The server's reply is turned back into JSON, its data part
 * decrypted, and the install status decides what is saved: gold and a deleted product, or product
 * dates and ids in ProductDao. An alert shows the outcome, and tapping OK on a success sends
 * ACTION_INSTALL_SUCCESS. bindApp must run before any button is pressed, because every click path
 * reads the bound app.
 */
package com.fenratra.ixu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratra.app.R;
import com.fenratra.ixu.dialog2.AlertDialogs;
import com.fenratra.ixu.dialog2.LoadingDialog;
import com.fenratra.ixu.listener.ClickListener;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.model.Withdrawal;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestParams;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.store.ProductDao;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.ToastHelper;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.json.JSONException;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnswerDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Set only by bindApp. onClick, checkAnswer and submitInstall all dereference it.
	 */
	ProductItem app;
	private TextView questionView;
	private Button submitButton, runAppButton;
	/**
	 * Sent with every install report. The constructor falls back to "1.0.1" when
	 * AppUtils.getVersion throws NameNotFoundException.
	 */
	private String version;
	UserProfile user;
	Context context;
	private EditText answerInput;
	ProductDao store;

	public AnswerDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_answer);
		store = ProductDao.getInstance(context);
		this.context = context;
		user = UserPrefs.getUser(context);
		try {
			version = AppUtils.getVersion(context);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "1.0.1";
		}
		initViews();
	}

	public void bindApp(ProductItem app) {
		this.app = app;
		// A question counts as present only when it is non-null and not empty. checkAnswer applies
		// the same test, so the two methods agree on which path an app takes.
		if (app.getQuestion() != null && !app.getQuestion().equals("")) {
			questionView.setText(app.getQuestion());
			// Clears any answer typed while the dialog showed an earlier app, and shows the field
			// that an app without a question hid.
			answerInput.setText("");
			answerInput.setVisibility(View.VISIBLE);
		} else {
			// With no question, a generic submit message replaces it and the answer field is
			// hidden. Pressing submit then reports the install directly.
			questionView.setText(context.getString(R.string.msg_submit_install_to_server));
			answerInput.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		questionView = (TextView) findViewById(R.id.myTextViewQuestion);
		submitButton = (Button) findViewById(R.id.myButtonSubmit);
		runAppButton = (Button) findViewById(R.id.myButtonRunApp);
		submitButton.setOnClickListener(this);
		runAppButton.setOnClickListener(this);
		answerInput = (EditText) findViewById(R.id.myEditTextAnswer);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myButtonRunApp:
			// Launching the app only dismisses the dialog. Nothing is reported to the server on
			// this path.
			AppUtils.launchApp(context, app.getPackageName());
			this.dismiss();
			break;
		case R.id.myButtonSubmit:
			checkAnswer();
			break;
		default:
			break;
		}
	}

	/**
	 * The answer must match getAnswer exactly through String.equals, which is case-sensitive. For
	 * example, "Blue" against a stored "blue" fails and shows the check-again toast, the same
	 * toast that empty input gets.
	 */
	private void checkAnswer() {
		if (app.getQuestion() == null || app.getQuestion().equals("")) {
			submitInstall();
			return;
		}
		String answer = answerInput.getText().toString();
		if (answer == null || answer.equals("")) {
			ToastHelper.getInstance(context).showToast(context.getString(R.string.msg_check_again));
		} else if (answer.equals(app.getAnswer())) {
			submitInstall();
		} else {
			ToastHelper.getInstance(context).showToast(context.getString(R.string.msg_check_again));
		}
	}

	private void submitInstall() {
		// Reloads the profile from UserPrefs so the id sent and the gold later overwritten belong
		// to the latest saved user, not the copy read at construction.
		user = UserPrefs.getUser(context);
		LoadingDialog.show(context, context.getString(R.string.msg_connecting));
		// The timestamp is epoch milliseconds divided by 1000 and cast to int, giving whole
		// seconds. For example, 5,250 ms becomes 5.
		String values = RequestParams.installAppParams(user.getUserId(), app.getAppId(), (int) (new Date().getTime() / 1000)).toString();
		try {
			values = UrlSafeCrypto.encryptUrlSafe(values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RemoteServicesProvider.obtainServices(false).logInstallApp(version, values, new Callback<Object>() {

			@Override
			public void success(Object o, Response response) {
				// Both callbacks cancel the loading dialog first, so it is gone before any result
				// alert appears.
				LoadingDialog.cancel();
				// The callback is typed Object, so the parsed body is serialized back to a JSON
				// string for ResponseParser.
				String answer = new Gson().toJson(o);
				Logger.logDebug("Fuck", answer);
				try {
					// The success flag comes from the outer envelope, while the data payload is
					// decrypted before either branch reads it. Both the install result and the
					// failure message therefore come from decrypted text.
					boolean result = ResponseParser.isSuccess(answer);
					String data = ResponseParser.parseData(answer);
					data = UrlSafeCrypto.decryptUrlSafe(data);
					Logger.logDebug("Des", data);
					if (result) {
						Withdrawal report = ResponseParser.parseInstallResult(data);
						// Status 1 means the coins were awarded. The server's gold total replaces
						// the local one and is saved, and the product is removed from the local
						// store. The message quotes the offer's own gold value, not the reported
						// total.
						if (report.getStatus() == 1) {
							String msg = context.getString(R.string.msg_app_get_coin_success_part_1) + " " + AppUtils.formatNumber(app.getGold()) + " " + context.getString(R.string.msg_app_get_coin_success_part_2);
							user.setGold(report.getGold());
							UserPrefs.saveUser(context, user);
							app.setStatus(1);
							store.deleteByPackage(app.getPackageName());
							showResult(true, msg);

						} else if (report.getStatus() == 2) {
							// Status 2 means the reward waits a number of days. The app is stored
							// with that status plus the server's date and install id, and the
							// message quotes app.getDays and the offer's gold.
							String msg = context.getString(R.string.msg_app_get_coin_success_waitday_part_1) + " " + app.getDays() + "  " + context.getString(R.string.msg_app_get_coin_success_waitday_part_2) + " " + app.getGold() + " " + context.getString(R.string.coins);
							app.setStatus(2);
							app.setInstalledDate(report.getToday());
							app.setInstallId(report.getInstallId());
							store.saveProduct(app);
							showResult(true, msg);
						} else if (report.getStatus() == 3) {
							// Status 3 shows the server's message verbatim, then stores the app
							// with the same date and install id fields as status 2.
							showResult(true, report.getMessage());
							app.setStatus(3);
							app.setInstalledDate(report.getToday());
							app.setInstallId(report.getInstallId());
							store.saveProduct(app);
						} else if (!report.getMessage().equals("")) {
							// Any other status is a failure. It shows the server's message when
							// that message is non-empty and the generic try-again text otherwise.
							showResult(false, report.getMessage());
						} else {
							showResult(false, context.getString(R.string.msg_unsuccess_try_again));
						}

					} else {
						// When the envelope reports failure, the message is read from the
						// decrypted data, and an empty one is replaced by the try-again text.
						if (ResponseParser.getMessage(data).equals("")) {
							showResult(false, context.getString(R.string.msg_unsuccess_try_again));
						} else {
							showResult(false, ResponseParser.getMessage(data));
						}
					}
					// The dialog closes only when parsing completes. If an exception is thrown, it
					// stays open and the try-again message shows.
					AnswerDialog.this.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
					showResult(false, context.getString(R.string.msg_unsuccess_try_again));
				} catch (Exception e) {
					e.printStackTrace();
					showResult(false, context.getString(R.string.msg_unsuccess_try_again));
				}
			}

			@Override
			public void failure(RetrofitError error) {
				LoadingDialog.cancel();
				showResult(false, context.getString(R.string.msg_unsuccess_try_again));
			}
		});
	}

	/**
	 * The alert uses the dialog's context, so it can still show after the dialog itself is
	 * dismissed. The broadcast is sent only when the result was a success and the user taps OK.
	 */
	protected void showResult(final boolean success, String msg) {
		AlertDialogs.showMessage(context, msg, context.getString(R.string.alert), context.getString(R.string.ok), new ClickListener() {

			@Override
			public void onClick() {
				if (success) {
					
						// The intent carries only its action string and no extras.
						Intent i = new Intent("com.fenratra.ixu.constant.ACTION_INSTALL_SUCCESS");
						context.sendBroadcast(i);

				}

			}
		});

	}
}
