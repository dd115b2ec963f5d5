/*
 * Starts the app under Robolectric the way Android would and checks what startup leaves behind.
 * One test resolves the launcher from the manifest's launch intent, draws its window to a PNG and
 * collects the visible texts. One checks the values the application fills at startup, and the
 * installer flag after onCreate runs again. One checks that launching StartActivity starts the
 * reminder services and enables RestartReceiver only while REMOVE_ADS is false.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.launch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.talverel.quick.shortcutmaker.st.firebase.EveningNotifyService;
import com.talverel.quick.shortcutmaker.st.firebase.MorningNotifyService;
import com.talverel.quick.shortcutmaker.st.firebase.RestartReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the app as Android starts it, from its launch intent. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheHomeScreenFromTheLaunchIntent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the activity only by class name, so the class is loaded by
        // reflection; the cast is unchecked because Class.forName returns Class<?>.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view is laid out and has the width and height the bitmap below uses.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Shown on " + launcher.getSimpleName() + ": " + texts);

        assertTrue(context.getApplicationContext() instanceof FireBaseInitializeApp);
        assertEquals(StartActivity.class, launcher);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_create).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_setting).getVisibility());
        assertTrue(texts.contains("Create Shortcut"));
        assertTrue(texts.contains("Info"));
    }

    @Test
    public void startupFillsTheIdsAndTheInstallerFlag() {
        FireBaseInitializeApp application = (FireBaseInitializeApp) app();
        assertArrayEquals(application.StringAdmobCode().split("::"), new String[] {
                eu_consent_Helper.admob_pub_id, eu_consent_Helper.admob_app_id,
                eu_consent_Helper.admob_banner_ad_unit, eu_consent_Helper.admob_interstial_ad_id,
                eu_consent_Helper.ad_mob_native_ad_id, eu_consent_Helper.MERCHANT_ID,
                eu_consent_Helper.Inapp_PublicKey, eu_consent_Helper.firebase_key});
        // A missing key would return the default true, so passing proves startup stored false
        // while no installer is recorded.
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true));

        application.getPackageManager().setInstallerPackageName(application.getPackageName(), "com.android.vending");
        // Startup runs again so it sees the installer just recorded; with the default false, the
        // next check proves true was written.
        application.onCreate();
        assertTrue(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false));
    }

    @Test
    public void homeScreenStartsTheRemindersUnlessAdsAreRemoved() {
        ComponentName receiver = new ComponentName(app(), RestartReceiver.class);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        launch(StartActivity.class);
        // getNextStartedService takes the oldest started service off Robolectric's queue, so null
        // here means the ad-free launch started none.
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app().getPackageManager().getComponentEnabledSetting(receiver));

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        launch(StartActivity.class);
        // Each call takes the next service off the queue, so these two lines also check that the
        // morning service starts before the evening one.
        assertEquals(MorningNotifyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(EveningNotifyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager().getComponentEnabledSetting(receiver));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews too, so labels such as Create Shortcut are collected; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
