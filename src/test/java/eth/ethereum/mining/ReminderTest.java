/*
 * startApp runs FirebaseUIActivity's alarm setup. The test takes the next alarm scheduled on the
 * shadow AlarmManager, fires its PendingIntent by hand, and checks the notification that
 * AlarmReceiver posts.
 */
package eth.ethereum.mining;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import eth.ethereum.mining.service.AlarmReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily reminder: the start sets a daily alarm whose broadcast posts the notification. */
public class ReminderTest extends AppHarness {
    @Test
    public void dailyAlarmPostsTheReminder() throws Exception {
        startApp();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // send() delivers the saved broadcast, and the idle lets AlarmReceiver run on the main
        // looper.
        alarm.operation.send();
        idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1002);
        assertEquals(app.getString(R.string.noti_everyday), shadowOf(notification).getContentText());
        // The notification's content intent must open MainActivity when tapped.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
