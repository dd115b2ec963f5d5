/*
 * Holds the name and icon views of one item_file row, so the adapter can fill them on every bind
 * without searching the row again.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;

public class FilesHolder extends RecyclerView.ViewHolder {

    public TextView txt_file_name;
    public ImageView img_file_icon;

    /**
     * Looks up the icon and name views of item_file.
     */
    public FilesHolder(View v) {
        super(v);
        // If a lookup throws, the exception is swallowed and the field stays null.
        try {
            this.img_file_icon = v.findViewById(R.id.img_file_icon);
            this.txt_file_name = v.findViewById(R.id.txt_file_name);
        } catch (Exception e) {
            e.toString();
        }
    }
}
