/*
 * Screen where the user types the SMS code that activates the account. A text watcher checks the
 * code on each edit and enables the confirm button only while the code is valid. On confirm, the
 * user id, code, push registration id and current time are packed into an encrypted payload and
 * sent. A success with status 1 stores gold and the activated status in the saved profile and
 * closes the screen. Any other outcome opens a dialog that either resubmits or closes the screen.
 */
package com.fenratra.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenratra.ixu.component.MyTextView;
import com.fenratra.ixu.dialog2.AlertDialogs;
import com.fenratra.ixu.dialog2.LoadingDialog;
import com.fenratra.ixu.listener.ClickListener;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestParams;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.json.JSONException;

import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Activates the user's account with the SMS code */
public class ActiveActivity extends Activity
{
    /**
     * Read once in onCreate; the success handler changes it and saves it back to preferences.
     */
    UserProfile session;
    MyTextView confirmButton;
    EditText smsCodeInput;
    /**
     * Last code accepted by the text watcher, or null while the input is invalid.
     */
    String smsCode;
    /**
     * Stops a second request while one is pending; both network callbacks reset it.
     */
    boolean requesting = false;
    private String version;
    /**
     * Rebuilt on every submit, so a retry carries a fresh timestamp.
     */
    private String payload;
    private String regId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_active);

        // Read once here; buildPayload takes the user id from this profile.
        session = UserPrefs.getUser(this);

        try
        {
            // If the lookup fails, version stays null.
            version = AppUtils.getVersion(this);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        smsCodeInput = (EditText) findViewById(R.id.myEditTextSmsCode);
        confirmButton = (MyTextView) findViewById(R.id.myTextViewConfirm);

        confirmButton.setOnButtonClickListener(new ClickListener()
        {
            @Override
            public void onClick()
            {
                // The button is disabled while smsCode is null; this check covers clicks that
                // arrive anyway.
                if (smsCode != null) {
                    submitActivation();
                }
            }
        });

        confirmButton.setEnabled(false);

        smsCodeInput.addTextChangedListener(new TextWatcher()
        {
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void afterTextChanged(Editable editable)
            {
                try {
                    // If validateCode throws NumberFormatException, smsCode keeps its previous
                    // value and the button state does not change.
                    smsCode = AppUtils.validateCode(ActiveActivity.this, smsCodeInput);

                    if (smsCode != null) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                }catch (NumberFormatException e){

                }

            }
        });

        // Read once; the GCM library returns an empty string while the device is not registered,
        // and that value goes into the payload.
        regId = GCMRegistrar.getRegistrationId(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    private void buildPayload() {
        // Seconds since the epoch: 1,700,000,123,456 ms becomes 1,700,000,123, which still fits in
        // an int.
        int time = (int) (new Date().getTime() / 1000 );
        payload = RequestParams.activeUserParams(
                session.getUserId(),
                smsCode,
                regId,
                time
        ).toString();

        try
        {
            // If encryption throws, the trace is printed and payload keeps the unencrypted JSON
            // string.
            payload = UrlSafeCrypto.encryptUrlSafe(payload);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /** Excute API submit activation */
    final void submitActivation()
    {
        if (!requesting) {
            requesting = true;
            buildPayload();
            LoadingDialog.show(this, getString(R.string.msg_connecting));
            RemoteServicesProvider.obtainServices(false).active(
                    version,
                    payload,
                    new Callback<Object>() {
                        @Override
                        public void success(Object o, Response response) {
                            requesting = false;
                            LoadingDialog.cancel();
                            Gson gson = new Gson();
                            // The callback receives a parsed object, so it is turned back into
                            // JSON text for ResponseParser.
                            String result = gson.toJson(o);

                            try {
                                String data = ResponseParser.parseData(result);
                                // The data field is decrypted before the success flag is checked,
                                // so a decryption failure shows the generic retry message.
                                data = UrlSafeCrypto.decryptUrlSafe(data);
                                Logger.logDebug("Des", data);
                                boolean success = ResponseParser.isSuccess(result);

                                if (success) {
                                    int status = ResponseParser.getStatus(data);
                                    String msg;

                                    msg = ResponseParser.getMessage(data);

                                    // Only status 1 counts as activated; any other status shows
                                    // the server message.
                                    if (status == 1) {
                                        int gold = ResponseParser.getGold(data);
                                        //update account info
                                        session.setGold(gold);
                                        session.setStatus(1);
                                        session.setSendSms(1);
                                        session.setSmsCode(smsCode);
                                        UserPrefs.saveUser(ActiveActivity.this, session);

                                        // The profile is saved before finishing, so the next
                                        // screen reads the activated status.
                                        finish();
                                    } else {
                                        showError(msg);
                                    }

                                } else {
                                    String msg = ResponseParser.getMessage(data);
                                    if (msg != null) {
                                        showError(msg);
                                    } else {
                                        showError(getString(R.string.msg_unsuccess_try_again));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showError(getString(R.string.msg_unsuccess_try_again));
                            } catch (Exception e) {
                                e.printStackTrace();
                                showError(getString(R.string.msg_unsuccess_try_again));
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            requesting = false;
                            LoadingDialog.cancel();
                            showError(getString(R.string.msg_network_is_unavailable));
                        }
                    });
        }
    }

    /** Show message error from server*/
    final void showError(String msg)
    {
        // Retry resubmits with the same smsCode and a rebuilt payload; cancel closes the activity.
        AlertDialogs.showConfirm(
                this,
                msg,
                getString(R.string.app_name),
                getString(R.string.retry),
                getString(R.string.cancel),
                new ClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        submitActivation();
                    }
                },
                new ClickListener()
                {
                    @Override
                    public void onClick()
                    {
                        finish();
                    }
                },
                true);
    }
}
