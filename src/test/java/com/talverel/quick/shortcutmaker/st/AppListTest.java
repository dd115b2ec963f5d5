/*
 * Tests the application and activity sources against three fake installed apps. Zeta has a red
 * bitmap icon and three activities, one unexported. Alpha Notes has a blue adaptive icon, and
 * Gamma a green bitmap. The app list must be sorted by label, include the app's own entry, and
 * filter by a search that ignores case. A tapped row must open CreateShortcutActivity with TYPE,
 * NAME, VALUE and a BITMAP icon. The activity list must count and show only exported activities,
 * and it passes the full class name to the editor.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.clickAndFollow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.follow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.icon;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.iconOf;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.installApp;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openAppList;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openSources;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.rows;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.tapRow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The app and activity sources: installed launchable apps, sorted and searched, and their exported
 * activities.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    @Before
    public void installApps() throws Exception {
        // MainActivity becomes Zeta's launcher because installApp gives the launcher filter to the
        // first name. SyncInternal ends in "Internal", so it is installed unexported.
        installApp("com.example.zeta", "Zeta", icon(Color.RED), "MainActivity", "ShareActivity", "SyncInternal");
        // An adaptive icon cannot be unwrapped as a BitmapDrawable, so this app checks that such
        // icons still reach the editor as a bitmap.
        installApp("com.example.alpha", "Alpha Notes", new AdaptiveIconDrawable(icon(Color.BLUE), icon(Color.BLUE)), "MainActivity");
        installApp("com.example.gamma", "Gamma", icon(Color.GREEN), "MainActivity");
    }

    @Test
    public void appShortcutListsSearchesAndOpensTheEditor() throws Exception {
        // The apps load in the background; a search typed before they arrive applies to them.
        List<Runnable> loads = new ArrayList<>();
        // The background loads are queued instead of run, so they execute only after the search
        // text is set. This shows a filter typed early still applies to data that arrives later.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Activity screen = clickAndFollow(openSources(), R.id.lay_application);
        EditText search = screen.findViewById(R.id.edit_text);
        // "ZE" matches "Zeta" only if case is ignored, since Zeta's second letter is lowercase.
        search.setText("ZE");
        loads.forEach(Runnable::run);
        RecyclerView list = screen.findViewById(R.id.recycler_view_app);
        // A non-null adapter is taken as the sign that the queued load has finished and been
        // posted back.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(List.of("Zeta"), rows(list, R.id.txt_appname));
        search.setText("");
        // Clearing the search brings back every launchable app, the test app's own entry included,
        // in label order.
        assertEquals(List.of("Alpha Notes", "Gamma", "Quick Shortcut Maker", "Zeta"), rows(list, R.id.txt_appname));

        // In the unfiltered order above, row 3 is Zeta.
        tapRow(list, 3);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateShortcutActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("application", editor.getStringExtra("TYPE"));
        assertEquals("Zeta", editor.getStringExtra("NAME"));
        assertEquals("com.example.zeta", editor.getStringExtra("VALUE"));
        // Pixel (10, 10) lies inside the 48 by 48 solid icon, so red shows the editor received
        // Zeta's own icon.
        assertEquals(Color.RED, iconOf(editor).getPixel(10, 10));

        // An adaptive icon is drawn into a bitmap too.
        tapRow(list, 0);
        // Row 0 is Alpha Notes, whose adaptive icon has blue in both layers, so an inner pixel
        // such as (20, 20) must be blue.
        assertEquals(Color.BLUE, iconOf(shadowOf(screen).getNextStartedActivity()).getPixel(20, 20));
    }

    @Test
    public void activityShortcutListsExportedActivitiesAndOpensTheEditor() throws Exception {
        // A launchable package whose info declares no activities counts none.
        PackageInfo beta = new PackageInfo();
        beta.packageName = "com.example.beta";
        beta.applicationInfo = new ApplicationInfo();
        beta.applicationInfo.packageName = beta.packageName;
        beta.applicationInfo.nonLocalizedLabel = "Beta";
        shadowOf(app().getPackageManager()).installPackage(beta);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = beta.packageName;
        launcher.activityInfo.name = "com.example.beta.Main";
        // Unlike installApp, Beta is made launchable only through a resolve entry for a launcher
        // intent limited to its package, and no ActivityInfo is installed for it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(beta.packageName), launcher);

        Activity screen = openAppList(R.id.lay_activities);
        RecyclerView list = screen.findViewById(R.id.recycler_view_app);
        // Rows run Alpha Notes, Beta, Gamma, the test app, Zeta. Only exported activities are
        // counted, so Zeta shows 2 of its 3 and Beta shows 0.
        assertEquals(List.of("1 Activities", "0 Activities", "1 Activities", "1 Activities", "2 Activities"), rows(list, R.id.txt_pkgname));

        // Row 4 is Zeta. Its activity screen is expected to carry the app label as title.
        tapRow(list, 4);
        Activity activities = follow(screen);
        assertEquals("Zeta", ((TextView) activities.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView activityList = activities.findViewById(R.id.recycler_view_activities);
        // SyncInternal is absent because it is not exported.
        assertEquals(List.of("MainActivity", "ShareActivity"), rows(activityList, R.id.txt_activityname));

        tapRow(activityList, 1);
        Intent intent = shadowOf(activities).getNextStartedActivity();
        assertEquals("activities", intent.getStringExtra("TYPE"));
        // NAME carries the fully qualified class name, and VALUE carries the package.
        assertEquals("com.example.zeta.ShareActivity", intent.getStringExtra("NAME"));
        assertEquals("com.example.zeta", intent.getStringExtra("VALUE"));
        Activity editor = AppTestSupport.launch(CreateShortcutActivity.class, intent);
        // The editor's name field shows only the simple class name, ShareActivity, taken from the
        // full NAME extra.
        assertEquals("ShareActivity", ((EditText) editor.findViewById(R.id.edit_shortcut_name)).getText().toString());
    }
}
