/*
 * Runs the launch sequence: check the app version with the server, validate the device identity
 * and log in, then hand off to the help or main screen. onCreate loads the saved profile, wires
 * the call-center buttons and the loading layout, reads the version, device id and account name,
 * and registers for GCM. It then calls checkVersion, whose success leads to validateAndLogin and
 * then login. Each server response is re-serialised with Gson, and its data part is decrypted and
 * parsed through ResponseParser. A successful login stores the profile, may upload the
 * installed-package list, and finishes this activity. Blocking problems end in an exit dialog;
 * network failures end in a loading layout whose click starts again at checkVersion.
 */
package com.fenratra.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratra.ixu.component.LoadingLayout;
import com.fenratra.ixu.dialog2.AlertDialogs;
import com.fenratra.ixu.dialog2.ApkDownloader;
import com.fenratra.ixu.dialog2.CallHelper;
import com.fenratra.ixu.listener.ClickListener;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.fenrovex.fuckinglib.model.AvatarInfo;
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

public class SplashActivity extends Activity {
    private Context context;

    protected LoadingLayout loadingLayout;
    private LinearLayout callLayout;
    private ImageButton callButton;
    private TextView callText;

    /**
     * Starts as the profile saved in an earlier session, possibly null, and is replaced by the
     * login result; the call buttons read it at click time, so they use the newest value.
     */
    UserProfile userInfo;

    private String email;
    private String imei;
    private String deviceInfoData;
    private String version;

    private String regId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        // Loaded before initCallViews, which uses it for the call-center label.
        userInfo = UserPrefs.getUser(this);

        initCallViews();
        initLoading();

        try {
            version = AppUtils.getVersion(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1.0.1";
        }

        // Runs on every launch and does not wait for, or depend on, the server calls that follow.
        registerGcm();

        imei = AppUtils.getDeviceId(this);
        email = AppUtils.getGoogleAccountName(this);

        // Starts the server chain; login and everything after it are reached only from this call's
        // callback.
        checkVersion();
    }

