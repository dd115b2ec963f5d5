/*
 * Lists installed applications in item_app rows with a label, an icon and a second line. That line
 * shows either the package name or a count of exported activities, depending on the static
 * AppUtils.IsActivitiesList flag read at bind time. Icons are loaded through Glide from
 * android.resource URIs built from each app's icon resource id. The constructor also records the
 * screen size and prepares an app_name folder on external or private storage. edit swaps the list
 * contents and redraws.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talverel.quick.shortcutmaker.st.R;
import com.talverel.quick.shortcutmaker.st.util.AppUtils;

import java.io.File;
import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListHolder> {
    private List<ApplicationInfo> itemList;
    private Context context;
    RequestManager mGlide;
    int screenWidth;
    int screenHeight;
    private PackageManager packageManager = null;
    boolean isPresent;
    File destination;

    public AppListAdapter(Context context, List<ApplicationInfo> itemList) {
        this.itemList = itemList;
        this.context = context;
        mGlide = Glide.with(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        packageManager = context.getPackageManager();
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Mounted external storage gets a folder at its root, created if missing. Otherwise getDir
        // supplies a private directory with the same name.
        if (isPresent) {
            destination = new File(
                    Environment.getExternalStorageDirectory() + "/"
                            + this.context.getString(R.string.app_name));
            if (!destination.exists())
                destination.mkdirs();
        } else {
            this.destination = this.context.getDir(this.context.getString(R.string.app_name), Context.MODE_PRIVATE);
        }
    }

    @Override
    public AppListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, null);
        return new AppListHolder(view);
    }

    @Override
    public void onBindViewHolder(AppListHolder holder, int position) {
        try {
            final ApplicationInfo applicationInfo = itemList.get(position);
            // A null entry is skipped, and its row stays empty.
            if (applicationInfo != null) {
                holder.txt_appname.setText(applicationInfo.loadLabel(packageManager));
                if (AppUtils.IsActivitiesList) {
                    // The package is looked up on each bind because the count needs its activities
                    // array. A package that is no longer installed throws NameNotFoundException,
                    // which is caught below, so the row keeps just its label.
                    PackageInfo packageInfo = packageManager.getPackageInfo(applicationInfo.packageName, PackageManager.GET_ACTIVITIES);
                    // activities is null for a package that declares none, which counts 0.
                    ActivityInfo[] activityInfos = packageInfo.activities;
                    int count = 0;
                    // Only exported activities count. For example, a package declaring four
                    // activities, three of them exported, shows "3 Activities".
                    for (int i = 0; activityInfos != null && i < activityInfos.length; i++) {
                        if (activityInfos[i].exported)
                            count++;
                    }
                    holder.txt_pkgname.setText(count + " Activities");
                } else {
                    holder.txt_pkgname.setText(applicationInfo.packageName);
                }

                Uri appImageUri = null;
                // An icon id of 0 means the app has no icon resource, so no URI is built.
                if (applicationInfo.icon != 0) {
                    appImageUri = Uri.parse("android.resource://" + applicationInfo.packageName + "/" + applicationInfo.icon);
                }
                if (appImageUri != null) {
                    mGlide.load(appImageUri).into(holder.img_app_icon);
                } else {
                    // Clearing first cancels any load still pending for this view before the
                    // default system app icon is loaded.
                    mGlide.clear(holder.img_app_icon);
                    mGlide.load(android.R.drawable.sym_def_app_icon).into(holder.img_app_icon);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the held list with listApps, redraws all rows and then empties listApps. The
     * argument must be a different list object, because clearing the held list first would
     * otherwise empty both.
     */
    public void edit(List<ApplicationInfo> listApps) {
        itemList.clear();
        itemList.addAll(listApps);
        AppListAdapter.this.notifyDataSetChanged();
        listApps.clear();
    }
}
