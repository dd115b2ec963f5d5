/*
 * Robolectric tests of two sources that feed the editor: a list of system settings built from two
 * parallel string arrays plus an asset icon folder, and a URL entry form. Both checks read the
 * started editor intent and compare its TYPE, NAME and VALUE extras and its icon bitmap with the
 * resources that should have produced them.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.clickAndFollow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.iconOf;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.idle;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openSources;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.tapRow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

/**
 * The quick-setting and website sources.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingWebsiteTest {

    @Test
    public void quickSettingRowsOpenTheEditorWithTheirAction() throws Exception {
        Activity screen = clickAndFollow(openSources(), R.id.lay_quick_setting);
        RecyclerView list = screen.findViewById(R.id.recycler_view_settings);
        // names and actions are parallel arrays: index i of each describes the same row.
        String[] names = app().getResources().getStringArray(R.array.settings);
        String[] actions = app().getResources().getStringArray(R.array.settings_value);
        assertEquals(names.length, list.getAdapter().getItemCount());
        // Runs pending layout so the view holder for row 1 exists before it is read.
        idle();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(names[1], ((TextView) row.findViewById(R.id.txt_settingname)).getText().toString());
        // The row icon is set later than the row text, so the test polls until the image view has
        // a drawable.
        waitFor(() -> ((ImageView) row.findViewById(R.id.img_setting_icon)).getDrawable() != null);

        tapRow(list, 2);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals("quick_setting", editor.getStringExtra("TYPE"));
        assertEquals(names[2], editor.getStringExtra("NAME"));
        assertEquals(actions[2], editor.getStringExtra("VALUE"));
        // The icon is expected to be the file at the same index in the setting_icon_pack asset
        // list, so that list's order must line up with the settings arrays.
        String icon = "setting_icon_pack/" + app().getAssets().list("setting_icon_pack")[2];
        try (InputStream in = app().getAssets().open(icon)) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(iconOf(editor)));
        }
    }

    @Test
    public void websiteNeedsAUrl() throws Exception {
        Activity screen = clickAndFollow(openSources(), R.id.lay_website);
        // With the field empty, OK only shows a toast and starts nothing.
        screen.findViewById(R.id.bt_ok).performClick();
        assertEquals("Please enter url.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.edit_text)).setText("https://example.org/news");
        screen.findViewById(R.id.bt_ok).performClick();
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateShortcutActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("website", editor.getStringExtra("TYPE"));
        // The name is always "Website", whatever the URL; the URL travels unchanged as VALUE.
        assertEquals("Website", editor.getStringExtra("NAME"));
        assertEquals("https://example.org/news", editor.getStringExtra("VALUE"));
        assertTrue(BitmapFactory.decodeResource(app().getResources(), R.drawable.website_ic).sameAs(iconOf(editor)));
    }
}
