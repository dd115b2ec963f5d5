/*
 * Displays icon images whose file names are given as an array, each loaded by Universal Image
 * Loader from the "ic pack" folder inside the app's assets. The constructor initializes the shared
 * ImageLoader singleton with a default configuration before any bind uses it.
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

public class IconListAdapter extends RecyclerView.Adapter<IconListHolder> {
    private String[] itemList;
    private Context context;
    ImageLoader imageLoader;
    int screenWidth;
    int screenHeight;

    public IconListAdapter(Context context, String[] itemList) {
        this.itemList = itemList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public IconListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon, null);
        return new IconListHolder(view);
    }

    @Override
    public void onBindViewHolder(IconListHolder holder, int position) {
        try {
            imageLoader.displayImage("assets://ic pack/" + itemList[position], holder.imageView);
        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        // The count is the array length, so an empty array shows no rows.
        return itemList.length;
    }

}
