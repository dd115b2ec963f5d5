/*
 * Robolectric tests of the shortcut editor, reached either through the app list or by launching it
 * directly with TYPE, NAME, VALUE and BITMAP extras. The tests check the bitmap in the icon view,
 * the SeekBar positions and the shortcuts pinned through ShortcutManager. Pixel checks compare
 * against one solid colour, so a filter's effect shows up as a shift in that colour's channels.
 * Each test starts from a fresh Robolectric application, so the pinned list and installed apps
 * hold only what that test adds.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.clickAndFollow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.follow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.icon;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.idle;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.installApp;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.launch;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openAppList;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openSources;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.solid;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * The icon editor: its icon pack, its five bars, reset, and pinning the shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * The fill colour of the installed app's icon; later pixel checks measure each filter against
     * its red, green and blue channels.
     */
    private static final int RUST = Color.rgb(200, 90, 40);

    /**
     * Installs a single app "Zeta" with a RUST icon, opens the app list and taps the row at
     * position 1. The test that follows asserts the name "Zeta", so that row must map to the
     * installed app. Returns whatever activity the tap started.
     */
    private static Activity openForAnApp() throws Exception {
        installApp("com.example.zeta", "Zeta", icon(RUST), "MainActivity");
        Activity apps = openAppList(R.id.lay_application);
        tapRow(apps.findViewById(R.id.recycler_view_app), 1);
        return follow(apps);
    }

    /**
     * Reads the editor's current icon as a bitmap; it throws ClassCastException if the image view
     * holds anything other than a BitmapDrawable.
     */
    private static Bitmap shown(Activity editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_icon)).getDrawable()).getBitmap();
    }

    private static SeekBar bar(Activity editor, int id) {
        return editor.findViewById(id);
    }

    private static void reset(Activity editor) {
        editor.findViewById(R.id.img_reset).performClick();
    }

    @Test
    public void changeIconTabPicksFromTheIconPack() throws Exception {
        Activity editor = openForAnApp();
        // Before any edit, the editor shows the app's own icon and prefills the name field with
        // the app label.
        assertEquals(RUST, shown(editor).getPixel(24, 24));
        assertEquals("Zeta", ((EditText) editor.findViewById(R.id.edit_shortcut_name)).getText().toString());

        RecyclerView icons = editor.findViewById(R.id.recycler_view_icon);
        // The asset folder name contains a space. The adapter is expected to hold one row per file
        // in it, in the order that list returns, so row 3 maps to pack[3].
        String[] pack = app().getAssets().list("ic pack");
        assertEquals(View.VISIBLE, icons.getVisibility());
        assertEquals(pack.length, icons.getAdapter().getItemCount());
        tapRow(icons, 3);
        try (InputStream in = app().getAssets().open("ic pack/" + pack[3])) {
            assertEquals(BitmapFactory.decodeStream(in).getPixel(48, 48), shown(editor).getPixel(48, 48));
        }

        ((EditText) editor.findViewById(R.id.edit_shortcut_name)).setText("Picked");
        // Done pins the shortcut. get(0) is the only pinned entry, because this test pins nothing
        // else.
        editor.findViewById(R.id.img_done).performClick();
        ShortcutInfo pinned = app().getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("Picked", pinned.getShortLabel().toString());
        // The pinned icon must be the exact bitmap on screen, not the unedited original.
        assertTrue(shown(editor).sameAs(pinned.getIcon().getBitmap()));
    }

    @Test
    public void eachBarChangesTheIconAndResetBringsBackTheFirst() throws Exception {
        // Each bar is set, checked and then undone by reset, so every check starts from the
        // unedited RUST icon.
        Activity editor = openForAnApp();
        // The edit tab swaps the icon-pack list out for the scroll view that holds the bars.
        editor.findViewById(R.id.txt_edit).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.scrollView_edit).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.recycler_view_icon).getVisibility());

        // Defaults are contrast 10, brightness 50, saturation 256, hue 150 and corner 0, as
        // checked below. Contrast 5 sits below its default, so red is expected to drop.
        bar(editor, R.id.contrast_seekbar).setProgress(5);
        assertTrue(Color.red(shown(editor).getPixel(24, 24)) < Color.red(RUST));
        reset(editor);
        bar(editor, R.id.brightness_seekbar).setProgress(60);
        assertTrue(Color.red(shown(editor).getPixel(24, 24)) > Color.red(RUST));
        reset(editor);
        // At saturation 0, a grey pixel has equal red, green and blue.
        bar(editor, R.id.saturation_seekbar).setProgress(0);
        int grey = shown(editor).getPixel(24, 24);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        reset(editor);
        bar(editor, R.id.hue_seekbar).setProgress(120);
        assertNotEquals(RUST, shown(editor).getPixel(24, 24));
        reset(editor);
        // Corner 30 rounds the corners, so pixel (0,0) becomes fully transparent.
        bar(editor, R.id.corner_seekbar).setProgress(30);
        assertEquals(0, Color.alpha(shown(editor).getPixel(0, 0)));
        // Contrast is changed on top of the rounded corner, so the reset below has to undo two
        // edits at once.
        bar(editor, R.id.contrast_seekbar).setProgress(15);

        reset(editor);
        // After reset the bitmap equals a plain RUST square, corners included, and every bar is
        // back at its default position.
        assertTrue(solid(RUST).sameAs(shown(editor)));
        int[] bars = {R.id.contrast_seekbar, R.id.brightness_seekbar, R.id.saturation_seekbar, R.id.hue_seekbar, R.id.corner_seekbar};
        int[] places = {10, 50, 256, 150, 0};
        for (int i = 0; i < bars.length; i++) {
            assertEquals(places[i], bar(editor, bars[i]).getProgress());
        }
        // One step above the default contrast of 10 must not darken the icon: red stays at or
        // above RUST's red.
        bar(editor, R.id.contrast_seekbar).setProgress(11);
        assertTrue(Color.red(shown(editor).getPixel(24, 24)) >= Color.red(RUST));
    }

    /**
     * Launches the editor directly with a solid blue PNG and the given type, name and value. It
     * renames the shortcut to "My " + type, presses done and returns the pinned shortcut with that
     * label. The labels differ per type, so several pins in one test stay distinct. If nothing
     * with that label was pinned, it throws AssertionError.
     */
    private static ShortcutInfo pin(String type, String name, String value) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        solid(Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(app(), CreateShortcutActivity.class)
                .putExtra("TYPE", type).putExtra("NAME", name).putExtra("VALUE", value)
                .putExtra("BITMAP", png.toByteArray());
        Activity editor = launch(CreateShortcutActivity.class, intent);
        ((EditText) editor.findViewById(R.id.edit_shortcut_name)).setText("My " + type);
        editor.findViewById(R.id.img_done).performClick();
        for (ShortcutInfo info : app().getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            if (info.getShortLabel().toString().equals("My " + type)) {
                return info;
            }
        }
        throw new AssertionError("not pinned: " + type);
    }

    @Test
    public void donePinsAnIntentThatFitsEachType() throws Exception {
        // For the application type, the value is a package name. The expected component is the
        // launcher activity registered by installApp, with the package prefixed to "MainActivity".
        installApp("com.example.zeta", "Zeta", icon(RUST), "MainActivity");
        assertEquals(new ComponentName("com.example.zeta", "com.example.zeta.MainActivity"),
                pin("application", "Zeta", "com.example.zeta").getIntent().getComponent());

        // A call shortcut dials rather than calls, and the number keeps its space inside the tel:
        // URI.
        Intent call = pin("call", "Ann", "555 0100").getIntent();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:555 0100"), call.getData());

        Intent file = pin("file", "report.pdf", "/sdcard/Download/report.pdf").getIntent();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals(Uri.parse("file:///sdcard/Download/report.pdf"), file.getData());
        assertEquals("application/pdf", file.getType());

        // For quick settings the value itself is used as the intent action.
        assertEquals("android.settings.WIFI_SETTINGS", pin("quick_setting", "Wi-Fi", "android.settings.WIFI_SETTINGS").getIntent().getAction());

        // For activities, NAME carries the class name and VALUE the package; they are combined
        // into one explicit ACTION_MAIN component.
        Intent activity = pin("activities", "com.example.zeta.ShareActivity", "com.example.zeta").getIntent();
        assertEquals(Intent.ACTION_MAIN, activity.getAction());
        assertEquals(new ComponentName("com.example.zeta", "com.example.zeta.ShareActivity"), activity.getComponent());

        Intent website = pin("website", "Website", "https://example.org").getIntent();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(Uri.parse("https://example.org"), website.getData());
    }

    @Test
    public void confirmationClosesEverySourceScreenAndBackOnlyTheEditor() throws Exception {
        Activity sources = openSources();
        Activity website = clickAndFollow(sources, R.id.lay_website);
        ((EditText) website.findViewById(R.id.edit_text)).setText("https://example.org");
        Activity editor = clickAndFollow(website, R.id.bt_ok);
        // Back finishes only the editor and leaves the website screen open, so the same website
        // screen can open a second editor below.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertFalse(website.isFinishing());

        editor = clickAndFollow(website, R.id.bt_ok);
        editor.findViewById(R.id.img_done).performClick();
        // Done does not finish anything at once. Only after the main looper runs do the editor and
        // both source screens behind it finish.
        assertFalse(editor.isFinishing());
        idle();
        assertTrue(editor.isFinishing());
        assertTrue(website.isFinishing());
        assertTrue(sources.isFinishing());
    }
}
