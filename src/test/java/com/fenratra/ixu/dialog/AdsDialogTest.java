/*
 * Drives the code dialog end to end. An empty field starts nothing, and a filled one starts
 * AdsService with the text as an extra. Running that same intent through a real service then shows
 * the text as a toast, finishes the dialog and stops the service.
 */
package com.fenratra.ixu.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenratra.app.R;
import com.fenratra.ixu.service.AdsService;
import com.fenrovex.fuckinglib.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J18: the code dialog hands its text to AdsService, which shows it and closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class AdsDialogTest {

    @Test
    public void buttonHandsTextToAdsService() {
        AdsDialog dialog = Robolectric.buildActivity(AdsDialog.class).setup().get();
        dialog.findViewById(R.id.dialog_btn).performClick();
        // With the field still empty, the click must not start any service.
        assertNull(shadowOf(dialog).getNextStartedService());

        ((EditText) dialog.findViewById(R.id.dialog_edt)).setText("IXU2024");
        dialog.findViewById(R.id.dialog_btn).performClick();
        Intent service = shadowOf(dialog).getNextStartedService();
        assertEquals(AdsService.class.getName(), service.getComponent().getClassName());
        assertEquals("IXU2024", service.getStringExtra(AppUtils.EXTRA_MSG_KEY));

        // The captured intent is replayed into a real service instance; startCommand(0, 1) passes
        // flags 0 and start id 1.
        AdsService ads = Robolectric.buildService(AdsService.class, service).create().startCommand(0, 1).get();
        assertEquals("IXU2024", ShadowToast.getTextOfLatestToast());
        // Both effects come from the service: the dialog is finishing and the service stopped
        // itself.
        assertTrue(dialog.isFinishing());
        assertTrue(shadowOf(ads).isStoppedBySelf());
    }
}
