/*
 * Holds the icon and two text views of one activity row, found by id once when the holder is
 * created so that binding can set them directly.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;

public class ActivitiesListHolder extends RecyclerView.ViewHolder {

    public TextView txt_activityname, txt_pkgname;
    public ImageView img_app_icon;


    public ActivitiesListHolder(View v) {
        super(v);
        // A view of the wrong type throws on assignment, and the catch leaves that field and the
        // ones after it null.
        try {
            this.img_app_icon = v.findViewById(R.id.img_app_icon);
            this.txt_activityname = v.findViewById(R.id.txt_activityname);
            this.txt_pkgname = v.findViewById(R.id.txt_pkgname);
        } catch (Exception e) {
            e.toString();
        }
    }
}
