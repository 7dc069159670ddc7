/*
 * Checks the help pager. Each page sets the root background colour and the buttons' text. The next
 * button leaves help only from the last page, and back starts MainActivity only for the first
 * HelpActivity shown.
 */
package com.fenratra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: the help pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private HelpActivity help;

    @Before
    public void setUp() {
        // Each test gets a fresh activity built to the resumed state, so the pager and buttons
        // exist.
        help = Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    private int background() {
        return ((ColorDrawable) help.findViewById(R.id.myLayoutRoot).getBackground()).getColor();
    }

    @Test
    public void pagesChangeColourAndTitle() {
        assertEquals(help.getResources().getColor(R.color.bg_help1), background());
        help.viewPager.setCurrentItem(2);
        assertEquals(help.getResources().getColor(R.color.bg_help3), background());
        boolean titleShown = false;
        // The pager also holds neighbouring pages as children, so the test only asks that one
        // child shows the third step's title.
        for (int i = 0; i < help.viewPager.getChildCount(); i++) {
            TextView title = (TextView) help.viewPager.getChildAt(i).findViewById(R.id.myTextViewStepTitle);
            titleShown |= title.getText().toString().equals(help.getString(R.string.help_3));
        }
        assertTrue(titleShown);
        assertEquals(">", help.nextButton.getText().toString());

        // Item 5 is the last page: cancel is hidden and next reads "done".
        help.viewPager.setCurrentItem(5);
        assertEquals(help.getResources().getColor(R.color.bg_help7), background());
        assertEquals(View.GONE, help.cancelButton.getVisibility());
        assertEquals(help.getString(R.string.done), help.nextButton.getText().toString());
    }

    @Test
    public void nextOnlyOnTheLastPageOpensMain() {
        // On the first page, next starts no activity.
        help.nextButton.performClick();
        assertNull(shadowOf(help).getNextStartedActivity());
        help.viewPager.setCurrentItem(5);
        help.nextButton.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        assertTrue(help.isFinishing());
    }

    @Test
    public void backOpensMainOnlyTheFirstTime() {
        help.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        // A second HelpActivity in the same test starts nothing on back and just finishes. The
        // outcome therefore rests on state left by the first press, not on the instance.
        HelpActivity again = Robolectric.buildActivity(HelpActivity.class).setup().get();
        again.onBackPressed();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }
}
