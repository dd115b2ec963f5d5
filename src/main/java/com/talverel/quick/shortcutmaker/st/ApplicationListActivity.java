/*
 * Lists launchable apps and hands a tapped one to the next screen. onCreate wires the views and
 * stores the PackageManager in a static field that both filter and the loader read. It then starts
 * LoadApplications, which builds the lists off the UI thread and, back on it, sorts them, installs
 * the adapter and applies any search text already typed. Each search edit re-filters the full list
 * into the adapter. onResume records this activity in a static field and runs the ad consent
 * chain, which loads an adaptive banner, hides the ad area, or starts the consent process.
 */
package com.talverel.quick.shortcutmaker.st;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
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
import com.talverel.quick.shortcutmaker.st.adapter.AppListAdapter;
import com.talverel.quick.shortcutmaker.st.util.AppIconHelperV26;
import com.talverel.quick.shortcutmaker.st.util.AppUtils;
import com.talverel.quick.shortcutmaker.st.util.RecyclerItemClickListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists installed apps that have a launch intent, sorted by label and narrowed by the search box.
 * A tap sends the app's name, package and PNG icon to the next screen. AppUtils.IsActivitiesList
 * decides whether that screen is the activity list or shortcut creation.
 */
public class ApplicationListActivity extends AppCompatActivity {


