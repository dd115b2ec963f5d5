/*
 * Shows the exported activities of the app whose package name arrives as the VALUE extra, with the
 * app's label and icon in the header. Tapping an activity sends its class name and package to
 * CreateShortcutActivity, along with the incoming TYPE and the unchanged icon bytes. Each resume
 * applies the same flag-driven banner logic: load a banner, hide the ad area, or start consent.
 */
package com.talverel.quick.shortcutmaker.st;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.talverel.quick.shortcutmaker.st.adapter.ActivitiesListAdapter;
import com.talverel.quick.shortcutmaker.st.model.ItemActivities;
import com.talverel.quick.shortcutmaker.st.util.RecyclerItemClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AppActivititesListActivity extends AppCompatActivity {

    PackageManager packageManager;
    /**
     * Filled once in onCreate and given to the adapter as the same object, so a tapped position
     * indexes the row the user saw.
     */
    List<ItemActivities> activitiesList = new ArrayList<>();
    String type;
    /**
     * Holds the incoming label until a tap replaces it with the chosen activity's class name.
     */
    String name;
    /**
     * Holds the incoming package name, which is used to query the activities, until a tap replaces
     * it with the chosen activity's package.
     */
    String value;
    Bitmap bitmap;
    /**
     * Icon bytes from the Intent, forwarded unchanged with every tap.
     */
    byte[] bitmapdata;

    RecyclerView recycler_view_activities;
    ActivitiesListAdapter activitiesListAdapter;
    ImageView img_back;

    TextView txt_title;
    CircleImageView img_icon;


    //AdMob Banner
    public static Activity activity = null;
    RelativeLayout rel_ad_layout;
    AdRequest banner_adRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_app_activitites_list);
            packageManager = getPackageManager();

            type = getIntent().getStringExtra("TYPE");
            name = getIntent().getStringExtra("NAME");
            value = getIntent().getStringExtra("VALUE");
            bitmapdata = getIntent().getByteArrayExtra("BITMAP");


            img_back = findViewById(R.id.img_back);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    onBackPressed();
                }
            });

            txt_title = findViewById(R.id.txt_title);
            img_icon = findViewById(R.id.img_icon);

            try
            {
                // If the BITMAP extra is missing or undecodable, the catch leaves bitmap null, and
                // the header keeps the icon that the layout defines.
                bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                bitmap = null;
            }

            if(bitmap!=null)
            {
                img_icon.setImageBitmap(bitmap);
            }

            txt_title.setText(name);


            // An uninstalled package throws here, and the outer catch skips building the list, so
            // the screen shows only the header.
            PackageInfo packageInfo = packageManager.getPackageInfo(value,PackageManager.GET_ACTIVITIES);
            for(ActivityInfo activityInfo : packageInfo.activities)
            {
                // Only exported activities are kept, because other apps can launch only those.
                if (activityInfo.exported)
                {
                    // Every row shares the one app icon decoded above.
                    ItemActivities activits = new ItemActivities(bitmap,activityInfo);
                    activitiesList.add(activits);
                }
            }

            recycler_view_activities = findViewById(R.id.recycler_view_activities);
            recycler_view_activities.setHasFixedSize(true);
            recycler_view_activities.setLayoutManager(new LinearLayoutManager(AppActivititesListActivity.this));

            recycler_view_activities.addOnItemTouchListener(new RecyclerItemClickListener(AppActivititesListActivity.this, recycler_view_activities, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position)
                {
                    try
                    {
                        // ActivityInfo.name is the fully qualified class name, which becomes the
                        // shortcut's NAME.
                        name = activitiesList.get(position).getActivityInfo().name;
                        value = activitiesList.get(position).getActivityInfo().packageName;


                        Intent i = new Intent(AppActivititesListActivity.this, CreateShortcutActivity.class);
                        // TYPE is passed through as received, so the caller decides the kind of
                        // shortcut.
                        i.putExtra("TYPE",type);
                        i.putExtra("NAME",name);
                        i.putExtra("VALUE", value);
                        i.putExtra("BITMAP", bitmapdata);
                        startActivity(i);

                    }
                    catch (Exception e)
                    {
                        // A failed tap is dropped silently.
                        e.toString();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position)
                {

                }
            }));


            // The adapter is attached after the list is fully built, so the first layout shows
            // every exported activity.
            activitiesListAdapter = new ActivitiesListAdapter(AppActivititesListActivity.this,activitiesList);
            recycler_view_activities.setAdapter(activitiesListAdapter);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume()
    {
        try
        {
            super.onResume();
            activity = this;
            // Already on the UI thread here, so the Runnable runs immediately.
            AppActivititesListActivity.this.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    AdMobConsent();
                }
            });
        }
        catch (Exception e)
        {
            e.toString();
        }
    }


    /**
     * A banner appears only when ads are not removed, the device is online,
     * GOOGLE_PLAY_STORE_USERS_ONLY is true, and, for EEA users, consent is already stored. An EEA
     * user without stored consent is sent to the consent process instead, and every other case
     * hides the ad area.
     */
    private void AdMobConsent()
    {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false))
        {
            if(eu_consent_Class.isOnline(this))
            {
                if(FastSave.getInstance().getBoolean("EEA_USER",false))
                {
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET",false))
                    {
                        if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false))
                        {
                            LoadAd();
                        }
                        else
                        {
                            Hide_Ad_Layout();
                        }
                    }
                    else
                    {
                        eu_consent_Class.DoConsentProcess(AppActivititesListActivity.this,activity);
                    }
                }
                else
                {
                    if(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY",false))
                    {
                        LoadAd();
                    }
                    else
                    {
                        Hide_Ad_Layout();
                    }
                }
            }
            else
            {
                Hide_Ad_Layout();
            }
        }
        else
        {
            Hide_Ad_Layout();
        }
    }


    private void Hide_Ad_Layout()
    {
        // The view is looked up again on each call, so this works even if LoadAd never ran.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAd()
    {
        try
        {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if(FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS",false))
            {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            else
            {
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }

            AdView adView = new AdView(AppActivititesListActivity.this);

            adView.setAdSize(getAdSize());

            // The unit ID comes from eu_consent_Helper, so both screens use the same banner unit.
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Replaces the banner of an earlier resume, so banners do not stack up.
            if (rel_ad_layout.getChildCount() > 0) ((AdView) rel_ad_layout.getChildAt(0)).destroy();
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView,params);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Measures the width in dp for the anchored adaptive banner. For example, 720 px at density
     * 2.0 gives 360 dp.
     */
    private AdSize getAdSize()
    {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates any fraction, so the banner is never wider than the screen.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
