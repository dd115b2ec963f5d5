package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.follow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.icon;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.iconOf;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.installApp;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openAppList;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.rows;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The app and activity sources: installed launchable apps, sorted and searched, and their exported
 * activities.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Before
    public void installApps() throws Exception {
        installApp("com.example.zeta", "Zeta", icon(Color.RED), "MainActivity", "ShareActivity", "SyncInternal");
        installApp("com.example.alpha", "Alpha Notes", new AdaptiveIconDrawable(icon(Color.BLUE), icon(Color.BLUE)), "MainActivity");
        installApp("com.example.gamma", "Gamma", icon(Color.GREEN), "MainActivity");
    }

    @Test
    public void appShortcutListsSearchesAndOpensTheEditor() throws Exception {
        Activity screen = openAppList(R.id.lay_application);
        RecyclerView list = screen.findViewById(R.id.recycler_view_app);
        assertEquals(List.of("Alpha Notes", "Gamma", "Quick Shortcut Maker", "Zeta"), rows(list, R.id.txt_appname));

        EditText search = screen.findViewById(R.id.edit_text);
        search.setText("ZE");
        assertEquals(List.of("Zeta"), rows(list, R.id.txt_appname));
        search.setText("");
        assertEquals(4, list.getAdapter().getItemCount());

        tapRow(list, 3);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateShortcutActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("application", editor.getStringExtra("TYPE"));
        assertEquals("Zeta", editor.getStringExtra("NAME"));
        assertEquals("com.example.zeta", editor.getStringExtra("VALUE"));
        assertEquals(Color.RED, iconOf(editor).getPixel(10, 10));

        // An adaptive icon is drawn into a bitmap too.
        tapRow(list, 0);
        assertEquals(Color.BLUE, iconOf(shadowOf(screen).getNextStartedActivity()).getPixel(20, 20));
    }

    @Test
    public void activityShortcutListsExportedActivitiesAndOpensTheEditor() throws Exception {
        Activity screen = openAppList(R.id.lay_activities);
        RecyclerView list = screen.findViewById(R.id.recycler_view_app);
        assertEquals(List.of("1 Activities", "1 Activities", "1 Activities", "2 Activities"), rows(list, R.id.txt_pkgname));

        tapRow(list, 3);
        Activity activities = follow(screen);
        assertEquals("Zeta", ((TextView) activities.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView activityList = activities.findViewById(R.id.recycler_view_activities);
        assertEquals(List.of("MainActivity", "ShareActivity"), rows(activityList, R.id.txt_activityname));

        tapRow(activityList, 1);
        Intent intent = shadowOf(activities).getNextStartedActivity();
        assertEquals("activities", intent.getStringExtra("TYPE"));
        assertEquals("com.example.zeta.ShareActivity", intent.getStringExtra("NAME"));
        assertEquals("com.example.zeta", intent.getStringExtra("VALUE"));
        Activity editor = AppTestSupport.launch(CreateShortcutActivity.class, intent);
        assertEquals("ShareActivity", ((EditText) editor.findViewById(R.id.edit_shortcut_name)).getText().toString());
    }
}
