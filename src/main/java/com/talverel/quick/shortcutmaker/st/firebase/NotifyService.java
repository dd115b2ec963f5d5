package com.talverel.quick.shortcutmaker.st.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.talverel.quick.shortcutmaker.st.R;
import com.talverel.quick.shortcutmaker.st.StartActivity;

import java.util.Calendar;

/**
 * Posts the app's reminder notification once a day at the hour given by the subclass. Tapping it
 * opens StartActivity.
 */
public abstract class NotifyService extends Service {

    private static final String CHANNEL_ID = "reminder_channel";

    Handler handler = new Handler(Looper.getMainLooper());
    Notification notification;

    Runnable notify_runnable = new Runnable() {
        @Override
        public void run() {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.notify(getNotifyId(), notification);
            scheduleNext();
        }
    };

    /**
     * Hour of the day (0-23, local time) at which the reminder is posted.
     */
    protected abstract int getNotifyHour();

    /**
     * Id of the notification, also used as the PendingIntent request code.
     */
    protected abstract int getNotifyId();

    /**
     * Text shown under the app name.
     */
    protected abstract String getNotifyText();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notification = buildNotification();
        // Started in the foreground from RestartReceiver on API 26+, so startForeground must come
        // at once; it is dropped again so nothing shows before the hour.
        startForeground(getNotifyId(), notification);
        stopForeground(true);
        scheduleNext();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(notify_runnable);
    }

    private Notification buildNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(this, StartActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, getNotifyId(), intent, 0);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getNotifyText())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * Removes any pending reminder, then posts one for the next occurrence of the hour. At 10:30
     * with hour 9 that is 9:00 the next day.
     */
    private void scheduleNext() {
        handler.removeCallbacks(notify_runnable);
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, getNotifyHour());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        handler.postDelayed(notify_runnable, calendar.getTimeInMillis() - now);
    }
}
