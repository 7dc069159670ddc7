package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratra.ixu.dialog.AnswerDialog;
import com.fenratra.ixu.dialog.ConditionDialog;
import com.fenrovex.fuckinglib.model.ProductItem;
import com.fenrovex.fuckinglib.store.ProductDao;
import com.fenrovex.fuckinglib.util.UserPrefs;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J4 the main screen's home data, J5 the home campaigns and J6 the earn-more offers, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Test
    public void headerShowsTheCoinsAndTheGameRowComesWithTheGameInfo() throws Exception {
        main = Backend.main(true);
        assertEquals("2,000", ((TextView) main.findViewById(R.id.left_drawer).findViewById(R.id.myTextViewCoin)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_game).getVisibility());
        assertEquals(500, main.getGameInfo().getRewardCoin());
    }

    @Test
    public void campaignsPayNowAfterTheirDaysOrAfterApproval() throws Exception {
        main = Backend.main(true);
        assertEquals(3, home().appAdapter.getProducts().size());

        // Notes pays at once for the right answer.
        install("Notes", "com.partner.notes", 2);
        EditText answer = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.myEditTextAnswer);
        answer.setText("music");
        submit();
        assertEquals(main.getString(R.string.msg_check_again), ShadowToast.getTextOfLatestToast());
        answer.setText("notes");
        submit();
        assertEquals(3000, UserPrefs.getUser(main).getLevel());

        // Music pays through the claim once the server's clock has moved its three days.
        install("Music", "com.partner.music", 5);
        submit();
        assertEquals(2, ProductDao.getInstance(main).findByPackage("com.partner.music").getStatus());
        Backend.server().advanceDays(3);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Backend.settle();
        main = (MainActivity) Backend.follow(splash);
        Backend.settle();
        tap("Music");
        Backend.button(DialogInterface.BUTTON_POSITIVE);
        Backend.settle();
        assertEquals(5000, UserPrefs.getUser(main).getLevel());

        // Racing waits for approval.
        install("Racing", "com.partner.racing", 10);
        submit();
        assertEquals("Racing waits for approval.", message());
        tap("Racing");
        assertEquals(main.getString(R.string.msg_install_waiting_approval), message());
        assertEquals(5000, UserPrefs.getUser(main).getLevel());
    }

    @Test
    public void earnMoreOffersShareTheirNoteAndLink() throws Exception {
        main = Backend.main(false);
        assertEquals(2, home().moreAdapter.getItems().size());
        home().listViews[1].performItemClick(null, 0, 0);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("Share the app", ((TextView) share.findViewById(R.id.myTextViewTitle)).getText().toString());
        share.findViewById(R.id.myButtonInstall).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Invite your friends and earn coins\n" + Backend.server().endpoint().replace("/api", "/offers/o1"),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private HomeFragment home() {
        return (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the campaign, installs it from ConditionDialog, keeps it for its minutes and taps it again. */
    private void install(String title, String packageName, int minutes) throws Exception {
        tap(title);
        Dialog condition = ShadowDialog.getLatestDialog();
        assertTrue(condition instanceof ConditionDialog && condition.isShowing());
        condition.findViewById(R.id.myButtonInstall).performClick();
        assertEquals(title, ProductDao.getInstance(main).findByPackage(packageName).getTitle());

        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        File apk = File.createTempFile("app", ".apk");
        apk.setLastModified(System.currentTimeMillis() - (minutes + 1) * 60000L);
        app.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        tap(title);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnswerDialog);
    }

    private void tap(String title) throws Exception {
        List<ProductItem> products = home().appAdapter.getProducts();
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getTitle().equals(title)) {
                home().listViews[0].performItemClick(null, i, i);
            }
        }
        Backend.settle();
    }

    private void submit() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.myButtonSubmit).performClick();
        Backend.settle();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
