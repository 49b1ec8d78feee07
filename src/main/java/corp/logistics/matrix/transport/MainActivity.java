/*
 * Bridges the Flutter UI and native Android code over the "matrix.transport.core" method channel.
 * configureFlutterEngine creates that channel and sends three kinds of input to Dart: deep-link
 * query parameters, hardware scanner reads, and "MessageFromService" local broadcasts. Calls
 * coming from Dart go to handleMethodCall, which writes trip settings into the shared
 * TransportApplication instance; startTracking reads them back before it starts
 * GPSLocationService. Each branch of handleMethodCall either replies itself and returns, or breaks
 * to the shared result.success(false).
 */
package corp.logistics.matrix.transport;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import app.scanner.JsonUtils;
import app.scanner.ScannerLiveData;

import java.util.Objects;

public final class MainActivity extends FlutterFragmentActivity {
    public static final Companion Companion = new Companion();
    /**
     * Null until configureFlutterEngine runs. The receiver, sendScan and handleIntentData all use
     * it without a null check.
     */
    public MethodChannel mTransportChannel;

    /**
     * Set only on the listed manufacturers; Dart reads it through the isScanDevice call.
     */
    public boolean scanDevice;
    /**
     * Passes each broadcast's "data" extra to Dart as a "message" call. UserMessagesService sends
     * "time" here on every check.
     */
    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a missing extra is sent as "", so Dart always receives a string.
            String data = intent != null ? intent.getStringExtra("data") : null;
            if (data == null) {
                data = "";
            }
            mTransportChannel.invokeMethod("message", data);
        }
    };

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        // The channel name must match the one used on the Dart side, or calls in either direction
        // go nowhere.
        this.mTransportChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "matrix.transport.core");
        final TransportApplication app = TransportApplication.Companion.requireInstance();
        // Runs after the channel exists, so query parameters from the launch intent reach Dart.
        handleIntentData();
        String manufacturer = Build.MANUFACTURER;
        // Devices from these manufacturers feed their hardware scanner into the app
        if (manufacturer.contains("Zebra Technologies")
                || manufacturer.contains("Motorola Solutions")
                || manufacturer.contains("GIGABYTE")
                || manufacturer.contains("alps")
                || manufacturer.contains("Datalogic")) {
            this.scanDevice = true;
            JsonUtils.Companion.initialize(this);
            ScannerLiveData scannerLiveData = new ScannerLiveData(getApplicationContext(), null);
            Function1<String, Unit> onScan = data -> {
                sendScan(Objects.requireNonNull(data));
                return Unit.INSTANCE;
            };
            // The observer is bound to this activity's lifecycle, so LiveData delivers scans only
            // while the activity is started, and drops the observer on destroy.
            scannerLiveData.observe(this, new FunctionObserver(onScan));
        }
        // The application instance is fetched once here and reused for every later call.
        this.mTransportChannel.setMethodCallHandler((call, result) -> handleMethodCall(this, app, call, result));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("MessageFromService"));
    }

    // Handles the calls arriving from the Flutter side on the transport channel.
    public static final void handleMethodCall(MainActivity mainActivity, TransportApplication app, MethodCall methodCall, MethodChannel.Result result) {
        String method = methodCall.method;
        if (method != null) {
            // A case matches on the string's hash, then equals confirms the name. A different
            // method name with the same hash falls through to break and the false reply.
            switch (method.hashCode()) {
                case -2129286233:
                    if (method.equals("startTrip")) {
                        // For startTrip, url and gpsInterval must be present or requireNonNull
                        // throws; the other arguments may be null. The interval is truncated to
                        // int before widening, so 30.7 becomes 30.
                        app.setUserName(methodCall.argument("userName"));
                        app.setPassword(methodCall.argument("password"));
                        app.setTrip(methodCall.argument("trip"));
                        app.setDriverName(methodCall.argument("driverName"));
                        app.setUrl(Objects.requireNonNull(methodCall.argument("url")));
                        app.setBuId(methodCall.argument("buId"));
                        Number gpsInterval = Objects.requireNonNull(methodCall.argument("gpsInterval"));
                        // The trip interval is stored here before startTracking runs, so
                        // startTracking's requireNonNull on it holds on this path.
                        app.setGpsInterval((long) gpsInterval.intValue());
                        mainActivity.startTracking(result);
                        return;
                    }
                    break;
                case -1269005834:
                    if (method.equals("startMsgService")) {
                        // Starting or stopping the message service still replies false, through
                        // the shared reply after the switch.
                        mainActivity.startService(new Intent(mainActivity, UserMessagesService.class));
                        break;
                    }
                    break;
                case -1107313258:
                    if (method.equals("stopMsgService")) {
                        mainActivity.stopService(new Intent(mainActivity, UserMessagesService.class));
                        break;
                    }
                    break;
                case 636435453:
                    if (method.equals("isScanDevice")) {
                        result.success(mainActivity.scanDevice);
                        return;
                    }
                    break;
                case 1440589998:
                    if (method.equals("updateInterval")) {
                        Number argument = Objects.requireNonNull(methodCall.argument("gpsInterval"));
                        // Truncated to int and then widened, just as in startTrip.
                        long gpsInterval = argument.intValue();
                        // Tracking starts here only when the stored interval was missing or not
                        // positive, the new one is positive and a trip is set. For example, stored
                        // null, new 60 and trip 12 starts tracking, which sends its own reply.
                        // With stored 30 and new 60, the interval is only stored and the reply is
                        // false.
                        if ((app.getGpsInterval() == null || app.getGpsInterval() <= 0) && gpsInterval > 0) {
                            if (app.getTrip() != null) {
                                app.setGpsInterval(gpsInterval);
                                mainActivity.startTracking(result);
                                return;
                            }
                        }
                        app.setGpsInterval(gpsInterval);
                        break;
                    }
                    break;
                case 1714822983:
                    if (method.equals("stopTrip")) {
                        try {
                            // The GPS service is stopped and the flag cleared only while tracking;
                            // otherwise nothing changes. Either way the reply is false.
                            if (app.isTracking()) {
                                mainActivity.stopService(new Intent(mainActivity, GPSLocationService.class));
                                app.setTracking(false);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                    break;
            }
        }
        // The shared reply for unknown or null methods and for every branch that breaks.
        result.success(false);
    }

    public final void startTracking(MethodChannel.Result result) {
        TransportApplication app = TransportApplication.Companion.requireInstance();
        // If permission is denied and a rationale should be shown, Dart gets the "GPS-PERMISSION"
        // error. Otherwise the system dialog is requested with request code 1 and the reply is
        // false straight away, without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                result.error("GPS-PERMISSION", "Location permission is required to use this app. It's used to track the trip.", null);
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
            }
            result.success(false);
            return;
        }
        // The callers store a positive interval before they get here. Called with a stored
        // interval of 0 or below, no service starts but the reply is still true.
        Long gpsInterval = Objects.requireNonNull(app.getGpsInterval());
        if (gpsInterval > 0) {
            try {
                // Skips starting when already tracking, so a repeated startTrip does not issue a
                // second start.
                if (!app.isTracking()) {
                    startService(new Intent(this, GPSLocationService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.error("Service", "Trouble starting service", null);
                return;
            }
        }
        result.success(true);
    }

    /**
     * Every hardware scan reaches Dart as a "scan" call with the raw data string.
     */
    public final void sendScan(String data) {
        Log.d("Scanner", "Data on channel " + data);
        this.mTransportChannel.invokeMethod("scan", data);
    }

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Sends the "tryAgain" and "changed" query parameters of the current intent's URI to Dart as
     * separate calls. Each is sent only if present, and nothing is sent for an intent without
     * data.
     */
    public final void handleIntentData() {
        Uri data = getIntent().getData();
        if (data != null) {
            String tryAgain = data.getQueryParameter("tryAgain");
            System.out.print("tryAgain: " + tryAgain);
            if (tryAgain != null) {
                this.mTransportChannel.invokeMethod("tryAgain", tryAgain);
            }
            String changed = data.getQueryParameter("changed");
            System.out.print("changed: " + changed);
            if (changed != null) {
                this.mTransportChannel.invokeMethod("changed", changed);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes handleIntentData read the new link rather than the one
        // that first launched the activity.
        setIntent(intent);
        handleIntentData();
    }

    @Override
    protected void onDestroy() {
        // Registered in configureFlutterEngine, so a recreated activity does not leave this one
        // receiving beside it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
        super.onDestroy();
    }
}
