package com.talverel.quick.shortcutmaker.st;

/**
 * Ad and billing IDs, filled once at startup by FireBaseInitializeApp from the native library.
 */
public class eu_consent_Helper {
    public static String admob_pub_id;
    public static String admob_app_id;
    public static String admob_banner_ad_unit;
    public static String admob_interstial_ad_id;
    public static String ad_mob_native_ad_id;
    public static String MERCHANT_ID;
    public static String Inapp_PublicKey;
    public static String firebase_key;
}
