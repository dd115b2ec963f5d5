/*
 * Browses files, starting at the external storage directory and sending a tapped file to shortcut
 * creation. The text of mPathView is the only record of the current directory: showFiles writes
 * it, and getPreviousPath strips its last segment to go up. mTreeSteps counts directory levels
 * opened by tapping, so back walks up that many levels before leaving the screen. The path menu
 * switches between the internal and external roots or goes up, and resets the count. The banner
 * and consent code works the same way as in the app list screen.
 */
package com.talverel.quick.shortcutmaker.st;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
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
import com.talverel.quick.shortcutmaker.st.adapter.FilesAdapter;
import com.talverel.quick.shortcutmaker.st.storage.OrderType;
import com.talverel.quick.shortcutmaker.st.storage.Storage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileListActivity extends AppCompatActivity implements FilesAdapter.OnFileItemListener {

    private Storage mStorage;
    private RecyclerView mRecyclerView;
    private FilesAdapter mFilesAdapter;
    private TextView mPathView;
    /**
     * Number of levels entered by tapping since the last root switch or menu "up". Back only walks
     * up while this is positive.
     */
    private int mTreeSteps = 0;
    /**
     * True while browsing the internal files root. It decides which root option the path menu
     * offers.
     */
    private boolean mInternal = false;

    ImageView img_back;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);

        mStorage = new Storage(getApplicationContext());
        mRecyclerView = findViewById(R.id.recycler);
        mPathView = findViewById(R.id.path);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mFilesAdapter = new FilesAdapter(getApplicationContext());
        mFilesAdapter.setListener(this);
        mRecyclerView.setAdapter(mFilesAdapter);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mPathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPathMenu();
            }
        });
        showFiles(mStorage.getExternalStorageDirectory());
    }

    private void showPathMenu() {
        final PopupMenu menu = new PopupMenu(FileListActivity.this, mPathView);
        menu.getMenuInflater().inflate(R.menu.path_menu, menu.getMenu());
        // Only the root that is not currently shown is offered.
        menu.getMenu().findItem(R.id.go_internal).setVisible(!mInternal);
        menu.getMenu().findItem(R.id.go_external).setVisible(mInternal);
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.go_external:
                        showFiles(mStorage.getExternalStorageDirectory());
                        mInternal = false;
                        mTreeSteps = 0;
                        break;

                    case R.id.go_internal:
                        showFiles(mStorage.getInternalFilesDirectory());
                        mInternal = true;
                        mTreeSteps = 0;
                        break;

                    case R.id.go_up:
                        // The parent is derived from the displayed path. The count is reset, so
                        // the next back press leaves the screen instead of walking up.
                        String previousPath = getPreviousPath();
                        mTreeSteps = 0;
                        showFiles(previousPath);
                        break;

                }
                return true;
            }
        });
    }

    /**
     * The path text is written first because later navigation reads it back. A null listing shows
     * an empty list. Entries are sorted by name and hidden ones are dropped.
     */
    private void showFiles(String path) {
        mPathView.setText(path);
        List<File> files = mStorage.getFiles(path);
        List<File> temp_files = new ArrayList<>();

        if (files != null) {
            Collections.sort(files, OrderType.NAME.getComparator());

            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).isHidden() == false) {
                    temp_files.add(files.get(i));
                }
            }
        }
        mFilesAdapter.setFiles(temp_files);
        mFilesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(File file) {
        if (file.isDirectory()) {
            // Opening a folder adds one level for back to undo.
            mTreeSteps++;
            showFiles(file.getAbsolutePath());
        } else {
            // Non-directories all get the same bundled icon. The file name and absolute path go
            // out with the same extra keys the app list uses, with TYPE set to "file".
            Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.type_file);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();


            String file_name = file.getName();
            String file_path = file.getAbsolutePath();

            Intent intent = new Intent(FileListActivity.this, CreateShortcutActivity.class);
            intent.putExtra("TYPE", "file");
            intent.putExtra("NAME", file_name);
            intent.putExtra("VALUE", file_path);
            intent.putExtra("BITMAP", byteArray);
            startActivity(intent);
        }
    }

    /**
     * Cuts the path at its last separator. For example, "/storage/emulated/0/Download" becomes
     * "/storage/emulated/0". A path without a separator is returned unchanged.
     */
    private String getPreviousPath() {
        String currentPath = getCurrentPath();
        int index = currentPath.lastIndexOf(File.separator);
        if (index < 0)
            return getCurrentPath();
        return currentPath.substring(0, index);
    }

    private String getCurrentPath() {
        return mPathView.getText().toString();
    }

    @Override
    public void onLongClick(File file) {
    }

    @Override
    public void onBackPressed() {
        // For example, after opening A and then B the count is 2: two back presses return to the
        // starting folder, and a third leaves the screen.
        if (mTreeSteps > 0) {
            String previousPath = getPreviousPath();
            mTreeSteps--;
            showFiles(previousPath);
            return;
        }
        super.onBackPressed();
    }

    public void onResume() {
        try {
            super.onResume();
            // Stored before the consent check so that DoConsentProcess receives this activity.
            activity = FileListActivity.this;
            FileListActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    AdMobConsent();
                }
            });
        } catch (Exception exs) {
            exs.toString();
        }
    }

    /**
     * Same decision order as the app list: the banner needs ads not removed, the device online,
     * the installer check passed and, for EEA users, recorded consent. EEA users without consent
     * start the consent process, and all other cases hide the ad area.
     */
    private void AdMobConsent() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {
            if (eu_consent_Class.isOnline(FileListActivity.this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    } else {
                        eu_consent_Class.DoConsentProcess(FileListActivity.this, activity);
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
            // The "npa" value of "1" requests non-personalised ads. It is attached only when that
            // preference is set.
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
        // Pixels divided by density, truncated. For example, 720 px at density 2.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        this, adWidth);
    }

}
