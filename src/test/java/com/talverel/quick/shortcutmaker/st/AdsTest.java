/*
 * Checks through Robolectric that every listed screen fills its banner area with exactly one
 * AdView, or hides and empties it when an ad condition fails. Ads need the device to be online,
 * REMOVE_ADS to be unset, and GOOGLE_PLAY_STORE_USERS_ONLY not to be false. A second test checks
 * that a user flagged EEA_USER gets no banner while the consent dialog is open. Answering that
 * dialog stores both consent keys through FastSave, after which banners appear.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.answerDialog;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.launch;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Every screen's ad area, and the consent question for users in the EEA.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Eight screens, each checked with its class name as the assertion message, so a failure names
     * the screen.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(StartActivity.class,
            SelectOptionActivity.class, ApplicationListActivity.class, AppActivititesListActivity.class,
            AllContactActivity.class, FileListActivity.class, QuickSettingActivity.class, WebsiteActivity.class);

    @Before
    public void installedFromThePlayStore() {
        FireBaseInitializeApp application = (FireBaseInitializeApp) app();
        application.getPackageManager().setInstallerPackageName(application.getPackageName(), "com.android.vending");
        // onCreate is run again by hand because the application was created before the installer
        // name was set. The rerun lets startup code see the Play Store installer.
        application.onCreate();
        setOnline(true);
    }

    /** The banner's container: banner_layout on the home screen, ad_layout elsewhere. */
    private static ViewGroup bannerArea(Activity screen) {
        return screen.findViewById(screen instanceof StartActivity ? R.id.banner_layout : R.id.ad_layout);
    }

    private static void assertAdAreas(boolean shown) {
        for (Class<? extends Activity> screenClass : SCREENS) {
            // Resumed a second time, as on coming back from the next screen.
            Activity screen = Robolectric.buildActivity(screenClass).setup().pause().resume().get();
            ViewGroup area = bannerArea(screen);
            // Visibility and child count are both checked, so a hidden area that still holds an
            // ad, or a visible empty one, fails.
            assertEquals(screenClass.getSimpleName(), shown ? View.VISIBLE : View.GONE, area.getVisibility());
            assertEquals(screenClass.getSimpleName(), shown ? 1 : 0, area.getChildCount());
            assertTrue(!shown || area.getChildAt(0) instanceof AdView);
            // On StartActivity this also requires ad_layout to match banner_layout. On the other
            // screens it repeats the area check.
            assertEquals(shown ? View.VISIBLE : View.GONE, screen.findViewById(R.id.ad_layout).getVisibility());
        }
    }

    @Test
    public void adAreasShowOnlyOnlineForPlayStoreUsersWithAds() {
        assertAdAreas(true);
        // Each later case differs from the first, passing case in exactly one condition, so a
        // failure points to that condition alone.
        setOnline(false);
        assertAdAreas(false);
        setOnline(true);
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
        assertAdAreas(false);
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertAdAreas(false);
    }

    @Test
    public void eeaUsersAreAskedForConsentFirst() {
        FastSave.getInstance().saveBoolean("EEA_USER", true);
        Activity screen = launch(WebsiteActivity.class);
        // While the question is open, the banner area must hold no ad yet.
        assertEquals(0, bannerArea(screen).getChildCount());
        // Even a "No" answer must record that consent was set, and it stores the choice as
        // non-personalised ads.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false));
        assertTrue(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false));

        // With consent recorded, every screen shows its banner on resume.
        assertAdAreas(true);
    }
}
