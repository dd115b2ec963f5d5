/*
 * Stand-in for the app's native-lib, which is missing here. The original held the ad and billing
 * ids; none is recovered. It returns the eight "::"-separated fields the app splits, each only a
 * placeholder naming which id it stands for.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_talverel_quick_shortcutmaker_st_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject thiz) {
    (void) thiz;
    return (*env)->NewStringUTF(env,
            "stub-admob_pub_id::stub-admob_app_id::stub-admob_banner_ad_unit::"
            "stub-admob_interstial_ad_id::stub-ad_mob_native_ad_id::stub-MERCHANT_ID::"
            "stub-Inapp_PublicKey::stub-firebase_key");
}
