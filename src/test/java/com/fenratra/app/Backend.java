/*
 * Shared test driver. server() starts one RewardsBackend per JVM and publishes its endpoint in the
 * api.endpoint system property, so it has to run before any activity is built. device() gives each
 * call a new IMEI and an optional Google account, and main() chains start, optional activation and
 * the main screen. Every step that starts network work ends in settle(), which alternates idling
 * the main looper with checks for busy Retrofit threads.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratra.backend.RewardsBackend;
import com.fenratra.ixu.dialog.AnswerDialog;
import com.fenratra.ixu.dialog.ConditionDialog;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.store.ProductDao;

import java.io.File;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: starts the backend stand-in once per JVM and points the app at it, plays the
 * device's part, follows the activities that the app starts, and runs the main looper until
 * Retrofit's callbacks have come.
 */
public final class Backend {
    /**
     * Created on first use and kept for the whole JVM, so data one test adds is visible to later
     * tests unless a test clears it.
     */
    private static RewardsBackend server;
    /**
     * Counts the devices made so far. Each new one gets the next IMEI, and main() names its
     * account after the count.
     */
    private static int devices;

    public static RewardsBackend server() throws Exception {
        if (server == null) {
            server = new RewardsBackend(0);
            server.start();
            // Set right after start, so the endpoint belongs to the running server before any
            // screen is built.
            System.setProperty("api.endpoint", server.endpoint());
        }
        return server;
    }

    /** A device with a new IMEI (READ_PHONE_STATE granted) and, unless email is null, a Google account. */
    public static String device(String email) {
        Application app = RuntimeEnvironment.getApplication();
        // Granted first, so the app may read the device id set next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Fifteen digits: "35" followed by the counter zero-padded to 13, so the 3rd device gets
        // 350000000000003.
        String imei = String.format("35%013d", ++devices);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        if (email != null) {
            shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        }
        return imei;
    }

