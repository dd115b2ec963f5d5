/*
 * Lists quick settings in a RecyclerView and turns a tapped row into a request to
 * CreateShortcutActivity. Setting names and values come from two string-array resources, and icon
 * file names come from the "setting_icon_pack" asset folder. The three arrays are paired purely by
 * index, so row N uses entry N of each. On a tap, the matching icon asset is decoded and
 * re-encoded as PNG bytes, then sent in the intent with the name and value. Each resume stores
 * this instance in the static activity field and uses stored FastSave flags to either load an
 * adaptive banner into ad_layout or hide that layout.
 */
package com.talverel.quick.shortcutmaker.st;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talverel.quick.shortcutmaker.st.adapter.SettingListAdapter;
import com.talverel.quick.shortcutmaker.st.util.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class QuickSettingActivity extends AppCompatActivity {
    ImageView img_back;
    RecyclerView recycler_view_settings;

    /**
     * Filled once in onCreate. A row's name, value and icon are found only by their shared
     * position across these three arrays.
     */
    String[] settingList;
    String[] settingValueList;
    String[] iconList;

    SettingListAdapter settingListAdapter;

    /**
     * Reassigned on every resume, before AdMobConsent runs, so the consent process is handed the
     * activity currently in front.
     */
    public static Activity activity;

    AdRequest banner_adRequest;

    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The outer catch handles only Resources.NotFoundException from the resource lookups; any
        // other setup failure still propagates out of onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_quick_setting);

            img_back = findViewById(R.id.img_back);

            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });


            settingList = getResources().getStringArray(R.array.settings);
            settingValueList = getResources().getStringArray(R.array.settings_value);

            // If listing the assets throws, iconList stays null and is passed to the adapter as
            // is.
            try {
                iconList = getAssets().list("setting_icon_pack");
            } catch (Exception e) {
                e.toString();
            }

            recycler_view_settings = findViewById(R.id.recycler_view_settings);

            // Item changes are declared not to alter the RecyclerView's own size, which lets it
            // skip re-measuring its bounds.
            recycler_view_settings.setHasFixedSize(true);
            recycler_view_settings.setLayoutManager(new LinearLayoutManager(this));

            settingListAdapter = new SettingListAdapter(this, settingList, settingValueList, iconList);

            recycler_view_settings.setAdapter(settingListAdapter);

            // The tapped position indexes iconList, settingList and settingValueList alike.
            recycler_view_settings.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_view_settings, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    try {
                        // #### Convert Bitmap Icon to Byte for Intent
                        InputStream icon_stream = getAssets().open("setting_icon_pack/" + iconList[position]);
                        // BitmapFactory.decodeStream returns null for data it cannot decode;
                        // compress then throws, the catch below absorbs it, and the tap has no
                        // visible effect.
                        Bitmap bitmap_icon = BitmapFactory.decodeStream(icon_stream);
                        icon_stream.close();
                        ByteArrayOutputStream bitmap_byte = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        bitmap_icon.compress(Bitmap.CompressFormat.PNG, 100, bitmap_byte);
                        byte[] icon_byte_array = bitmap_byte.toByteArray();

                        String name = settingList[position];
                        String value = settingValueList[position];

                        // The icon crosses the intent as a PNG byte array in "BITMAP", next to the
                        // plain strings "NAME" and "VALUE" and the fixed "TYPE" marker
                        // "quick_setting".
                        Intent intent = new Intent(QuickSettingActivity.this, CreateShortcutActivity.class);
                        intent.putExtra("TYPE", "quick_setting");
                        intent.putExtra("NAME", name);
                        intent.putExtra("VALUE", value);
                        intent.putExtra("BITMAP", icon_byte_array);

                        startActivity(intent);
                    } catch (Exception e) {
                        e.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            }));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        try {
            super.onResume();
            activity = QuickSettingActivity.this;

            // onResume already runs on the UI thread, so runOnUiThread runs AdMobConsent at once
            // rather than posting it.
            runOnUiThread(new Runnable() {
                public void run() {
            AdMobConsent();


                }
            });
        } catch (Exception e) {
            e.toString();

        }

    }



    /**
     * A banner loads only when REMOVE_ADS is false, the device is online and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true; for an EEA_USER, ADS_CONSENT_SET must also be true. An
     * EEA user without consent goes to the consent process and the layout is left untouched. Every
     * other case hides the layout. Example: a non-EEA user who is online with the store flag false
     * gets Hide_Ad_Layout.
     */
    private  void AdMobConsent() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            if (eu_consent_Class.isOnline(QuickSettingActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(QuickSettingActivity.this, activity);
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



    /**
     * The "npa"="1" extras are attached only when SHOW_NON_PERSONALIZE_ADS is set; otherwise a
     * plain default request is built.
     */
    private void LoadAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            //#### Add Banner View

            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Replaces the banner of an earlier resume, so banners do not stack up.
            if (rel_ad_layout.getChildCount() > 0) ((AdView) rel_ad_layout.getChildAt(0)).destroy();
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, layout_params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Converts the screen width from pixels to dp, because the adaptive banner API takes its width
     * in dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, e.g. 1080 px at density 2.625 gives 411.43, which becomes 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Adaptive banner size for the current screen width in dp
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
