/*
 * Keeps the icon, name and package views of one application row, looked up once per holder so that
 * AppListAdapter can fill them on every bind.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;

public class AppListHolder extends RecyclerView.ViewHolder {

    public TextView txt_appname, txt_pkgname;
    public ImageView img_app_icon;

    public AppListHolder(View v) {
        super(v);
        // If a view has an unexpected type, the caught exception leaves that field and the later
        // ones null.
        try {
            this.img_app_icon = v.findViewById(R.id.img_app_icon);
            this.txt_appname = v.findViewById(R.id.txt_appname);
            this.txt_pkgname = v.findViewById(R.id.txt_pkgname);
        } catch (Exception e) {
            e.toString();
        }
    }
}
