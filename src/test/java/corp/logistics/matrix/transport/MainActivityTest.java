/*
 * Drives MainActivity's method channel the way Dart would, under Robolectric, and checks what each
 * call changes: TransportApplication's stored trip fields, started and stopped services, alarms,
 * and the calls sent back toward Dart. Each test builds a Dart helper for a device maker, sends
 * method calls with argument maps from trip or interval, and then inspects the shadow application.
 * Each getNext call on that shadow removes the intent it returns, so the queues of started and
 * stopped services are consumed as they are read. Granted permissions and the shared tracking flag
 * decide which branch startTrip, updateInterval and stopTrip take. LocalBroadcastManager delivers
 * on the main looper, so the looper is idled before forwarded messages are checked.
 */
package corp.logistics.matrix.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.scanner.AndroidApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application Robolectric built from the manifest; the cast fails unless the manifest
     * names TransportApplication.
     */
    private final TransportApplication app = (TransportApplication) RuntimeEnvironment.getApplication();
    /**
     * Its queues of started and stopped services hand out one intent per getNext call, so a null
     * afterwards means nothing new was started or stopped since the last read.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Builds the startTrip arguments. trip is an Integer, so callers may pass null, and a
     * gpsInterval of 0 is the no-interval case used below. The url is port 1 on loopback.
     */
    static Map<String, Object> trip(Integer trip, int gpsInterval) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("userName", "driver");
        arguments.put("password", "secret");
        arguments.put("trip", trip);
        arguments.put("driverName", "Dana");
        arguments.put("url", "http://127.0.0.1:1/gps");
        arguments.put("buId", 7);
        arguments.put("gpsInterval", gpsInterval);
        return arguments;
    }

    /**
     * Carries only gpsInterval, the single argument updateInterval is sent here.
     */
    private static Map<String, Object> interval(int gpsInterval) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("gpsInterval", gpsInterval);
        return arguments;
    }

    /**
     * Consumes the next started-service intent and tells whether it targets GPSLocationService. It
     * gives false on an empty queue, so a second call for the same start is false.
     */
    private boolean startedGps() {
        Intent started = shadowApp.getNextStartedService();
        return started != null && started.getComponent().getClassName().equals(GPSLocationService.class.getName());
    }

    @Test
    public void appStartsThroughTheManifestAndForwardsServiceMessages() {
        // Google is not among the scanner makers listed in isScanDeviceOnlyOnScannerMakers.
        Dart dart = new Dart("Google");

        // Both static accessors reach the instance Robolectric made.
        assertSame(app, TransportApplication.requireInstance());
        assertSame(app, AndroidApplication.getInstance());
        // An unknown method still gets a reply: success with false, not an error.
        BinaryMessenger.Reply reply = dart.send("noSuchMethod", null);
        assertTrue(reply.replied);
        assertEquals(false, reply.value);

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("MessageFromService").putExtra("data", "hello"));
        // A broadcast with no data extra is forwarded as an empty string, as the second expected
        // entry shows.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("MessageFromService"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello", ""), dart.received("message"));

        // Once recreated, the old activity no longer hears the messages.
        dart.controller.recreate();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("MessageFromService").putExtra("data", "again"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hello", ""), dart.received("message"));
    }

    @Test
    public void startTripStoresTheTripAndStartsTrackingOnceWhenPermitted() {
        // Granting the permission up front sends startTrip down the tracking path rather than the
        // permission request tested below.
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Dart dart = new Dart("Google");

        // trip(12, 1) gives the reply true, and each stored field follows from the map, with
        // gpsInterval read back as a Long.
        assertEquals(true, dart.send("startTrip", trip(12, 1)).value);
        assertEquals("driver", app.getUserName());
        assertEquals("secret", app.getPassword());
        assertEquals(Integer.valueOf(12), app.getTrip());
        assertEquals("Dana", app.getDriverName());
        assertEquals("http://127.0.0.1:1/gps", app.getUrl());
        assertEquals(Integer.valueOf(7), app.getBuId());
        assertEquals(Long.valueOf(1), app.getGpsInterval());
        assertTrue(startedGps());

        // The running service sets the tracking flag, and a second start starts nothing.
        Robolectric.buildService(GPSLocationService.class).create();
        assertEquals(true, dart.send("startTrip", trip(12, 1)).value);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void startTripWithoutPermissionAsksForItOrReportsTheRationale() {
        // No permission is granted here, so the first startTrip replies false and leaves a
        // permission request on the activity.
        Dart dart = new Dart("Google");

        assertEquals(false, dart.send("startTrip", trip(12, 1)).value);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(dart.activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the rationale should be shown, startTrip answers with the GPS-PERMISSION error
        // instead of asking again, and still starts no service.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        BinaryMessenger.Reply reply = dart.send("startTrip", trip(12, 1));
        assertEquals("GPS-PERMISSION", reply.errorCode);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void startTripWithNoIntervalRepliesTrueWithoutTracking() {
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Dart dart = new Dart("Google");

        // Interval 0 counts as no interval: the trip is stored and the reply is true, but no
        // tracking service is queued.
        assertEquals(true, dart.send("startTrip", trip(12, 0)).value);
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void updateIntervalStartsTrackingOnlyFromNoIntervalWithATrip() {
        shadowApp.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Dart dart = new Dart("Google");

        // With no trip yet, updateInterval still stores the interval but replies false and starts
        // nothing.
        assertEquals(false, dart.send("updateInterval", interval(5)).value);
        assertEquals(Long.valueOf(5), app.getGpsInterval());
        assertNull(shadowApp.getNextStartedService());

        // A trip with interval 0 is the state from which a new interval starts tracking.
        dart.send("startTrip", trip(12, 0));
        assertEquals(true, dart.send("updateInterval", interval(3)).value);
        assertEquals(Long.valueOf(3), app.getGpsInterval());
        assertTrue(startedGps());

        // From a running interval of 3, a change to 10 is only stored: the reply is false and
        // nothing further starts.
        assertEquals(false, dart.send("updateInterval", interval(10)).value);
        assertEquals(Long.valueOf(10), app.getGpsInterval());
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void stopTripStopsTheServiceOnlyWhileTracking() {
        Dart dart = new Dart("Google");

        // While not tracking, stopTrip replies false and queues no stop.
        assertEquals(false, dart.send("stopTrip", null).value);
        assertNull(shadowApp.getNextStoppedService());

        // Sets the flag without creating the service, so only the flag decides whether stopTrip
        // stops it.
        app.setTracking(true);
        // The reply is false here too; what differs is the stop request and the cleared flag.
        assertEquals(false, dart.send("stopTrip", null).value);
        assertEquals(GPSLocationService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        assertFalse(app.isTracking());
    }

    @Test
    public void messageServiceChecksEveryFiveMinutesUntilStopped() {
        Dart dart = new Dart("Google");
        // The queued start intent for UserMessagesService is reused below to build the service.
        dart.send("startMsgService", null);
        Intent start = shadowApp.getNextStartedService();
        assertEquals(UserMessagesService.class.getName(), start.getComponent().getClassName());

        // Read before the service starts, so an alarm set five minutes after the start falls at or
        // after before + 300000 ms.
        long before = System.currentTimeMillis();
        // Creating and starting the service sends no message yet; it only schedules the first
        // check.
        ServiceController<UserMessagesService> service = Robolectric.buildService(UserMessagesService.class, start).create().startCommand(0, 1);
        assertTrue(dart.received("message").isEmpty());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 300000 ms is five minutes, the period named in the test.
        assertTrue(alarm.getTriggerAtMs() >= before + 300000);

        // Firing the alarm sends its pending intent, which shows up as a started service with the
        // check action.
        alarms.fireAlarm(alarm);
        Intent check = shadowApp.getNextStartedService();
        assertEquals("corp.android.Check", check.getAction());
        // The check intent is handed to the same service instance, as its second start.
        service.withIntent(check).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // One check forwards exactly one "time" message toward Dart.
        assertEquals(List.of("time"), dart.received("message"));
        // The check sets the next one.
        assertTrue(alarms.peekNextScheduledAlarm().getTriggerAtMs() >= before + 300000);

        dart.send("stopMsgService", null);
        assertEquals(UserMessagesService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        // After the stop and the destroy, no alarm is left scheduled, so no further check follows.
        service.destroy();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void isScanDeviceOnlyOnScannerMakers() {
        // The maker is the assertion message, so a failure names the maker that answered wrong.
        for (String maker : new String[] {"Zebra Technologies", "Motorola Solutions", "GIGABYTE", "alps", "Datalogic"}) {
            assertEquals(maker, true, new Dart(maker).send("isScanDevice", null).value);
        }
        assertEquals(false, new Dart("Google").send("isScanDevice", null).value);
    }

    @Test
    public void deepLinkParametersReachDartOnLaunchAndOnNewIntent() {
        // The deep-link query parameters tryAgain and changed each reach Dart as a call named
        // after the parameter, carrying its value.
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("matrix://open?tryAgain=1&changed=trip"));
        Dart dart = new Dart("Google", launch);
        assertEquals(List.of("1"), dart.received("tryAgain"));
        assertEquals(List.of("trip"), dart.received("changed"));

        // The new intent has no tryAgain, so only changed gains an entry and tryAgain keeps its
        // single launch value.
        dart.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("matrix://open?changed=stop")));
        assertEquals(List.of("1"), dart.received("tryAgain"));
        assertEquals(List.of("trip", "stop"), dart.received("changed"));
    }
}