    /** Runs the main looper until no Retrofit call is open and nothing has run for a while. */
    public static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Stops after 10 quiet passes in a row (about 200 ms with the 20 ms sleep) or after 1000
        // passes (about 20 s), whichever comes first, so a stuck call cannot hang the test.
        for (int quiet = 0, i = 0; quiet < 10 && i < 1000; i++) {
            // Checked before idling, since idle() empties the queue and would hide that work was
            // pending.
            boolean busy = !looper.isIdle();
            looper.idle();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Any Retrofit thread other than the idle one counts as an open call, whose
                // callback reaches the main looper on a later pass.
                busy |= t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle");
            }
            // A busy pass resets the count, so the loop needs 10 idle passes in a row.
            quiet = busy ? 0 : quiet + 1;
            // Gives background threads time to finish and post their results.
            Thread.sleep(20);
        }
    }

    /** The activity that the given one started, created and resumed, or null. */
    public static Activity follow(Activity from) {
        // Takes the recorded start off the queue, so a second follow on the same activity gives
        // the next started activity, not this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type;
        try {
            // Needs an explicit intent, since its component names the class that is built.
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            return null;
        }
        // setup() runs the activity through create, start, resume and visible, and the intent is
        // passed so its extras reach the new activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Starts the app on a new device with a Google account: the start, Help (left with back), and
     * the main screen. An active user first gets an SMS code for the phone and activates with it.
     */
    public static MainActivity main(boolean active) throws Exception {
        // Ensures the server runs and the endpoint property is set before the splash screen makes
        // its first request.
        server();
        // The argument is built before device() increments the counter, so the first device's
        // account is user0 while its IMEI ends in 1.
        device("user" + devices + "@rewards.example");
        // On a fresh device start() lands on Help, which stays open during activation.
        Activity help = start();
        if (active) {
            // Activation runs in a separately built GetCodeActivity while Help waits. The number
            // 0912345678 is then looked up as +84912345678.
            ActiveActivity activation = getCode(Robolectric.buildActivity(GetCodeActivity.class).setup().get(), "0912345678");
            enterCode(activation, server.smsSentTo("+84912345678"));
        }
        // Leaving Help starts MainActivity, which follow then builds.
        help.onBackPressed();
        MainActivity main = (MainActivity) follow(help);
        // Waits for the main screen's first data before handing it back.
        settle();
        return main;
    }

    /** Launches SplashActivity and gives the activity it opened once the app settled, or itself. */
    public static Activity start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Settles twice: first so the splash's calls finish and it starts the next activity, then
        // for that activity's own calls.
        settle();
        Activity next = follow(splash);
        settle();
        // Falls back to the splash when it started nothing, so callers always get an activity.
        return next != null ? next : splash;
    }

    /** Taps a side-menu row and gives the screen it shows once its data came. */
    public static Fragment open(MainActivity main, int row) throws Exception {
        // The click goes to the row's inner root view, not the row itself.
        main.findViewById(row).findViewById(R.id.myLayoutRoot).performClick();
        settle();
        // After settle has let the transaction and data load finish, content_frame holds whatever
        // fragment the tap put there.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The coins in the side menu's header. */
    public static String coins(MainActivity main) {
        return ((TextView) main.findViewById(R.id.left_drawer).findViewById(R.id.myTextViewCoin)).getText().toString();
    }

    /** Enters the phone on GetCodeActivity, takes the next step and gives the ActiveActivity that opens. */
    public static ActiveActivity getCode(GetCodeActivity getCode, String phone) throws Exception {
        ((EditText) getCode.findViewById(R.id.myEditTextPhoneNumber)).setText(phone);
        // The confirm asks the server for a code. The positive button of the dialog that follows
        // opens ActiveActivity.
        getCode.findViewById(R.id.myTextViewConfirm).performClick();
        settle();
        button(DialogInterface.BUTTON_POSITIVE);
        return (ActiveActivity) follow(getCode);
    }

    /** Enters the SMS code on ActiveActivity and confirms it. */
    public static void enterCode(ActiveActivity active, String code) throws Exception {
        ((EditText) active.findViewById(R.id.myEditTextSmsCode)).setText(code);
        active.findViewById(R.id.myTextViewConfirm).performClick();
        settle();
    }

    /** Presses a button of the latest alert dialog. */
    public static void button(int which) {
        // Idles once without waiting on threads, so only work already posted to the main looper
        // runs. Network work started by the click needs settle().
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the home campaign, installs it from ConditionDialog, keeps it for its minutes and taps it again. */
    public static void install(MainActivity main, String title, String packageName, int minutes) throws Exception {
        tap(main, title);
        Dialog condition = ShadowDialog.getLatestDialog();
        assertTrue(condition instanceof ConditionDialog && condition.isShowing());
        // The install button must have saved the campaign to ProductDao, which the next assertion
        // checks by package.
        condition.findViewById(R.id.myButtonInstall).performClick();
        assertEquals(title, ProductDao.getInstance(main).findByPackage(packageName).getTitle());

        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        File apk = File.createTempFile("app", ".apk");
        // Backdates the file by minutes + 1 minutes, e.g. 3 minutes for 2, so the install looks
        // older than the campaign asks. The long literal keeps the product in long arithmetic.
        apk.setLastModified(System.currentTimeMillis() - (minutes + 1) * 60000L);
        app.applicationInfo.sourceDir = apk.getPath();
        // Registering the package makes it appear installed before the second tap.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        tap(main, title);
        // Once the app is installed, the second tap opens the answer dialog instead of the
        // condition dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnswerDialog);
    }

    /** Taps the home campaign of that title. */
    public static void tap(MainActivity main, String title) throws Exception {
        // Matches titles in adapter order, and the click gets the index as both position and id.
        List<ProductItem> products = home(main).appAdapter.getProducts();
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getTitle().equals(title)) {
                // The loop keeps going after a match, so every row with that title is tapped.
                home(main).listViews[0].performItemClick(null, i, i);
            }
        }
        settle();
    }

    /** Submits the latest dialog and waits for the server's answer. */
    public static void submit() throws Exception {
        // Works on whichever dialog is latest, as long as it has a myButtonSubmit view.
        ShadowDialog.getLatestDialog().findViewById(R.id.myButtonSubmit).performClick();
        settle();
    }

    /**
     * Casts whatever sits in content_frame, so it only works while home is showing.
     */
    static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
