/*
 * Each test clears WorkManager's static instances and initializes it for this application. It
 * marks the active network as internet-capable and validated, grants fine location, starts a
 * TransportServer and launches MainActivity as a Google device through Dart. startTrip builds
 * GPSLocationService from the intent the app started, and a fixed fix goes to processLocation. The
 * test then waits for the one LocationWorker and inspects what the server received. A retried work
 * shows as ENQUEUED with at least one run attempt, which is how the retry cases are told from
 * success.
 */
package corp.logistics.matrix.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import transportserver.TransportServer;

/**
 * Trip tracking as the app runs it: startTrip over the channel, the service's start, a fix handed
 * to processLocation as the fused location provider would, WorkManager's LocationWorker posting to
 * the transport server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackingTest {
    /**
     * The test application must be a TransportApplication for this cast to hold.
     */
    private final TransportApplication app = (TransportApplication) RuntimeEnvironment.getApplication();
    private TransportServer server;
    private Dart dart;

    /** A geocoder that finds one address for every location. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Dock Road");
            address.setLocality("Detroit");
            address.setAdminArea("MI");
            address.setCountryCode("US");
            address.setPostalCode("48201");
            listener.onGeocode(List.of(address));
        }
    }

    @Before
    public void startHost() throws Exception {
        // WorkManager and androidx-startup keep their instances in statics, which outlive each
        // test's application: WorkManager starts anew as its initializer starts it.
        for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
            // Both static fields are set to null so the initialize call below builds a new
            // instance bound to this test's application.
            Field instance = WorkManagerImpl.class.getDeclaredField(name);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app.getApplicationInfo().processName = app.getPackageName();
        // Work runs asynchronously, so the tests poll for its state.
        WorkManager.initialize(app, new Configuration.Builder().build());
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network gets internet and validated capabilities, as a connected device
        // reports.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Credentials driver and secret; a trip started with another password is refused.
        server = TransportServer.start(0, "driver", "secret");
        dart = new Dart("Google");
    }

    @After
    public void stopServer() {
        // Cancelling keeps retried work from one test from running later.
        WorkManager.getInstance(app).cancelAllWork();
        server.stop();
    }

    private ServiceController<GPSLocationService> startTrip(String url, String password) {
        // The trip arguments come from MainActivityTest, with this test's password and url put in.
        Map<String, Object> arguments = MainActivityTest.trip(12, 2);
        arguments.put("password", password);
        arguments.put("url", url);
        // The channel reply true means the app accepted the trip.
        assertEquals(true, dart.send("startTrip", arguments).value);
        Intent start = shadowOf(app).getNextStartedService();
        // The service is built from the started intent and run through onCreate and onStartCommand
        // with flags 0 and startId 1.
        return Robolectric.buildService(GPSLocationService.class, start).create().startCommand(0, 1);
    }

    private static Location fix() {
        Location location = new Location("fused");
        location.setLatitude(42.33);
        location.setLongitude(-83.05);
        // A speed of 10 is set here; the server receives SPEED near 22.37.
        location.setSpeed(10f);
        return location;
    }

    private List<WorkInfo> locationWorks() throws Exception {
        // WorkManager tags each request with its worker's class name, so this finds both
        // service-enqueued and hand-enqueued LocationWorkers.
        return WorkManager.getInstance(app).getWorkInfosByTag(LocationWorker.class.getName()).get();
    }

    /** Waits until the work has run once, and returns how it ended. */
    private WorkInfo ran(UUID id) throws Exception {
        // Up to 500 rounds of 20 ms. The wait ends when the work is finished, or when it is
        // ENQUEUED again after at least one attempt, which is a retry.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            WorkInfo work = WorkManager.getInstance(app).getWorkInfoById(id).get();
            if (work.getState().isFinished() || work.getState() == WorkInfo.State.ENQUEUED && work.getRunAttemptCount() > 0) {
                return work;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("LocationWorker did not run");
    }

    /** Waits until the one LocationWorker that the service enqueued has run. */
    private WorkInfo locationWork() throws Exception {
        List<WorkInfo> works = locationWorks();
        // Exactly one LocationWorker must exist, so a second enqueue from the service fails the
        // test.
        assertEquals(1, works.size());
        return ran(works.get(0).getId());
    }

    @Test
    @Config(shadows = AddressGeocoder.class)
    public void aFixOfTheRunningTripReachesTheServer() throws Exception {
        ServiceController<GPSLocationService> service = startTrip(server.url("/gps"), "secret");
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The foreground notification names the trip id.
        assertEquals("Running Trip: 12", notification.extras.getString(Notification.EXTRA_TEXT));

        service.get().processLocation(fix());

        assertEquals(WorkInfo.State.SUCCEEDED, locationWork().getState());
        List<Map<String, Object>> contexts = server.contexts();
        assertEquals(1, contexts.size());
        Map<String, Object> context = contexts.get(0);
        // Numbers reach these maps as Double, so 12 is compared as 12.0.
        assertEquals(12.0, context.get("TRIP_INSTANCE_ID"));
        assertEquals(7.0, context.get("BUSINESS_UNIT_ID"));
        assertEquals("Dana", context.get("AUTHOR"));
        // Latitude travels as a string, matching the String fields of MBLGPSContext.
        assertEquals("42.33", context.get("LATITUDE"));
        assertEquals(22.37, Double.parseDouble((String) context.get("SPEED")), 0.005);
        assertEquals("1 Dock Road", context.get("ADDRESS"));
        assertEquals("Detroit", context.get("CITY"));
        assertEquals("MI", context.get("STATE"));
        assertEquals("US", context.get("COUNTRY"));
        assertEquals("48201", context.get("POSTAL_CODE"));
    }

    @Test
    public void aFixWithNoAddressIsSentOnceAndNoneWithoutATrip() throws Exception {
        ServiceController<GPSLocationService> service = startTrip(server.url("/gps"), "secret");
        service.get().processLocation(fix());
        assertEquals(WorkInfo.State.SUCCEEDED, locationWork().getState());
        assertEquals(1, server.contexts().size());
        // Without the geocoder shadow the sent context has no ADDRESS key at all.
        assertFalse(server.contexts().get(0).containsKey("ADDRESS"));

        // Once the trip is cleared, a new fix enqueues nothing and the work count stays 1.
        app.setTrip(null);
        service.get().processLocation(fix());
        assertEquals(1, locationWorks().size());
    }

    @Test
    public void aRefusedPostIsRetried() throws Exception {
        // The wrong password is refused, so the work is retried and the server stores nothing.
        startTrip(server.url("/gps"), "wrong").get().processLocation(fix());
        assertEquals(WorkInfo.State.ENQUEUED, locationWork().getState());
        assertTrue(server.contexts().isEmpty());
    }

    @Test
    public void anUnreachableServerIsRetried() throws Exception {
        int closedPort;
        // The port is bound and released at once, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        startTrip("http://127.0.0.1:" + closedPort + "/gps", "secret").get().processLocation(fix());
        assertEquals(WorkInfo.State.ENQUEUED, locationWork().getState());
    }

    @Test
    public void aReplyAskingForMoreThanOneRetryIsRetried() throws Exception {
        // The worker is enqueued by hand here, so the url and credentials startTrip would supply
        // are set on the app first.
        app.setUrl(server.url("/gps"));
        app.setUserName("driver");
        app.setPassword("secret");
        for (String doc : new String[] {"{\"MBLGPSContext\":[{}]}", "{\"MBLGPSContext\":[{},{}]}"}) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(LocationWorker.class)
                    .setInputData(new Data.Builder().putString("doc", doc).build()).build();
            WorkManager.getInstance(app).enqueue(request);
            // The document with one empty context must succeed and the one with two must end in a
            // retry.
            WorkInfo.State expected = doc.contains("{},{}") ? WorkInfo.State.ENQUEUED : WorkInfo.State.SUCCEEDED;
            assertEquals(doc, expected, ran(request.getId()).getState());
        }
    }

    @Test
    public void stopTripStopsTheRunningService() {
        ServiceController<GPSLocationService> service = startTrip(server.url("/gps"), "secret");
        // isTracking is true only while the trip's service runs.
        assertTrue(app.isTracking());

        dart.send("stopTrip", null);
        // stopTrip must stop GPSLocationService by class name and clear tracking.
        assertEquals(GPSLocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(app.isTracking());
        // destroy runs onDestroy as the system would after the stop.
        service.destroy();
    }
}
