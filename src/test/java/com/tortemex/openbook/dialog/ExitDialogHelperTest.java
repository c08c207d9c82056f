/*
 * Opens PersonalCenterActivity and clicks its settings_cache entry until an AlertDialog appears.
 * It checks that dialog's message, confirms it, and expects the activity to finish.
 */
package com.tortemex.openbook.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.tortemex.openbook.AppTestRunner;
import com.tortemex.openbook.R;
import com.tortemex.openbook.activity.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class ExitDialogHelperTest {

    @Test
    public void settingsEntryAsksThenClosesTheApp() throws Exception {
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // Up to 200 rounds of 25 ms, about 5 s; the click is repeated every round because early
        // clicks have no effect.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            centre.findViewById(R.id.settings_cache).performClick(); // ignored until the login check is done
            Thread.sleep(25);
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The exact message text, including the full-width question mark.
        assertEquals("确定退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the button before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(centre.isFinishing());
    }
}
