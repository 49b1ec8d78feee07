package corp.logistics.matrix.transport;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    @Override
    public void onCreate() {
        // 67108864 is FLAG_IMMUTABLE. The request code 100, the action and the flags must match
        // onDestroy, or cancel will not find this PendingIntent.
        PendingIntent service = PendingIntent.getService(this, 100, new Intent(this, UserMessagesService.class).setAction("corp.android.Check"), 67108864);
        Intrinsics.checkNotNullExpressionValue(service, "getService(\n            \u2026.FLAG_IMMUTABLE\n        )");
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        if (Build.VERSION.SDK_INT >= 29) {
            Intrinsics.checkNotNull(alarmManager);
            // Type 0 is RTC_WAKEUP. On API 29 and above a single alarm fires 300000 ms (five
            // minutes) after creation, and each check sets the next one in onStartCommand. Below
            // that, it repeats every five minutes.
            alarmManager.setAndAllowWhileIdle(0, System.currentTimeMillis() + 300000, service);
            return;
        }
        Intrinsics.checkNotNull(alarmManager);
        alarmManager.setRepeating(0, System.currentTimeMillis() + 300000, 300000, service);
    }

    @Override
    public void onDestroy() {
        // Must be built exactly as in onCreate for cancel to match the scheduled alarm.
        PendingIntent service = PendingIntent.getService(this, 100, new Intent(this, UserMessagesService.class).setAction("corp.android.Check"), 67108864);
        Object systemService = getSystemService("alarm");
        Intrinsics.checkNotNull(systemService);
        ((AlarmManager) systemService).cancel(service);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Only starts carrying the check action broadcast, and on API 29 and above set the next
        // alarm. A plain startService call only keeps the service running.
        if (intent.getAction() != null && Intrinsics.areEqual((Object) intent.getAction(), (Object) "corp.android.Check")) {
            Companion.sendMessageBroadcast(this);
            if (Build.VERSION.SDK_INT >= 29) {
                ((AlarmManager) getSystemService("alarm")).setAndAllowWhileIdle(0, System.currentTimeMillis() + 300000, PendingIntent.getService(this, 100, new Intent(this, UserMessagesService.class).setAction("corp.android.Check"), 67108864));
            }
        }
        // 2 is START_NOT_STICKY, so the system does not recreate the service after killing it.
        return 2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        return null;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final void sendMessageBroadcast(Context context) {
            Intent intent = new Intent("MessageFromService");
            intent.putExtra("data", "time");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
