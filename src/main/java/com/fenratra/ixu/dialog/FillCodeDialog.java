/*
 * Collects a code from the user and submits it to the server along with the user's id. A text
 * watcher runs AppUtils.validateCode after every edit and keeps its result in parsedCode, and the
 * submit button only sends when that field is non-null. RequestEncryptor builds the encrypted
 * request. The reply is re-serialized, its data decrypted and parsed into a Report, and status 1
 * stores the new gold and marks the share code as obtained. Tapping OK on a success alert closes
 * the dialog and sends ACTION_SUBMIT_CODE_SUCCESS.
 */
package com.fenratra.ixu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fenratra.app.R;
import com.fenratra.ixu.dialog2.AlertDialogs;
import com.fenratra.ixu.dialog2.LoadingDialog;
import com.fenratra.ixu.listener.ClickListener;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.Report;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Dialog for entering a code and sending it to the server with the user's id.
 */
public class FillCodeDialog extends Dialog implements android.view.View.OnClickListener {

	private Button submitButton, cancelButton;
	/**
	 * Sent with each submission. It falls back to "1.0.1" when the version lookup throws
	 * NameNotFoundException.
	 */
	private String version;
	/**
	 * Read once in the constructor. submitCode sends this copy's id, and a successful reply writes
	 * its gold and flag onto this same object before saving it.
	 */
	UserProfile user;
	Context context;
	EditText codeInput;
	/**
	 * Null until the text watcher assigns it. Only the watcher sets it, so submit uses the value
	 * from the most recent edit.
	 */
	String parsedCode;

	public FillCodeDialog(Context context) {
		super(context);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_fill_code);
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

	public void clearInput() {
		// setText fires afterTextChanged, so clearing the field also reruns validation on the
		// empty text.
		codeInput.setText("");
	}

	private void initViews() {
		submitButton = (Button) findViewById(R.id.myButtonSubmit);
		cancelButton = (Button) findViewById(R.id.myButtonCancel);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		codeInput = (EditText) findViewById(R.id.myEditTextCode);
		codeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// A NumberFormatException from validation is caught here, so it cannot escape
					// the text watcher while the user types.
					parsedCode = AppUtils.validateCode(context, codeInput);
				} catch (NumberFormatException nfe) {

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myButtonSubmit:
			// Without a parsed code, validateCode runs on the current text and its return value is
			// discarded, because parsedCode is not assigned here.
			if (parsedCode != null)
				submitCode(parsedCode);
			else {
				AppUtils.validateCode(context, codeInput);
			}
			break;
		case R.id.myButtonCancel:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	private void submitCode(String code) {
		LoadingDialog.show(context, context.getString(R.string.msg_connecting));
		// RequestEncryptor returns the encrypted request string directly, with the user id
		// captured at construction.
		String values = RequestEncryptor.submitCodeData(user.getUserId(), code);
		RemoteServicesProvider.obtainServices(false).getCoinBySubmitCode(version, values, new Callback<Object>() {

			@Override
			public void success(Object o, Response response) {
				LoadingDialog.cancel();
				// The Object body is turned back into JSON so ResponseParser can read the envelope
				// and the data field.
				String answer = new Gson().toJson(o);
				Logger.logDebug("Fuck", answer);
				try {
					boolean result = ResponseParser.isSuccess(answer);
					String data = ResponseParser.parseData(answer);
					data = UrlSafeCrypto.decryptUrlSafe(data);
					Logger.logDebug("Des", data);
					if (result) {
						// parseUserResult can yield null, which is handled with the generic
						// try-again message.
						Report report = ResponseParser.parseUserResult(data);
						if (report != null) {
							if (report.getStatus() == 1) {
								user.setGold(report.getGold());
								// Only status 1 marks the share code as got and stores the new gold.
								// Any other status shows the server's message as a failure.
								user.setGotShareCode(true);
								UserPrefs.saveUser(context, user);
								showResult(true, report.getMessage());
							} else {
								showResult(false, report.getMessage());
							}
						} else {
							showResult(false, context.getString(R.string.msg_unsuccess_try_again));
						}
					} else {
						// When the envelope reports failure, the message comes from the decrypted
						// data and is shown as it is.
						showResult(false, ResponseParser.getMessage(data));
					}
					// The dialog closes whenever the response parses, whether the result succeeded
					// or failed. If an exception is thrown, it stays open and the try-again message
					// shows.
					FillCodeDialog.this.dismiss();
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
	 * On a success, tapping OK dismisses the dialog again and broadcasts an intent that carries
	 * only its action. A failure alert only closes itself.
	 */
	protected void showResult(final boolean success, String msg) {
		AlertDialogs.showMessage(context, msg, context.getString(R.string.alert), context.getString(R.string.ok), new ClickListener() {

			@Override
			public void onClick() {
				if (success) {
					FillCodeDialog.this.dismiss();
					Intent i = new Intent("com.fenratra.ixu.constant.ACTION_SUBMIT_CODE_SUCCESS");
					context.sendBroadcast(i);
				}
			}
		});

	}
}
