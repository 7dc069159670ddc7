/*
 * Walks the app's screens from SplashActivity to the end, printing what a user would see instead
 * of asserting. Each round settles the backend and prints the activity, its showing dialog and,
 * for MainActivity, the drawer. It then asks Backend.follow for the next activity. The loop ends
 * when none follows, except that help first gets a back press.
 */
package com.fenratra.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the backend stand-in, points the app at it, plays the device's part (an IMEI and
 * a Google account) and launches SplashActivity, following each activity that the app starts. Once
 * the app settles it prints each screen that shows and its visible texts; on the help screen it
 * presses back, as a user who skips help, and on the main screen it adds the side menu's texts. Run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + Backend.server().endpoint());
        Backend.device("user@rewards.example");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // activity becomes null only once Backend.follow finds no further activity.
        while (activity != null) {
            Backend.settle();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog:");
                print(dialog.getWindow().getDecorView(), true);
            }
            if (activity instanceof MainActivity) {
                System.out.println("Side menu:");
                // The drawer is printed with onScreen false, so its views print even when it is
                // off screen; only GONE views are left out.
                print(activity.findViewById(R.id.left_drawer), false);
            }
            Activity next = Backend.follow(activity);
            if (next == null && activity instanceof HelpActivity) {
                System.out.println("(back pressed on help)");
                activity.onBackPressed();
                next = Backend.follow(activity);
            }
            activity = next;
        }
    }

    private static void print(View view, boolean onScreen) {
        // GONE views are always skipped. On screen, a view must also be VISIBLE and have a
        // non-empty visible rectangle, and a skipped view hides its whole subtree.
        if (view.getVisibility() == View.GONE
                || onScreen && (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        // Empty texts print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), onScreen);
            }
        }
    }
}
