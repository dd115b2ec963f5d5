package com.talverel.quick.shortcutmaker.st.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;

public class AllContactListHolder extends RecyclerView.ViewHolder {

    public TextView text1, text2;
    public LinearLayout lay_main_row;
    public ImageView img_icon;

    /**
     * Looks up the views of item_contact. Any id the layout lacks leaves its field null, and the
     * lay_main_row view must be a LinearLayout.
     */
    public AllContactListHolder(View v) {
        super(v);
        try {
            this.img_icon = v.findViewById(R.id.img_icon);
            this.text1 = v.findViewById(R.id.text1);
            this.text2 = v.findViewById(R.id.text2);
            this.lay_main_row = v.findViewById(R.id.lay_main_row);
        } catch (Exception e) {
            e.toString();
        }
    }
}
