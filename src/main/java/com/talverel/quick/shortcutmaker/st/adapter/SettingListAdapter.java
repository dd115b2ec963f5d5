/*
 * Shows settings rows from parallel arrays. Each row takes its name from settingList and an icon
 * file from the setting_icon_pack assets folder at the same index. The row count comes from
 * settingList alone, and each position is its own view type. The constructor initializes the
 * shared ImageLoader with a default configuration.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class SettingListAdapter extends RecyclerView.Adapter<SettingListHolder> {
    private String[] settingList, settingValueList, iconList;
    private Context context;
    ImageLoader imageLoader;

    public SettingListAdapter(Context context, String[] settingList, String[] settingValueList, String[] iconList) {
        this.settingList = settingList;
        this.settingValueList = settingValueList;
        this.iconList = iconList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
    }

    @Override
    public SettingListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, null);
        return new SettingListHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingListHolder holder, int position) {
        try {

            // The name is set before the icon. If iconList is shorter than settingList, the index
            // error is caught after the text is shown, and that row has no icon.
            holder.txt_settingname.setText(settingList[position]);
            imageLoader.displayImage("assets://setting_icon_pack/" + iconList[position], holder.img_setting_icon);

        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return settingList.length;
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
