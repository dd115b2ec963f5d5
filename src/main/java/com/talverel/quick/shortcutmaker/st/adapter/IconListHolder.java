/*
 * Holds the single ImageView of an icon row, looked up once so that IconListAdapter can load into
 * it on each bind.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;

public class IconListHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public IconListHolder(View v) {
        super(v);
        try {
            this.imageView = v.findViewById(R.id.imageView);
        } catch (Exception e) {
            e.toString();
        }
    }
}
