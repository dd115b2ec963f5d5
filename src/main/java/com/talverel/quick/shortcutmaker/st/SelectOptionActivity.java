/*
 * Offers six kinds of shortcut source and routes the user to the matching screen. A tap records a
 * click_code; the contacts and files rows first ask for their permissions through TedPermission.
 * Unless REMOVE_ADS is set, a tap then tries to show an interstitial. BackScreen does the
 * navigation that click_code selects, either at once when no interstitial is ready or from the
 * ad's onAdClosed callback. A back press uses code 0, which finishes the screen through the same
 * path. Each resume reruns the consent decision, and LoadAd creates a new medium-rectangle banner
 * and a new interstitial.
 */
package com.talverel.quick.shortcutmaker.st;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.talverel.quick.shortcutmaker.st.util.AppUtils;

import java.util.List;

public class SelectOptionActivity extends AppCompatActivity {

    LinearLayout lay_application, lay_contacts, lay_activities, lay_files, lay_quick_setting, lay_website;

    ImageView img_back;

    /**
     * Stays null until LoadAd runs; ShowInterstitialAd treats null the same as an ad that has not
     * loaded.
     */
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;

    RelativeLayout rel_ad_layout;

    /**
     * Encodes the pending action: 0 closes the screen, 1 to 6 pick a target in BackScreen. It must
     * be set before ShowInterstitialAd, because BackScreen may run later from onAdClosed and reads
     * it only then.
     */
    int click_code = 0;

    public static Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_option);

            img_back = findViewById(R.id.img_back);

            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            lay_application = findViewById(R.id.lay_application);
            lay_contacts = findViewById(R.id.lay_contacts);
            lay_activities = findViewById(R.id.lay_activities);
            lay_files = findViewById(R.id.lay_files);
            lay_quick_setting = findViewById(R.id.lay_quick_setting);
            lay_website = findViewById(R.id.lay_website);

            lay_application.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared here and set by the activities row, so the shared static flag
                    // reflects whichever of the two rows was tapped last.
                    AppUtils.IsActivitiesList = false;
                    click_code = 1;

                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }


                }
            });

            lay_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // click_code is set only on grant; a denial leaves the earlier value and the
                    // tap does nothing.
                    TedPermission.with(SelectOptionActivity.this)
                            .setPermissions(Manifest.permission.READ_CONTACTS)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    click_code = 2;

                                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                                        ShowInterstitialAd();
                                    } else {
                                        BackScreen();
                                    }

                                }

                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {

                                }
                            })
                            .check();


                }
            });

            lay_activities.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.IsActivitiesList = true;
                    click_code = 3;

                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }
            });

            lay_files.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The grant callback runs only after both storage permissions are granted.
                    TedPermission.with(SelectOptionActivity.this)
                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    click_code = 4;

                                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                                        ShowInterstitialAd();
                                    } else {
                                        BackScreen();
                                    }

                                }

                                @Override
                                public void onPermissionDenied(List<String> deniedPermissions) {
                                }
                            })
                            .check();
                }
            });

            lay_quick_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click_code = 5;

                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }

                }
            });

            lay_website.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click_code = 6;
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        ShowInterstitialAd();
                    } else {
                        BackScreen();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    protected void onResume() {
        super.onResume();

        // Assigned before AdMobConsent so the consent process receives this instance.
        activity = SelectOptionActivity.this;

       // Already on the UI thread here, so AdMobConsent runs immediately.
       runOnUiThread(new Runnable() {
            public void run() {


                    AdMobConsent();
        }
        });
    }

    /**
     * Same decision rules as on the quick-settings screen: loading needs no REMOVE_ADS, a
     * connection and the store-users flag, plus ADS_CONSENT_SET for EEA users. An EEA user without
     * consent triggers the consent process, and every other case hides the layout.
     */
    private void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(SelectOptionActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(SelectOptionActivity.this, activity);
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();

        }
     }


    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }


    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // Banner and interstitial use the same personalization choice, so both carry "npa"="1"
            // or neither does.
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                interstitial_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
                interstitial_adRequest = new AdRequest.Builder().build();
            }


            //#### Add Banner View
            AdView adView = new AdView(this);
            // A fixed medium rectangle is used here, not the width-based adaptive size.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Replaces the banner of an earlier resume, so banners do not stack up.
            if (rel_ad_layout.getChildCount() > 0) ((AdView) rel_ad_layout.getChildAt(0)).destroy();
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, layout_params);

            //#### Add Interstitial Ads
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(eu_consent_Helper.admob_interstial_ad_id);
            admob_interstitial.loadAd(interstitial_adRequest);

            // onAdClosed carries out the click_code that was pending when the ad was shown. After
            // a load failure, isLoaded stays false, so later taps go straight to BackScreen.
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    BackScreen();

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdLoaded() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The default back handling is not called. Code 0 makes BackScreen finish the activity, either
     * directly or after the interstitial closes.
     */
    @Override
    public void onBackPressed() {
        click_code = 0;

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ShowInterstitialAd();
        } else {
            BackScreen();
        }
    }

    /**
     * Every path reaches BackScreen: at once when there is no ad or it is not loaded, or later
     * through onAdClosed after show().
     */
    private void ShowInterstitialAd() {
        if(admob_interstitial!=null){
            if (admob_interstitial.isLoaded()) {
                admob_interstitial.show();
            } else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
    }



    /**
     * Only code 0 finishes this activity; codes 1 to 6 start another screen and leave this one on
     * the back stack. Any other value does nothing.
     */
    private void BackScreen() {
        switch (click_code) {
            case 0:
                finish();
                // Passing 0 for both animations removes the exit transition for this finish.
                overridePendingTransition(0, 0);
                break;
            case 1:
                startActivity(new Intent(SelectOptionActivity.this, ApplicationListActivity.class));
                break;
            case 2:
                startActivity(new Intent(SelectOptionActivity.this, AllContactActivity.class));
                break;
            case 3:
                // Same target as case 1. The two differ only through AppUtils.IsActivitiesList.
                startActivity(new Intent(SelectOptionActivity.this, ApplicationListActivity.class));
                break;
            case 4:
                startActivity(new Intent(SelectOptionActivity.this, FileListActivity.class));
                break;
            case 5:
                startActivity(new Intent(SelectOptionActivity.this, QuickSettingActivity.class));
                break;
            case 6:
                startActivity(new Intent(SelectOptionActivity.this, WebsiteActivity.class));

                break;
            default:
                break;
        }
    }


}