    TextView txt_title;
    ImageView img_back;
    EditText edit_text;
    /**
     * Full launchable-app list that every search filters from. The loader replaces it wholesale,
     * so until then it is empty and a search finds nothing.
     */
    private List<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
    /**
     * List handed to the adapter constructor and indexed by tap positions in onItemClick.
     */
    private List<ApplicationInfo> filterapplist = new ArrayList<ApplicationInfo>();
    /**
     * Static so the static filter method can read it. It must be set before LoadApplications runs
     * or filter is called.
     */
    public static PackageManager packageManager;
    RecyclerView recycler_view_app;
    AppListAdapter appListAdapter;

    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    /**
     * Set on every resume and passed to the consent process as the activity to show it in.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_application_list);

            txt_title = findViewById(R.id.txt_title);
            // The title is chosen once at creation, but the same flag is read again at tap time to
            // pick the target screen.
            if (AppUtils.IsActivitiesList) {
                txt_title.setText("Activities");
            } else {
                txt_title.setText("Select App");
            }

            recycler_view_app = findViewById(R.id.recycler_view_app);
            recycler_view_app.setHasFixedSize(true);
            recycler_view_app.setLayoutManager(new LinearLayoutManager(this));

            // Rows react through a touch listener on the RecyclerView, which reports the adapter
            // position of the tapped row.
            recycler_view_app.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler_view_app,
                    new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            try {
                                // The tapped position is used as an index into filterapplist.
                                ApplicationInfo app = filterapplist.get(position);
                                // If no bitmap comes back, the compress call throws and the catch
                                // below ends the tap without starting a screen.
                                Bitmap icon = getAppIcon(packageManager, app.packageName);


                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value of 100 has no effect. The
                                // receiving screen gets the icon as bytes that it must decode.
                                icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                byte[] byteArray = stream.toByteArray();

                                String app_name = app.loadLabel(packageManager).toString();
                                String package_name = app.packageName;

                                // Both branches send the same NAME, VALUE and BITMAP extras; only
                                // the TYPE value and the target screen differ.
                                if (AppUtils.IsActivitiesList) {

                                    Intent intent = new Intent(ApplicationListActivity.this, AppActivititesListActivity.class);
                                    intent.putExtra("TYPE", "activities");
                                    intent.putExtra("NAME", app_name);
                                    intent.putExtra("VALUE", package_name);
                                    intent.putExtra("BITMAP", byteArray);
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(ApplicationListActivity.this, CreateShortcutActivity.class);
                                    intent.putExtra("TYPE", "application");
                                    intent.putExtra("NAME", app_name);
                                    intent.putExtra("VALUE", package_name);
                                    intent.putExtra("BITMAP", byteArray);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.toString();
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {
                        }
                    })
            );


            // Set after the listeners are registered but before the loader starts; none of the
            // listeners can fire before this line runs.
            packageManager = getPackageManager();


            img_back = findViewById(R.id.img_back);
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            edit_text = findViewById(R.id.edit_text);
            edit_text.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Always filters the full applist rather than the previous result, so deleting
                    // characters widens the match again. Text typed before the apps are loaded is
                    // applied once they are.
                    if (appListAdapter == null) return;
                    List<ApplicationInfo> filtered_array = filter(applist, s.toString());
                    appListAdapter.edit(filtered_array);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            new LoadApplications().execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * On API 26 and later the icon comes from AppIconHelperV26. Below that, the drawable is cast
     * to BitmapDrawable. An unknown package or any other drawable type throws; the exception is
     * logged and null is returned.
     */
    public static Bitmap getAppIcon(PackageManager pm, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return AppIconHelperV26.getAppIcon(pm, packageName);
        }
        try {
            return ((BitmapDrawable) pm.getApplicationIcon(packageName)).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Case-insensitive substring match on each app's label, keeping the input order. For example,
     * the query "Cam" becomes "cam" and keeps both "Camera" and "Google Camera". An empty query
     * keeps every app. Labels are reloaded through the static packageManager on every call.
     */
    private static List<ApplicationInfo> filter(List<ApplicationInfo> app_list, String show_finding_string) {
        String check = show_finding_string.toLowerCase();
        final List<ApplicationInfo> app_filtered_list = new ArrayList<>();
        for (ApplicationInfo app : app_list) {
            String appname = app.loadLabel(packageManager).toString().toLowerCase();
            if (appname.contains(check)) {
                app_filtered_list.add(app);
            }
        }
        return app_filtered_list;
    }

    /**
     * Keeps only apps whose package has a launch intent, so services and libraries without a
     * launcher entry drop out. If the lookup for one app throws, the exception is logged and that
     * app is skipped.
     */
    private List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> list) {
        ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
        for (int i = 0; i < list.size(); i++) {
            try {
                if (packageManager.getLaunchIntentForPackage(list.get(i).packageName) != null) {
                    applist.add(list.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applist;
    }

    private class LoadApplications extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread. Each call queries the installed apps again and returns a new
            // list, so applist and filterapplist are separate objects.
            applist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            filterapplist = checkForLaunchIntent(packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            // Plain String.compareTo on labels is case-sensitive. For example, "Zoom" sorts before
            // "camera" because 'Z' (90) is less than 'c' (99). Labels are reloaded on every
            // comparison.
            Collections.sort(applist, new Comparator<ApplicationInfo>() {
                @Override
                public int compare(ApplicationInfo obj1, ApplicationInfo obj2) {
                    return obj1.loadLabel(packageManager).toString().compareTo(obj2.loadLabel(packageManager).toString());
                }
            });

            Collections.sort(filterapplist, new Comparator<ApplicationInfo>() {
                @Override
                public int compare(ApplicationInfo obj1, ApplicationInfo obj2) {
                    return obj1.loadLabel(packageManager).toString().compareTo(obj2.loadLabel(packageManager).toString());
                }
            });

            // Runs on the UI thread after loading. The adapter is built over filterapplist and
            // then at once given the filter result for the current search text.
            appListAdapter = new AppListAdapter(ApplicationListActivity.this, filterapplist);
            recycler_view_app.setAdapter(appListAdapter);
            appListAdapter.edit(filter(applist, edit_text.getText().toString()));
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);

        }
    }

    public void onResume() {
        try {
            super.onResume();
            // Stored before the consent check so that DoConsentProcess receives this activity.
            activity = ApplicationListActivity.this;
            // onResume already runs on the UI thread, so the runnable executes immediately.
            ApplicationListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception exs) {
            exs.toString();
        }
    }

    /**
     * A banner loads only when ads are not removed, the device is online, the stored installer
     * check passed, and, for EEA users, consent has already been recorded. An EEA user without
     * recorded consent starts the consent process instead. Every other case hides the ad area.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
            if (eu_consent_Class.isOnline(ApplicationListActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        // The ad area is neither filled nor hidden here; it stays as laid out
                        // while consent is requested.
                        eu_consent_Class.DoConsentProcess(ApplicationListActivity.this, activity);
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
            // The "npa" value of "1" asks AdMob for non-personalised ads. The bundle is attached
            // only when that preference is set.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }

            // Instantiate an AdView view
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
            adView.loadAd(banner_adRequest);
            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rel_ad_layout = findViewById(R.id.ad_layout);
            // Replaces the banner of an earlier resume, so banners do not stack up.
            if (rel_ad_layout.getChildCount() > 0) ((AdView) rel_ad_layout.getChildAt(0)).destroy();
            rel_ad_layout.removeAllViews();
            rel_ad_layout.addView(adView, adParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts pixels to dp, truncating the result. For example, 1080 px at density 2.75 gives
        // 392.7, so the width is 392 dp.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then finish closes this screen.
        super.onBackPressed();
        finish();
    }

}
