/*
 * Robolectric tests of the two daily reminder services and the boot receiver that restarts them.
 * For each service, the main looper's clock is moved to just before and just after the next target
 * hour to check that exactly one notification appears at that hour and opens the home screen. Each
 * service's notifications are cleared before the next one is tested. The boot test checks that the
 * receiver is only visible after the home screen has run, and then that one boot broadcast starts
 * both services.
 */
package com.talverel.quick.shortcutmaker.st;

import static com.talverel.quick.shortcutmaker.st.AppTestSupport.app;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.idle;
import static com.talverel.quick.shortcutmaker.st.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.talverel.quick.shortcutmaker.st.firebase.EveningNotifyService;
import com.talverel.quick.shortcutmaker.st.firebase.MorningNotifyService;
import com.talverel.quick.shortcutmaker.st.firebase.RestartReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** The daily reminders: each posted at its hour and opening the home screen, and restarted on boot. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Half-width of the window around the target hour: the test expects no post 2 s before it and
     * one post within 2 s after it.
     */
    private static final Duration MARGIN = Duration.ofSeconds(2);

    /**
     * Time from now to the next hour:00:00.000 in the default time zone. If that time today is now
     * or already past, tomorrow's is used: at 10:30 with hour 9 the result is 22 h 30 min, and at
     * 8:00 it is 1 h.
     */
    private static Duration untilNext(int hour) {
        Calendar at = Calendar.getInstance();
        long now = System.currentTimeMillis();
        at.setTimeInMillis(now);
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.getTimeInMillis() <= now) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Duration.ofMillis(at.getTimeInMillis() - now);
    }

    @Test
    public void eachServicePostsItsReminderAtItsHourAndItOpensTheHomeScreen() {
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // Map.of gives no fixed iteration order, so each pass cleans up after itself and does not
        // depend on the other.
        Map<Class<? extends Service>, Integer> hours = Map.of(MorningNotifyService.class, 9, EveningNotifyService.class, 19);
        for (Map.Entry<Class<? extends Service>, Integer> job : hours.entrySet()) {
            String name = job.getKey().getSimpleName();
            Duration wait = untilNext(job.getValue());
            // startCommand with flags 0 and start id 1 is the start that should schedule the
            // reminder, not post it.
            ServiceController<? extends Service> service = Robolectric.buildService(job.getKey()).create().startCommand(0, 1);
            assertEquals(name + " posted at once", 0, shadowOf(nm).getAllNotifications().size());

            shadowOf(Looper.getMainLooper()).idleFor(wait.minus(MARGIN));
            assertEquals(name + " posted before " + job.getValue() + ":00", 0, shadowOf(nm).getAllNotifications().size());

            // Moves the clock from 2 s before the hour to 2 s after it.
            shadowOf(Looper.getMainLooper()).idleFor(MARGIN.multipliedBy(2));
            List<Notification> posted = shadowOf(nm).getAllNotifications();
            assertEquals(name + " did not post at " + job.getValue() + ":00", 1, posted.size());
            Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
            assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());

            // Destroying the service and cancelling its notification make the next service's count
            // start again at zero.
            service.destroy();
            nm.cancelAll();
        }
    }

    @Test
    public void bootStartsBothServicesOnceTheHomeScreenEnabledTheReceiver() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // No receiver answers the boot broadcast until the home screen has been launched.
        assertEquals(0, app().getPackageManager().queryBroadcastReceivers(boot, 0).size());
        launch(StartActivity.class);
        assertEquals(RestartReceiver.class.getName(),
                app().getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        // Drops any services started while the home screen launched, so only those started by the
        // broadcast are counted.
        shadowOf(app()).clearStartedServices();

        app().sendBroadcast(boot);
        idle();
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app()).getNextStartedService()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        // Sorting removes any dependence on start order; exactly these two services must start,
        // each once.
        started.sort(null);
        assertEquals(List.of(EveningNotifyService.class.getName(), MorningNotifyService.class.getName()), started);
    }
}
