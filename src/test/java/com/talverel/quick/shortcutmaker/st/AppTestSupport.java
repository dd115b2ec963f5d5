/*
 * Gives the Robolectric tests shared helpers. Screens are launched with setup so they are fully
 * resumed, follow turns the last intent a screen started into the next created screen, and tapRow
 * sends real touch events instead of calling click handlers. Installed apps and network state are
 * written into Robolectric's shadow package and connectivity managers. Several helpers idle the
 * main looper afterwards, so posted work has run before assertions read views.
 */
package com.talverel.quick.shortcutmaker.st;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: starting screens the way the app starts them, taps, and what the host
 * lacks (installed apps, a connected network).
 */
class AppTestSupport {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task already due on the main looper, so UI work that code posted finishes
        // before a test reads views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() drives create, start, post-create, resume and visible, so the returned screen is
        // laid out and showing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T launch(Class<T> screen) {
        // An explicit intent naming the screen class, as the app's own startActivity calls would
        // deliver it.
        return launch(screen, new Intent(app(), screen));
    }

    /** The screen that the given one started, created as Android would create it. */
    @SuppressWarnings("unchecked")
    static Activity follow(Activity from) throws ClassNotFoundException {
        // Takes the oldest started intent not yet consumed and removes it from the queue, so each
        // started screen can be followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        // The class is loaded by reflection from the intent's component, so only explicit intents
        // can be followed. An intent without a component throws here.
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    static Activity clickAndFollow(Activity from, int id) throws ClassNotFoundException {
        from.findViewById(id).performClick();
        // Idling lets click handlers that post their startActivity run before follow looks for the
        // intent.
        idle();
        return follow(from);
    }

    /** The sources screen, reached from the home screen. */
    static Activity openSources() throws ClassNotFoundException {
        return clickAndFollow(launch(StartActivity.class), R.id.lay_create);
    }

    /** A finger tap on a list row, which RecyclerItemClickListener turns into an item click. */
    static void tapRow(RecyclerView list, int position) {
        idle();
        // The row must already be attached. findViewHolderForAdapterPosition gives null for an
        // unattached row, and this line then throws.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The touch aims at the row's centre in list coordinates, because the row's left and top
        // are relative to the RecyclerView. For example, a row at top 96 with height 48 gets y
        // 120.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 40 ms after the down, at the same point, counts as a tap rather than a long press
        // or a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The texts of each row's given views, joined by spaces. */
    static List<String> rows(RecyclerView list, int... textIds) {
        List<String> rows = new ArrayList<>();
        // Each position is scrolled into view and laid out first, since only attached rows have a
        // view holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            StringBuilder text = new StringBuilder();
            for (int id : textIds) {
                // Texts are joined with a space only once something has been written. For example,
                // ids text1 and text2 holding "Alice Moss" and "555-0100" give "Alice Moss
                // 555-0100".
                text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    /** Waits for what a background task fills. */
    static void waitFor(BooleanSupplier filled) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // time so results posted back from a worker thread are delivered.
        for (int i = 0; i < 500 && !filled.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the condition is still false after the last try.
        assertTrue(filled.getAsBoolean());
    }

    /** The app list reached from the sources entry (application or activities), once loaded. */
    static Activity openAppList(int entry) throws Exception {
        Activity screen = clickAndFollow(openSources(), entry);
        RecyclerView list = screen.findViewById(R.id.recycler_view_app);
        // The list's adapter is taken as set only once the apps have loaded.
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Online installs a connected Wi-Fi network as the active one. Offline leaves no active
        // network, which eu_consent_Class.isOnline reports as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE or _NEGATIVE) of the latest dialog. */
    static void answerDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both the framework AlertDialog and the AndroidX one are handled, because
        // eu_consent_Class builds the AndroidX kind.
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        idle();
    }

    static Bitmap solid(int color) {
        // Makes a 48 by 48 bitmap filled with one colour, so any pixel the tests read, such as
        // (10, 10) or (20, 20), has that colour.
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static Bitmap iconOf(Intent intent) {
        byte[] bytes = intent.getByteArrayExtra("BITMAP");
        // Decodes the icon bytes from the BITMAP extra. An intent without that extra gives null
        // bytes, and the length read then throws.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Installs a launchable app whose first activity is its launcher; each activity is exported
     * unless its name ends with "Internal".
     */
    static void installApp(String pkg, String label, Drawable icon, String... activities) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        for (String name : activities) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = pkg;
            activity.name = pkg + "." + name;
            // For example, "SyncInternal" is installed unexported, while "ShareActivity" is
            // exported.
            activity.exported = !name.endsWith("Internal");
            shadowOf(app().getPackageManager()).addOrUpdateActivity(activity);
        }
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only the first activity gets the launcher filter, which makes it the app's launchable
        // entry point.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, pkg + "." + activities[0]), launcher);
        // The icon is registered for the package, so the package manager returns it for this app.
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, icon);
    }

    static Drawable icon(int color) {
        return new BitmapDrawable(app().getResources(), solid(color));
    }
}
