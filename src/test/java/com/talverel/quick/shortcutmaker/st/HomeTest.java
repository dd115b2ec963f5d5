/*
 * Robolectric tests of the home screen: the info screen, and the Back flow, which depends on the
 * network state and on a saved REMOVE_ADS flag. The tests tell the two exit prompts apart only by
 * whether the latest dialog is an AlertDialog. answerDialog then presses a button on it, and
 * isFinishing shows whether the home screen closed.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.answerDialog;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.clickAndFollow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.launch;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen's info entry, and leaving the app with Back.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void infoShowsNameAndVersionAndClosesWithItsArrow() throws Exception {
        // The info screen is reached from the lay_setting entry and closes through its back arrow.
        Activity info = clickAndFollow(launch(StartActivity.class), R.id.lay_setting);
        assertEquals("Quick Shortcut Maker", ((TextView) info.findViewById(R.id.txt_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.txt_version)).getText().toString());
        info.findViewById(R.id.img_back).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void backOfflineAsksWhetherToExit() {
        setOnline(false);
        StartActivity home = launch(StartActivity.class);
        home.onBackPressed();
        // Offline, Back shows a dialog that is not an AlertDialog. Its negative button keeps the
        // home screen, and a second Back followed by the positive button closes it.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnlineOpensTheExitScreenUnlessAdsAreRemoved() {
        setOnline(true);
        StartActivity home = launch(StartActivity.class);
        home.onBackPressed();
        // Online, Back shows an AlertDialog, and its positive button finishes the home screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());

        // The saved flag switches Back to the same non-AlertDialog prompt as the offline case,
        // even while online.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        home = launch(StartActivity.class);
        home.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(home.isFinishing());
    }
}
