/*
 * Application class that prepares shared state before any activity runs. In onCreate it starts the
 * Mobile Ads SDK, initialises FastSave, and records whether the installer check passed, a flag the
 * activities read before showing ads. It then splits a string returned by the native library on
 * "::" into eight fields of eu_consent_Helper, including the banner unit the activities use.
 */
package com.talverel.quick.shortcutmaker.st;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        fire_base_app = this;
        // Starts the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.admob_app_id));

        // Must run before the saveBoolean below and before any activity reads FastSave
        // preferences.
        FastSave.init(getApplicationContext());
        boolean verify_user = verifyInstallerId(getApplicationContext());
        // Rewritten on every start, so it always reflects the current installer.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", verify_user);

        String admob_codes = StringAdmobCode();
        // The native string must split into at least eight parts; fewer parts throw an index
        // exception and abort onCreate.
        String[] arr_admob_codes = admob_codes.split("::");
        eu_consent_Helper.admob_pub_id = arr_admob_codes[0];
        eu_consent_Helper.admob_app_id = arr_admob_codes[1];
        eu_consent_Helper.admob_banner_ad_unit = arr_admob_codes[2];
        eu_consent_Helper.admob_interstial_ad_id = arr_admob_codes[3];
        eu_consent_Helper.ad_mob_native_ad_id = arr_admob_codes[4];
        eu_consent_Helper.MERCHANT_ID = arr_admob_codes[5];
        eu_consent_Helper.Inapp_PublicKey = arr_admob_codes[6];
        eu_consent_Helper.firebase_key = arr_admob_codes[7];

    }

    public static boolean verifyInstallerId(Context context) {
        // A list with valid installers package name
        List<String> validInstallers =
                new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The package name of the app that has installed your app
        final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

        // true if your app has been downloaded from Play Store
        return installer != null && validInstallers.contains(installer);
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate and before any class from a secondary dex is
        // used.
        MultiDex.install(this);
    }

    static {
        // Runs when the class loads, so the native method is bound before onCreate calls it.
        System.loadLibrary("native-lib");
    }

    public native String StringAdmobCode();


    private static FireBaseInitializeApp fire_base_app;

    /**
     * Returns the instance stored in onCreate; before that, the result is null.
     */
    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }
}
