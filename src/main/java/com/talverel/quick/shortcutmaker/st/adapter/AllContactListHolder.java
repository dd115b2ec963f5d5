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
     * cast requires lay_main_row to be a LinearLayout.
     */
    public AllContactListHolder(View v) {
        super(v);
        try {
            this.img_icon = (ImageView) v.findViewById(R.id.img_icon);
            this.text1 = (TextView) v.findViewById(R.id.text1);
            this.text2 = (TextView) v.findViewById(R.id.text2);
            this.lay_main_row = (LinearLayout) v.findViewById(R.id.lay_main_row);
        } catch (Exception e) {
            e.toString();
        }
    }
}
