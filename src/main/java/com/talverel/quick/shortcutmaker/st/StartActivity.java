/*
 * Home screen that sends the user to shortcut creation or to the info screen, and shows a banner
 * ad and a native ad. On create it wires two tiles to SelectOptionActivity and InfoActivity. It
 * also registers the notification services unless REMOVE_ADS is stored. Each resume runs a check
 * on stored FastSave flags and connectivity. That check either hides both ad containers, starts
 * the consent process, or builds a fresh adaptive banner and then requests a native ad, which is
 * bound into an inflated view when it arrives. The Back key reads the same flags to choose between
 * an exit screen and an exit dialog.
 */
package com.talverel.quick.shortcutmaker.st;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.talverel.quick.shortcutmaker.st.firebase.EveningNotifyService;
import com.talverel.quick.shortcutmaker.st.firebase.MorningNotifyService;
import com.talverel.quick.shortcutmaker.st.firebase.RestartReceiver;

import rb.exit.nativelibrary.MyExitView;

public class StartActivity extends AppCompatActivity {

    LinearLayout lay_create, lay_setting;

    /**
     * Set in onCreate and passed to the consent process and the exit dialog; it is null until
     * onCreate runs.
     */
    Activity home_activity = null;

    //AdMob
    AdRequest banner_adRequest;
    /**
     * Banner container; each LoadAd call destroys the AdView inside it and attaches a fresh one.
     */
    RelativeLayout rel_ad_layout;
    /**
     * Wrapper around the native ad area; LoadAd makes it visible and Hide_Ad_Layout collapses it
     * with GONE.
     */
    RelativeLayout rel_native_ad;

