/*
 * Shows contacts in item_contact rows: the name, the first phone number if there is one, and a
 * photo loaded from the contact's URI string or else a default contact icon. edit replaces the
 * whole list and redraws it. As in the other adapters here, each position is its own view type.
 */
package com.talverel.quick.shortcutmaker.st.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.quick.shortcutmaker.st.R;
import com.talverel.quick.shortcutmaker.st.model.Contact;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class AllContactListAdapter extends RecyclerView.Adapter<AllContactListHolder> {
    private List<Contact> itemList;
    Context context;

    public AllContactListAdapter(Context context, List<Contact> itemList) {
        this.itemList = itemList;
        this.context = context;

    }

    @Override
    public AllContactListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, null);
        return new AllContactListHolder(view);
    }

    @Override
    public void onBindViewHolder(AllContactListHolder viewHolder, final int pos) {
        try {
            Contact contact = itemList.get(pos);
            String name = contact.name;
            viewHolder.text1.setText(name);

            // Only the first number is shown. A contact with no numbers, or with a null first
            // entry, leaves text2 unset.
            if (contact.numbers.size() > 0) {

                if (contact.numbers.get(0) != null) {
                    String number = contact.numbers.get(0).number;
                    viewHolder.text2.setText(number);
                }

            }

            // The photo field holds a content URI string; an empty one shows ic_contact.
            if (!contact.bitmap.equals("")) {
                try {
                    // getBitmap reads and decodes the image through the content resolver at bind
                    // time. A missing or unreadable URI only prints the stack trace and leaves the
                    // icon unchanged.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(contact.bitmap));
                    viewHolder.img_icon.setImageBitmap(bitmap);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                viewHolder.img_icon.setImageResource(R.drawable.ic_contact);
            }

        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies contactmodel into the held list, redraws every row, then empties contactmodel, so the
     * caller's list ends up empty. Passing the adapter's own list would clear it before the copy
     * and leave nothing.
     */
    public void edit(List<Contact> contactmodel) {
        itemList.clear();
        itemList.addAll(contactmodel);
        AllContactListAdapter.this.notifyDataSetChanged();
        contactmodel.clear();
    }
}
