package com.talverel.quick.shortcutmaker.st.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Storage roots and folder listings for the file browser.
 */
public class Storage {

    private Context mContext;

    public Storage(Context context) {
        mContext = context;
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getInternalFilesDirectory() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    /**
     * Entries of the folder at path, or null when it is no readable folder.
     */
    public List<File> getFiles(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        return new ArrayList<>(Arrays.asList(files));
    }
}