    //Unified Native Ad
    AdRequest native_ad_request;
    /**
     * Last native ad bound by PopulateUnifiedNativeAdView, kept so onPause and onDestroy can
     * release it; it stays null if no native ad has loaded.
     */
    UnifiedNativeAd unified_native_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during layout or listener setup is only printed, so the screen can open
        // with some tiles unwired.
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_start);

            home_activity = this;

            //NativeAppExit
            MyExitView.init(StartActivity.this);

            //Registering Firebase Services
            if(!FastSave.getInstance().getBoolean("REMOVE_ADS", false)){
                // RegisterServices enables the restart receiver and starts both notification
                // services; a missing REMOVE_ADS key reads as false, so this runs by default.
                RegisterServices();
            }

            lay_create = findViewById(R.id.lay_create);
            lay_setting = findViewById(R.id.lay_setting);

            lay_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent  = new Intent(StartActivity.this, SelectOptionActivity.class);
                    startActivity(intent);
                }
            });
            lay_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent  = new Intent(StartActivity.this, InfoActivity.class);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The ad decision runs on every resume, not once in onCreate, so changes to the stored flags
     * or to connectivity take effect when the user returns to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AdMobConsent();
    }

    //AdMob Consent
    private void AdMobConsent(){
        // A banner loads only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USERS_ONLY is true. For an EEA_USER, ADS_CONSENT_SET must also be
        // true. Missing keys read as false, so with no stored flags an online device gets
        // Hide_Ad_Layout. For example, an online non-EEA user with GOOGLE_PLAY_STORE_USERS_ONLY
        // true gets LoadAd.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS",false)){
            if(eu_consent_Class.isOnline(this)){
                if(FastSave.getInstance().getBoolean("EEA_USER", false)){
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)){
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                            LoadAd();
                        }else{
                            Hide_Ad_Layout();
                        }
                    }else{
                        // This branch neither loads nor hides ads, so both containers keep their
                        // current visibility while consent is pending.
                        eu_consent_Class.DoConsentProcess(this,home_activity);
                    }
                }else{
                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)){
                        LoadAd();
                    }else{
                        Hide_Ad_Layout();
                    }
                }
            }else{
                Hide_Ad_Layout();
            }
        }else{
            Hide_Ad_Layout();
        }
    }

    /**
     * Looks both containers up again, so it works even before LoadAd has assigned the fields; any
     * AdView already in the banner container stays attached, only hidden.
     */
    private void Hide_Ad_Layout(){
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);

        rel_ad_layout =  findViewById(R.id.banner_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Builds a banner request, loads an adaptive AdView into the banner container, shows the
     * native wrapper and then requests the native ad. The npa extras bundle goes to the AdMob
     * adapter only when SHOW_NON_PERSONALIZE_ADS is set. If an earlier step throws, the rest is
     * skipped and the exception is only printed, so no native ad is requested.
     */
    private void LoadAd(){
        try{
            Bundle extras = new Bundle();
            extras.putString("npa","1");

            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
                banner_adRequest = new AdRequest
                        .Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class,extras)
                        .build();
            }else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());
            mAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            mAdView.loadAd(banner_adRequest);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            rel_ad_layout = findViewById(R.id.banner_layout);
            // Replaces the banner of an earlier resume, so banners do not stack up.
            if (rel_ad_layout.getChildCount() > 0) ((AdView) rel_ad_layout.getChildAt(0)).destroy();
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(mAdView,lp);

            rel_native_ad =  findViewById(R.id.ad_layout);
            // The wrapper becomes visible before the native ad arrives, and stays visible if the
            // load fails.
            rel_native_ad.setVisibility(View.VISIBLE);

            LoadUnifiedNativeAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 px at density 2.75 gives 392.7, which the int cast truncates to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float widthPixels = outMetrics.widthPixels;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /* AdMob Unified Native Ad */
    private void LoadUnifiedNativeAd(){
        // Each call builds a new loader; the loaded callback clears native_ad_layout before
        // adding, so a later ad replaces the earlier view instead of stacking beside it.
        AdLoader.Builder builder = new AdLoader.Builder(StartActivity.this,eu_consent_Helper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                // Inflated with a null parent, so the root's XML layout parameters are dropped and
                // addView applies the FrameLayout defaults.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd,adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Native video ads start with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build());

        // A failure is only logged; the native wrapper stays visible.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:","Failed to load native ad!");
            }
        })
                .build();

        Bundle extras = new Bundle();
        extras.putString("npa","1");

        // Uses the same rule as the banner: the npa extras are attached only when
        // SHOW_NON_PERSONALIZE_ADS is set.
        if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false)){
            native_ad_request =  new AdRequest
                    .Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class,extras)
                    .build();
        }else {
            native_ad_request = new AdRequest.Builder().build();
        }
        adLoader.loadAd(native_ad_request);
    }

    /**
     * Registers every asset view with the ad view, fills the text, icon, rating and advertiser
     * fields, and calls setNativeAd last, once all asset views are set. The ad is stored in
     * unified_native_ad first so that the lifecycle methods can release it.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The view with id ad_app_icon serves as the icon view and is cast to ImageView below; the
        // separate ad_media view becomes the MediaView.
        View adMediaView = adView.findViewById(R.id.ad_app_icon);
        View adHeadline = adView.findViewById(R.id.ad_headline);
        View adBody = adView.findViewById(R.id.ad_body);
        View adStars = adView.findViewById(R.id.ad_stars);
        View adPrice = adView.findViewById(R.id.ad_price);
        View adStore = adView.findViewById(R.id.ad_store);
        View adAdvertiser = adView.findViewById(R.id.ad_advertiser);
        View adCallToAction = adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(adMediaView);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setStarRatingView(adStars);
        adView.setPriceView(adPrice);
        adView.setStoreView(adStore);
        adView.setAdvertiserView(adAdvertiser);
        adView.setCallToActionView(adCallToAction);

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ((TextView) adHeadline).setText(nativeAd.getHeadline());
        ((TextView) adBody).setText(nativeAd.getBody());
        ((Button) adCallToAction).setText(nativeAd.getCallToAction());

        // A null asset hides its view: the icon collapses with GONE, while price, store, rating
        // and advertiser use INVISIBLE and so keep their space.
        if (nativeAd.getIcon() == null) {
            adMediaView.setVisibility(View.GONE);
        }
        else {
            ((ImageView) adMediaView).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adMediaView.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adPrice.setVisibility(View.INVISIBLE);
        }
        else {
            adPrice.setVisibility(View.VISIBLE);
            ((TextView) adPrice).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adStore.setVisibility(View.INVISIBLE);
        }
        else {
            adStore.setVisibility(View.VISIBLE);
            ((TextView) adStore).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adStars.setVisibility(View.INVISIBLE);
        }
        else {
            ((RatingBar) adStars).setRating(nativeAd.getStarRating().floatValue());
            adStars.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adAdvertiser.setVisibility(View.INVISIBLE);
        }
        else {
            ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These fixed settings run after the null checks and override them: body, stars and
        // advertiser end up visible even when their asset was null, and store and price are always
        // removed.
        adBody.setVisibility(View.VISIBLE);
        adStars.setVisibility(View.VISIBLE);
        adAdvertiser.setVisibility(View.VISIBLE);

        adStore.setVisibility(View.GONE);
        adPrice.setVisibility(View.GONE);

        adView.setNativeAd(nativeAd);
    }

    /**
     * Never calls super, so Back does not finish this activity directly. The exit screen, which
     * receives the stored consent flags and the native ad unit id, is used only when ads are
     * allowed and the device is online. Offline or ad-free users get eu_consent_Class.ExitDialog
     * instead.
     */
    @Override
    public void onBackPressed() {

        boolean remove_ads = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

        if (!remove_ads) {
            if (eu_consent_Class.isOnline(this)) {
                boolean eea_user = FastSave.getInstance().getBoolean("EEA_USER", false);
                boolean ads_consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                boolean show_non_personalize_ads = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
                MyExitView.OpenExitScreen(remove_ads, eea_user, ads_consent_set, show_non_personalize_ads, eu_consent_Helper.ad_mob_native_ad_id);
            } else {
                eu_consent_Class.ExitDialog(this, home_activity);
            }
        } else {
            eu_consent_Class.ExitDialog(this, home_activity);
        }
    }


    //Firebase Helper Methods
    private void RegisterServices(){
        // DONT_KILL_APP keeps the running process alive when the receiver is enabled; each
        // onCreate that reaches this method calls startService for both services again.
        ComponentName receiver = new ComponentName(this, RestartReceiver.class);
        PackageManager pm = getPackageManager();

        pm.setComponentEnabledSetting(receiver,PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        startService(new Intent(this, MorningNotifyService.class));
        startService(new Intent(this, EveningNotifyService.class));
    }

    /**
     * Releases the stored native ad when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unified_native_ad!=null){
            Log.e("Destroy :","Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    /**
     * Releases the native ad on each pause; a later resume may request a new one through
     * AdMobConsent.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(unified_native_ad!=null){
            Log.e("Pause :","Native Ad paused...");
            unified_native_ad.destroy();
        }
    }
}
