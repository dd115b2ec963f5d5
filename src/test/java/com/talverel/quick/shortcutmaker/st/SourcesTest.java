/*
 * Robolectric tests of the sources screen, where each entry starts its own source activity. The
 * contacts and files entries first ask the system for permissions. The permission helper checks
 * which permissions are requested and that nothing else opens, then feeds back a grant or denial
 * the way the system result would arrive. The same sources activity is reused across taps, so
 * every started intent is taken from its shadow's queue in order.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.clickAndFollow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.follow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.idle;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openSources;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The sources screen: each entry opens its source, contacts and files only once their
 * permissions are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {

    /**
     * Reads the title text, which tells apart the two entries that share ApplicationListActivity.
     */
    private static String titleOf(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void eachEntryOpensItsSourceAndBackCloses() throws Exception {
        Activity sources = openSources();
        // The application and activities entries open the same activity class and differ only in
        // the title shown.
        Activity apps = clickAndFollow(sources, R.id.lay_application);
        assertEquals(ApplicationListActivity.class, apps.getClass());
        assertEquals("Select App", titleOf(apps));
        Activity activities = clickAndFollow(sources, R.id.lay_activities);
        assertEquals(ApplicationListActivity.class, activities.getClass());
        assertEquals("Activities", titleOf(activities));
        assertEquals(QuickSettingActivity.class, clickAndFollow(sources, R.id.lay_quick_setting).getClass());
        assertEquals(WebsiteActivity.class, clickAndFollow(sources, R.id.lay_website).getClass());

        // The back arrow closes the sources screen itself.
        sources.findViewById(R.id.img_back).performClick();
        assertTrue(sources.isFinishing());
    }

    /** No source opened, and the sources screen still shows. */
    private static void assertNothingOpened(Activity sources) {
        assertNull(shadowOf(sources).getNextStartedActivity());
        assertFalse(sources.isFinishing());
    }

    /**
     * Taps the entry, checks that the system was asked for the missing permissions alone and that
     * nothing else opened, then answers for all of them as the system does.
     */
    private static void tapAndAnswer(Activity sources, int entry, boolean grant, String... missing) {
        sources.findViewById(entry).performClick();
        // The request shows up as a started activity whose names extra must equal the missing
        // permissions, in the same order.
        Intent question = shadowOf(sources).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, question.getAction());
        assertArrayEquals(missing, question.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        assertNothingOpened(sources);

        // One result per permission, all grants or all denials, matching the names array index by
        // index.
        int[] results = new int[missing.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The grant is recorded in the application before the result is delivered, so the app's
        // permission state agrees with the answer it receives.
        if (grant) {
            shadowOf(app()).grantPermissions(missing);
        }
        shadowOf(sources).receiveResult(question, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, missing)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    @Test
    public void contactsAndFilesOpenOnceTheirPermissionsAreGranted() throws Exception {
        Activity sources = openSources();
        // A denial leaves the screen open and opens nothing. Tapping again asks again, and only a
        // grant opens the contacts list.
        tapAndAnswer(sources, R.id.lay_contacts, false, Manifest.permission.READ_CONTACTS);
        assertNothingOpened(sources);
        tapAndAnswer(sources, R.id.lay_contacts, true, Manifest.permission.READ_CONTACTS);
        assertEquals(AllContactActivity.class, follow(sources).getClass());

        // Storage asks for write before read; assertArrayEquals checks that order exactly.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        tapAndAnswer(sources, R.id.lay_files, false, storage);
        assertNothingOpened(sources);
        tapAndAnswer(sources, R.id.lay_files, true, storage);
        assertEquals(FileListActivity.class, follow(sources).getClass());
    }
}
