/*
 * Robolectric tests of the file browser opened from the sources screen, run against a small tree
 * created on emulated external storage plus one file in internal storage. Helpers read the shown
 * path and the row names from the list, tap a row by its name, and pick path-menu items by calling
 * the popup's listener directly. Navigation is tracked through the path text and the row names,
 * with idle() run after each action so the list redraws before it is read.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.clickAndFollow;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.iconOf;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.idle;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.openSources;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.List;

/**
 * The file source: external storage browsed by folder, the path menu, and the file shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * External storage root, set in makeFiles and used to build the expected absolute paths.
     */
    private File root;

    @Before
    public void makeFiles() throws Exception {
        root = Environment.getExternalStorageDirectory();
        // Includes a dot file that must never be listed, and nested paths that give two folder
        // levels to walk.
        for (String name : new String[] {"beta.txt", "Zeta.pdf", ".secret", "docs/notes.txt", "docs/old/draft.txt", "alpha.jpg"}) {
            File file = new File(root, name);
            // Creates the parent folders for the nested names; otherwise createNewFile fails for
            // docs/ and docs/old/.
            file.getParentFile().mkdirs();
            // Fails if the file already exists, so each test must start from empty storage.
            assertTrue(file.createNewFile());
        }
        assertTrue(new File(app().getFilesDir(), "saved.json").createNewFile());
        // Storage permissions are granted up front, so opening the file source goes straight to
        // the browser without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static Activity openFiles() throws Exception {
        return clickAndFollow(openSources(), R.id.lay_files);
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler);
    }

    private static String path(Activity screen) {
        return ((TextView) screen.findViewById(R.id.path)).getText().toString();
    }

    private static List<String> rows(Activity screen) {
        return AppTestSupport.rows(list(screen), R.id.txt_file_name);
    }

    private static void tap(Activity screen, String name) {
        // A name that is not shown gives index -1; no view holder exists for it, and the test
        // fails with NullPointerException.
        int position = rows(screen).indexOf(name);
        list(screen).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void pickFromPathMenu(Activity screen, int item) {
        screen.findViewById(R.id.path).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is never clicked on screen. Its item listener is called with the chosen menu
        // item, the same way a tap on it would be handled.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    @Test
    public void fileShortcutListsFoldersAndGoesBackUpLevelByLevel() throws Exception {
        Activity screen = openFiles();
        assertEquals(root.getAbsolutePath(), path(screen));
        // The listing leaves out ".secret" and mixes folders with files. Its order matches plain
        // String order, where uppercase "Zeta.pdf" comes before lowercase "alpha.jpg".
        assertEquals(List.of("Zeta.pdf", "alpha.jpg", "beta.txt", "docs"), rows(screen));

        tap(screen, "docs");
        assertEquals(new File(root, "docs").getAbsolutePath(), path(screen));
        assertEquals(List.of("notes.txt", "old"), rows(screen));
        tap(screen, "old");
        assertEquals(new File(root, "docs/old").getAbsolutePath(), path(screen));
        assertEquals(List.of("draft.txt"), rows(screen));

        // Back goes up one folder at a time. Only at the starting folder does it finish the
        // screen.
        screen.onBackPressed();
        assertEquals(new File(root, "docs").getAbsolutePath(), path(screen));
        screen.onBackPressed();
        assertEquals(List.of("Zeta.pdf", "alpha.jpg", "beta.txt", "docs"), rows(screen));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pathMenuSwitchesStorageAndGoesUp() throws Exception {
        Activity screen = openFiles();
        pickFromPathMenu(screen, R.id.go_internal);
        assertEquals(app().getFilesDir().getAbsolutePath(), path(screen));
        assertEquals(List.of("saved.json"), rows(screen));

        pickFromPathMenu(screen, R.id.go_external);
        // This popup is the one opened while internal storage was shown, and it hides the item
        // that would switch to internal storage.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertFalse(menu.findItem(R.id.go_internal).isVisible());
        assertEquals(root.getAbsolutePath(), path(screen));
        tap(screen, "docs");
        pickFromPathMenu(screen, R.id.go_up);
        assertEquals(root.getAbsolutePath(), path(screen));
        assertEquals(List.of("Zeta.pdf", "alpha.jpg", "beta.txt", "docs"), rows(screen));
        // Going up is not stopped at the storage root; it moves on to the root's parent folder.
        // Back from there finishes the screen.
        pickFromPathMenu(screen, R.id.go_up);
        assertEquals(root.getParent(), path(screen));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tappingAFileOpensTheEditor() throws Exception {
        Activity screen = openFiles();
        tap(screen, "docs");
        tap(screen, "notes.txt");
        // The editor launch is taken from the started-activity queue. It carries the type "file",
        // the file name, its absolute path and the type_file drawable as its icon.
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateShortcutActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("file", editor.getStringExtra("TYPE"));
        assertEquals("notes.txt", editor.getStringExtra("NAME"));
        assertEquals(new File(root, "docs/notes.txt").getAbsolutePath(), editor.getStringExtra("VALUE"));
        assertTrue(iconOf(editor).sameAs(BitmapFactory.decodeResource(screen.getResources(), R.drawable.type_file)));
    }
}
