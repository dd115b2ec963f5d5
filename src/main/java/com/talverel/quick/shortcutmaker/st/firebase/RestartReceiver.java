/*
 * Starts two notification services whenever this receiver gets any broadcast, without checking the
 * intent's action. From API 26 up both are started as foreground services through ContextCompat;
 * older versions use a plain startService call.
 */
package com.talverel.quick.shortcutmaker.st.firebase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class RestartReceiver extends BroadcastReceiver {
    Context mContext = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Restart Receiver :: ", "Service Restarted...");
        mContext = context;
        Intent morningIntent = new Intent(mContext, MorningNotifyService.class);
        Intent eveningIntent = new Intent(mContext, EveningNotifyService.class);
        // Android O limits background service starts, which is why the foreground variant is
        // chosen from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            ContextCompat.startForegroundService(context, morningIntent);
            ContextCompat.startForegroundService(context, eveningIntent);
        }
        else
        {
            mContext.startService(morningIntent);
            mContext.startService(eveningIntent);
        }
    }
}
