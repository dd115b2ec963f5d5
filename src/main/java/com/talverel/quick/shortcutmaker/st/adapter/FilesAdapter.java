/*
 * Binds a list of File objects to item_file rows for a RecyclerView, naming each row after its
 * file and hiding the file icon for directories. Taps and long taps go to the one
 * OnFileItemListener given to setListener, which must be set before any row is touched. setFiles
 * swaps in the caller's list reference as it is. The adapter does not notify the view itself, so
 * callers must trigger a refresh after a swap.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files and folders of one directory. The file icon is hidden for folders.
 */
public class FilesAdapter extends RecyclerView.Adapter<FilesHolder> {
    private List<File> itemList = new ArrayList<>();
    private Context context;
    private OnFileItemListener listener;

    public FilesAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnFileItemListener listener) {
        this.listener = listener;
    }

    public void setFiles(List<File> files) {
        this.itemList = files;
    }

    @Override
    public FilesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, null);
        return new FilesHolder(view);
    }

    @Override
    public void onBindViewHolder(FilesHolder holder, int position) {
        final File file = itemList.get(position);
        holder.txt_file_name.setText(file.getName());
        // INVISIBLE rather than GONE keeps the icon's space in the row layout, so folder rows do
        // not shift their names.
        holder.img_file_icon.setVisibility(file.isDirectory() ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so a row tapped before setListener
                // throws here.
                listener.onClick(file);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onLongClick(file);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnFileItemListener {
        void onClick(File file);

        void onLongClick(File file);
    }
}
