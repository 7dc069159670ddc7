/*
 * Runs as a full Activity laid out as a small title-less panel where the user types a code, which
 * is handed to AdsService in a start intent under AppUtils.EXTRA_MSG_KEY. Tapping the top area
 * closes it. Two static fields let other code check whether it is in the foreground and reach the
 * live instance without holding a reference of its own.
 */
package com.fenratra.ixu.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.fenratra.app.R;
import com.fenratra.ixu.service.AdsService;
import com.fenrovex.fuckinglib.util.AppUtils;

public class AdsDialog extends Activity {
	/**
	 * True only between onResume and onPause. It is static, so it describes whichever instance is
	 * currently in the foreground.
	 */
	public static boolean visible = false;

	EditText inputField;
	Button submitButton;
	View topArea;
	public static Activity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up basic properties of the dialog:
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		inputField = (EditText) findViewById(R.id.dialog_edt);
		submitButton = (Button) findViewById(R.id.dialog_btn);
		topArea = findViewById(R.id.dialog_top);

		// Static reference to the most recently created instance, cleared when it is destroyed.
		instance = this;
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = inputField.getText().toString();
				// Empty input starts no service and gives no feedback. Each non-empty tap starts
				// the service again with the current text.
				if (code.length() > 0) {
					Intent service = new Intent(AdsDialog.this,
							AdsService.class);
					service.putExtra(AppUtils.EXTRA_MSG_KEY, code);
					startService(service);
				}

			}
		});
		topArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsDialog.visible = true;
	};

	@Override
	protected void onPause() {
		super.onPause();
		AdsDialog.visible = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdsDialog.visible = false;
		// The identity check keeps a newer instance's reference when an older instance is
		// destroyed after the newer one was created.
		if (instance == this)
			instance = null;
	}
}
