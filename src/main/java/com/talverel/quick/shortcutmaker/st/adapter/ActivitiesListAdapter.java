/*
 * Binds a list of ItemActivities to item_activitites rows, each showing the activity's short class
 * name, its package name and the icon bitmap stored on the item. The constructor also reads the
 * screen size, the PackageManager and the storage state, and makes sure a folder named after
 * app_name exists. Every position is reported as its own view type, so RecyclerView reuses a
 * holder only for the position it was created for.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.talverel.quick.shortcutmaker.st.R;
import com.talverel.quick.shortcutmaker.st.model.ItemActivities;

import java.io.File;
import java.util.List;

public class ActivitiesListAdapter extends RecyclerView.Adapter<ActivitiesListHolder> {
    private Context context;
    private List<ItemActivities> itemList;
    RequestManager mGlide;
    int screenWidth;
    int screenHeight;
    private PackageManager packageManager = null;
    boolean isPresent;
    File destination;

    public ActivitiesListAdapter(Context context, List<ItemActivities> itemList) {
        this.itemList = itemList;
        this.context = context;
        mGlide = Glide.with(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        packageManager = context.getPackageManager();
        isPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // When external storage is mounted, the folder goes under the storage root and is created
        // if it is absent. Otherwise getDir supplies a private app directory of the same name and
        // creates it if needed.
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
    public ActivitiesListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activitites, null);
        return new ActivitiesListHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivitiesListHolder holder, int position) {
        try {
            ItemActivities activities = itemList.get(position);
            String act_name = activities.getActivityInfo().name;
            // Keeps the text after the last dot, so "a.b.MainActivity" becomes "MainActivity". A
            // name with no dot gives lastIndexOf -1, so the start is 0 and the whole name is kept.
            act_name = act_name.substring(act_name.lastIndexOf('.') + 1, act_name.length());
            holder.txt_activityname.setText(act_name);
            holder.txt_pkgname.setText(activities.getActivityInfo().packageName);
            holder.img_app_icon.setImageBitmap(activities.getAppIcon());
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
}
