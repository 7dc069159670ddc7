/*
 * Phone-number step of registration. The confirm button checks the typed number, normalizes it and
 * builds an encrypted request token from the saved user id and the number with a +84 prefix. The
 * token is then sent to request an SMS code. On success with status 1, the profile is marked as
 * SMS-sent and not yet active and saved. A dialog then offers to move on to ActiveActivity.
 * Failures open a dialog whose retry resends the same token.
 */
package com.fenratra.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.EditText;

import com.fenratra.ixu.component.MyTextView;
import com.fenratra.ixu.dialog2.AlertDialogs;
import com.fenratra.ixu.dialog2.LoadingDialog;
import com.fenratra.ixu.listener.ClickListener;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.UserProfile;
import com.fenrovex.fuckinglib.network.RemoteServicesProvider;
import com.fenrovex.fuckinglib.network.params.RequestEncryptor;
import com.fenrovex.fuckinglib.network.params.ResponseParser;
import com.fenrovex.fuckinglib.util.AppUtils;
import com.fenrovex.fuckinglib.util.Logger;
import com.fenrovex.fuckinglib.util.ToastHelper;
import com.fenrovex.fuckinglib.util.UrlSafeCrypto;
import com.fenrovex.fuckinglib.util.UserPrefs;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Send sms code to user when registering account */
public class GetCodeActivity extends Activity
{
    private MyTextView confirmButton;

    private String version;

    UserProfile session;
    EditText phoneInput;
    boolean requesting = false;
    /**
     * Built on each valid confirm click and reused unchanged by the retry button.
     */
    String requestToken;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_getcode);
        context = this;
        phoneInput = (EditText) findViewById(R.id.myEditTextPhoneNumber);
        confirmButton = (MyTextView) findViewById(R.id.myTextViewConfirm);
        confirmButton.setOnButtonClickListener(new ClickListener()
        {
            @Override
            public void onClick()
            {
                // Without a saved user there is no id for the token, so the screen just closes.
                if (session != null) {
                    String phone = phoneInput.getText().toString();

                    // Inputs shorter than 9 characters, such as "12345678", are rejected before
                    // normalization.
                    if (phone == null || phone.length() < 9) {
                        ToastHelper.getInstance(GetCodeActivity.this).showToast(getString(R.string.msg_check_phone));
                    } else {
                        String validPhone = AppUtils.normalizePhone(phone);

                        // normalizePhone returns null for numbers it cannot accept, which shows
                        // the same toast.
                        if (validPhone != null) {
                            requestToken = RequestEncryptor.smsCodeData(session.getUserId(),
                                    "+84" + validPhone,
                                    GetCodeActivity.this);

                            requestSmsCode();
                        } else {
                            ToastHelper.getInstance(GetCodeActivity.this).showToast(getString(R.string.msg_check_phone));
                        }
                    }

                } else {
                    finish();
                }
            }
        });

        session = UserPrefs.getUser(this);

        try
        {
            version = AppUtils.getVersion(this);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // If the package lookup fails, this fixed version string is sent instead.
            version = "1.0.1";
        }
    }

    /** Excute API get SMS code */
    final void requestSmsCode()
    {
        // Guards against duplicate requests; both callbacks clear the flag.
        if (!requesting) {
            requesting = true;
            LoadingDialog.show(this, getString(R.string.msg_connecting));
            RemoteServicesProvider.obtainServices(true).getSmsCode(
                    version,
                    requestToken,
                    new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    requesting = false;
                    LoadingDialog.cancel();
                    Gson gson = new Gson();
                    String result = gson.toJson(o);

                    try {
                        boolean success = ResponseParser.isSuccess(result);

                        String data;
                        data = ResponseParser.parseData(result);
                        // The decrypted data supplies the message shown in both the success and
                        // the error dialogs.
                        data = UrlSafeCrypto.decryptUrlSafe(data);
                        Logger.logDebug("Des", data);

                        String msg = ResponseParser.getMessage(data);

                        if (success) {
                            int status = ResponseParser.getStatus(data);
                            if (status == 1) {
                                // Status 0 with sendSms 1 records that a code was sent but the
                                // account is not active yet; ActiveActivity sets status 1 later.
                                session.setStatus(0);
                                session.setSendSms(1);
                                UserPrefs.saveUser(context, session);
                                showNextStep(msg);
                            } else {
                                showError(msg);
                            }
                        } else {
                            showError(msg);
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
                    // Network failures show the generic retry text, not a network-specific one.
                    showError(getString(R.string.msg_unsuccess_try_again));
                }
            });
        }
    }

    /** Show message error from server */
    final void showError(String msg)
    {
        AlertDialogs.showConfirm(
                this,
                msg,
                getString(R.string.app_name),
                getString(R.string.retry),
                getString(R.string.cancel),
                new ClickListener() {
                    @Override
                    public void onClick() {
                        // Resends the token built on the last confirm click, without reading the
                        // phone field again.
                        requestSmsCode();
                    }
                },
                new ClickListener() {
                    // Cancel runs no action and the activity stays open, so the user can edit the
                    // number and confirm again.
                    @Override
                    public void onClick() {

                    }
                },
                true);
    }

    /** After receving success code, ask user to do activation user's account */
    final void showNextStep(String msg)
    {
        AlertDialogs.showConfirm(
                this,
                msg,
                getString(R.string.app_name),
                getString(R.string.next_step),
                getString(R.string.cancel),
                new ClickListener() {
                    @Override
                    public void onClick() {
                        openActivation();
                    }
                },
                new ClickListener() {
                    @Override
                    public void onClick() {

                    }
                },
                true);
    }

    /** If user choose next step, open activation step */
    final void openActivation()
    {
        // This screen is finished so that going back from activation does not return to it.
        startActivity(new Intent(this, ActiveActivity.class));
        finish();
    }
}
