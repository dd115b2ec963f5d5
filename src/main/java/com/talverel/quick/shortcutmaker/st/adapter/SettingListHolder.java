/*
 * Holds the icon and name views of one settings row, looked up once per holder for
 * SettingListAdapter to fill on each bind.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;

public class SettingListHolder extends RecyclerView.ViewHolder {

    public TextView txt_settingname;
    public ImageView img_setting_icon;

    public SettingListHolder(View v) {
        super(v);
        // A view of an unexpected type throws on assignment, and the catch leaves that field and
        // the next one null.
        try {
            this.img_setting_icon = v.findViewById(R.id.img_setting_icon);
            this.txt_settingname = v.findViewById(R.id.txt_settingname);
        } catch (Exception e) {
            e.toString();
        }
    }
}