    private void initCallViews() {
        callButton = (ImageButton) findViewById(R.id.myImageButtonCall);
        callLayout = (LinearLayout) findViewById(R.id.myLayoutCall);
        callText = (TextView) findViewById(R.id.myTextViewCall);

        // Falls back to a fixed number when there is no profile or no call-center value; an empty
        // value still gets passed to CallHelper, unlike the label check below.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null && userInfo.getCallCenter() != null) {
                    CallHelper.call(SplashActivity.this, userInfo.getCallCenter());
                } else {
                    CallHelper.call(SplashActivity.this, "0900000000");
                }
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null && userInfo.getCallCenter() != null) {
                    CallHelper.call(SplashActivity.this, userInfo.getCallCenter());
                } else {
                    CallHelper.call(SplashActivity.this, "0900000000");
                }
            }
        });

        // When the number is missing or empty, the label keeps its layout text.
        if (userInfo != null && userInfo.getCallCenter() != null && !userInfo.getCallCenter().equals("")) {
            callText.setText(userInfo.getCallCenter());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Checks the email, then the device id, then the encrypted device info; the first one missing
     * ends in an exit dialog, so login never starts without all three.
     */
    final void validateAndLogin() {
        hideLoading();

        if (email != null) {
            if (imei != null) {
                deviceInfoData = RequestEncryptor.deviceInfoData(this);
                if (deviceInfoData != null) {
                    login();
                } else {
                    showExitDialog(getString(R.string.msg_imei_not_found));
                }

            } else {
                showExitDialog(getString(R.string.msg_imei_not_found));
            }
        } else {
            showExitDialog(getString(R.string.msg_email_not_found));
        }
    }

    private void login() {
        hideLoading();

        RemoteServicesProvider.obtainServices(false).login(version, deviceInfoData, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                final String responseJson = new Gson().toJson(o);
                try {
                    final boolean isSuccess = ResponseParser.isSuccess(responseJson);
                    // The data is decrypted before isSuccess is checked, so an undecryptable body
                    // goes to the catch and shows the retry layout even for a refused login.
                    String rawDataJson = ResponseParser.parseData(responseJson);
                    String data =  UrlSafeCrypto.decryptUrlSafe(rawDataJson);
                    Logger.logDebug("Userinfor:", data);
                    if (isSuccess) {
                        userInfo = ResponseParser.parseUserProfile(data);

                        if (userInfo != null) {
                            // Cleared and then saved, so the stored profile becomes the login
                            // result.
                            UserPrefs.clearUser(SplashActivity.this);
                            UserPrefs.saveUser(SplashActivity.this, userInfo);

                            // A status of -1 blocks entry: the profile is still saved, but the
                            // user only sees the server message in an exit dialog.
                            if (userInfo.getStatus() == -1) {
                                showExitDialog(ResponseParser.getMessage(data));
                            } else {
                                // The upload is asynchronous and not awaited; openHelp or openMain
                                // finishes this activity right after, while the upload callback
                                // still writes to UserPrefs later.
                                if (!UserPrefs.isPackagesUploaded(SplashActivity.this)) {
                                    syncPackages();
                                }

                                // When isFirstTime reports false the help screen opens, otherwise
                                // the main screen does.
                                if (!UserPrefs.isFirstTime(SplashActivity.this)) {
                                    openHelp();
                                } else {
                                    openMain();
                                }
                            }
                        } else {
                            showLoadError();
                        }
                    } else {
                        // A refused login shows the message from the parsed status result and
                        // exits when confirmed.
                        showExitDialog(ResponseParser.parseStatusResult(data).getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A network failure only shows the retry layout; its click restarts from
                // checkVersion, not from login.
                showLoadError();
            }
        });
    }

    /**
     * Both hand-offs finish the splash, so going back from the next screen does not return here.
     */
    final void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    final void openHelp() {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
        finish();
    }


    private void initLoading() {
        loadingLayout = (LoadingLayout) findViewById(R.id.ll_loading);
        loadingLayout.setOnclick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });

        // This class never puts the layout in its loading state; it appears only for errors, and
        // each request first hides it.
        hideLoading();
    }

    final void showLoadError() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoading(false);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    final void showError(String message) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setLoadingWithError(message, false);
    }

    private void registerGcm() {
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        regId = GCMRegistrar.getRegistrationId(this);

        Logger.logDebug("Reg_id", regId);

        // Not registered yet: request a registration id
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        }
    }

    final void syncPackages() {
        // Skipped when the package list is null or the encrypted payload could not be built; the
        // uploaded flag then stays unset, so the next login tries again.
        if (AppUtils.getUserInstalledPackages(this) != null) {
            String data = RequestEncryptor.syncPackagesData(userInfo.getUserId(), this);
            if (data != null) {
                RemoteServicesProvider.obtainServices(false).syncPackagesUser(version, data, new Callback<Object>() {
                    @Override
                    public void success(Object o, Response response) {
                        final String responseJson = new Gson().toJson(o);

                        try {
                            String rawDataJson = ResponseParser.parseData(responseJson);
                            String data = UrlSafeCrypto.decryptUrlSafe(rawDataJson);
                            Logger.logDebug("Package", data);
                            try {
                                // isSuccess comes from the outer response and the status from the
                                // decrypted data; the flag becomes true only when both hold and
                                // the status is 1, and any other status sets it to false.
                                final boolean isSuccess = ResponseParser.isSuccess(responseJson);
                                if (isSuccess) {
                                    int status = ResponseParser.getStatus(data);
                                    UserPrefs.setPackagesUploaded(SplashActivity.this, status == 1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures are ignored, which leaves the flag unchanged for the next login.
                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
        }
    }

    protected void showExitDialog(String message) {
        AlertDialogs.showMessage(this, message, getString(R.string.alert), getString(R.string.exit), new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    /**
     * A retry tap on the loading layout reruns this whole chain, including login if the version
     * passes.
     */
    final void checkVersion() {
        hideLoading();

        RemoteServicesProvider.obtainServices(false).checkVersion(version, RequestEncryptor.checkVersionData(), new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                final String responseJson = new Gson().toJson(o);
                try {
                    final boolean isSuccess = ResponseParser.isSuccess(responseJson);
                    final String rawDataJson = ResponseParser.parseData(responseJson);
                    final String data = UrlSafeCrypto.decryptUrlSafe(rawDataJson);
                    final AvatarInfo aplResponse = ResponseParser.parseAplResult(data);
                    // A null parsed result and an unsuccessful response show the same message;
                    // decryption and parsing happen before isSuccess is looked at.
                    if (aplResponse != null) {
                        if (isSuccess) {
                            Logger.logDebug("Fuck", data);
                            // Status 0 continues to validateAndLogin; any other status shows the
                            // update dialog.
                            if (aplResponse.getStatus() == 0) {
                                validateAndLogin();
                            } else {
                                showUpdateDialog(aplResponse);
                            }
                        } else {
                            showError(getString(R.string.msg_unsuccess_try_again));
                        }
                    } else {
                        showError(getString(R.string.msg_unsuccess_try_again));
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
            public void failure(RetrofitError error) {
                showLoadError();
            }
        });
    }

    final void showUpdateDialog(final AvatarInfo info) {
        AlertDialogs.showConfirm(this, info.getMessage(), getString(R.string.update), getString(R.string.ok), getString(R.string.exit), new ClickListener() {
            @Override
            public void onClick() {
                // Status 1: update from the store, otherwise download the apk directly
                if (info.getStatus() == 1) {
                    AppUtils.openMarketApp(SplashActivity.this, getPackageName());
                } else {
                    // The download is queued under the app name and the update label, and finish
                    // runs at once without waiting for it.
                    ApkDownloader.getInstance(SplashActivity.this).enqueueApk(info.getAplUrl(), getString(R.string.app_name), getString(R.string.update));
                }
                finish();
            }
        }, new ClickListener() {
            @Override
            public void onClick() {
                // Declining the update also closes the activity, so the sequence never continues
                // past this dialog.
                finish();
            }
        }, false);
    }

}
