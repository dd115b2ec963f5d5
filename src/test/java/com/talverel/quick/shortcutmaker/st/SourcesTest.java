package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.clickAndFollow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openSources;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sources screen: each entry opens its source, contacts and files only once their
 * permissions are held.
 */
@RunWith(RobolectricTestRunner.class)
public class SourcesTest {

    private static String titleOf(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void eachEntryOpensItsSourceAndBackCloses() throws Exception {
        Activity sources = openSources();
        Activity apps = clickAndFollow(sources, R.id.lay_application);
        assertEquals(ApplicationListActivity.class, apps.getClass());
        assertEquals("Select App", titleOf(apps));
        Activity activities = clickAndFollow(sources, R.id.lay_activities);
        assertEquals(ApplicationListActivity.class, activities.getClass());
        assertEquals("Activities", titleOf(activities));
        assertEquals(QuickSettingActivity.class, clickAndFollow(sources, R.id.lay_quick_setting).getClass());
        assertEquals(WebsiteActivity.class, clickAndFollow(sources, R.id.lay_website).getClass());

        sources.findViewById(R.id.img_back).performClick();
        assertTrue(sources.isFinishing());
    }

    /** The tap only asked for the missing permissions and opened no source. */
    private static void assertOnlyAsked(Activity sources, int entry, String... missing) {
        sources.findViewById(entry).performClick();
        assertArrayEquals(missing, shadowOf(sources).getLastRequestedPermission().requestedPermissions);
        for (Intent started; (started = shadowOf(sources).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void contactsAndFilesWaitForTheirPermissions() throws Exception {
        Activity sources = openSources();
        assertOnlyAsked(sources, R.id.lay_contacts, Manifest.permission.READ_CONTACTS);
        assertOnlyAsked(sources, R.id.lay_files, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(AllContactActivity.class, clickAndFollow(sources, R.id.lay_contacts).getClass());
        assertOnlyAsked(sources, R.id.lay_files, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(FileListActivity.class, clickAndFollow(sources, R.id.lay_files).getClass());
    }
}
