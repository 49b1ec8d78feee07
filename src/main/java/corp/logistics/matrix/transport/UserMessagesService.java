package corp.logistics.matrix.transport;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Restarts itself through an alarm with action "corp.android.Check". Each such start broadcasts
 * "MessageFromService" with data "time".
 */
public final class UserMessagesService extends Service {
    public static final Companion Companion = new Companion();

    @Override
    public void onCreate() {
        // The request code 100, the action and the flags must match onDestroy, or cancel will not
        // find this PendingIntent.
        PendingIntent service = PendingIntent.getService(this, 100, new Intent(this, UserMessagesService.class).setAction("corp.android.Check"), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above a single alarm fires 300000 ms (five minutes) after creation,
            // and each check sets the next one in onStartCommand. Below that, it repeats every
            // five minutes.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000, service);
            return;
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000, 300000, service);
    }

    @Override
    public void onDestroy() {
        // Must be built exactly as in onCreate for cancel to match the scheduled alarm.
        PendingIntent service = PendingIntent.getService(this, 100, new Intent(this, UserMessagesService.class).setAction("corp.android.Check"), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only starts carrying the check action broadcast, and on API 29 and above set the next
        // alarm. A plain startService call only keeps the service running.
        if ("corp.android.Check".equals(intent.getAction())) {
            Companion.sendMessageBroadcast(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300000, PendingIntent.getService(this, 100, new Intent(this, UserMessagesService.class).setAction("corp.android.Check"), PendingIntent.FLAG_IMMUTABLE));
            }
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final class Companion {
        public Companion() {
        }

        public final void sendMessageBroadcast(Context context) {
            Intent intent = new Intent("MessageFromService");
            intent.putExtra("data", "time");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
