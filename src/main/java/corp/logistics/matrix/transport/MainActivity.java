package corp.logistics.matrix.transport;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

/**
 * Bridges Flutter and native code over the "matrix.transport.core" channel: trip tracking, the
 * message service, hardware scans and deep-link parameters.
 */
public final class MainActivity extends FlutterFragmentActivity {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public MethodChannel mTransportChannel;

    public boolean scanDevice;
    /**
     * Forwards each "MessageFromService" local broadcast to Flutter as a "message" call. A missing
     * intent or extra is sent as an empty string.
     */
    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent != null ? intent.getStringExtra("data") : null;
            if (data == null) {
                data = "";
            }
            MethodChannel methodChannel = mTransportChannel;
            if (methodChannel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTransportChannel");
                methodChannel = null;
            }
            methodChannel.invokeMethod("message", data);
        }
    };

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        this.mTransportChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "matrix.transport.core");
        final TransportApplication requireInstance = TransportApplication.Companion.requireInstance();
        handleIntentData();
        String str = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(str, "MANUFACTURER");
        // Devices from these manufacturers feed their hardware scanner into the app
        if (StringsKt.contains(str, "Zebra Technologies", false)
                || StringsKt.contains(str, "Motorola Solutions", false)
                || StringsKt.contains(str, "GIGABYTE", false)
                || StringsKt.contains(str, "alps", false)
                || StringsKt.contains(str, "Datalogic", false)) {
            // isScanDevice reports this flag, and it stays false on other devices. Scans are tied
            // to this activity's lifecycle and reach Flutter as "scan" calls.
            this.scanDevice = true;
            JsonUtils.Companion.initialize(this);
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            ScannerLiveData scannerLiveData = new ScannerLiveData(applicationContext, null);
            Function1<String, Unit> onScan = data -> {
                Intrinsics.checkNotNull(data);
                sendScan(data);
                return Unit.INSTANCE;
            };
            scannerLiveData.observe(this, new FunctionObserver(onScan));
        }
        MethodChannel methodChannel = this.mTransportChannel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTransportChannel");
            methodChannel = null;
        }
        methodChannel.setMethodCallHandler((call, result) -> handleMethodCall(this, requireInstance, call, result));
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("MessageFromService"));
    }

    // Handles the calls arriving from the Flutter side on the transport channel.
    public static final void handleMethodCall(MainActivity mainActivity, TransportApplication app, MethodCall methodCall, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        Intrinsics.checkNotNullParameter(app, "$app");
        Intrinsics.checkNotNullParameter(methodCall, "methodCall");
        Intrinsics.checkNotNullParameter(result, "result");
        // Dispatches on hashCode and then equals, so a name that shares a hash still lands in the
        // right case. Any call that does not return early ends with result.success(false), and so
        // do unknown methods.
        String method = methodCall.method;
        if (method != null) {
            switch (method.hashCode()) {
                case -2129286233:
                    if (method.equals("startTrip")) {
                        // For startTrip, url and gpsInterval must be present or checkNotNull
                        // throws; the other arguments may be null. The interval is truncated to
                        // int before widening, so 30.7 becomes 30.
                        app.setUserName((String) methodCall.argument("userName"));
                        app.setPassword((String) methodCall.argument("password"));
                        app.setTrip((Integer) methodCall.argument("trip"));
                        app.setDriverName((String) methodCall.argument("driverName"));
                        Object argument = methodCall.argument("url");
                        Intrinsics.checkNotNull(argument);
                        app.setUrl((String) argument);
                        app.setBuId((Integer) methodCall.argument("buId"));
                        Object argument2 = methodCall.argument("gpsInterval");
                        Intrinsics.checkNotNull(argument2);
                        app.setGpsInterval(Long.valueOf((long) ((Number) argument2).intValue()));
                        mainActivity.startTracking(result);
                        return;
                    }
                    break;
                case -1269005834:
                    if (method.equals("startMsgService")) {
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
                        result.success(Boolean.valueOf(mainActivity.scanDevice));
                        return;
                    }
                    break;
                case 1440589998:
                    if (method.equals("updateInterval")) {
                        // Tracking starts only when the interval goes from null or non-positive to
                        // positive while a trip is set. For example, null to 60 with trip 12
                        // starts tracking, while 60 to 30 only stores the value and replies false.
                        Object argument3 = methodCall.argument("gpsInterval");
                        Intrinsics.checkNotNull(argument3);
                        long intValue = (long) ((Number) argument3).intValue();
                        if ((app.getGpsInterval() == null || app.getGpsInterval().longValue() <= 0) && intValue > 0) {
                            if (app.getTrip() != null) {
                                app.setGpsInterval(Long.valueOf(intValue));
                                mainActivity.startTracking(result);
                                return;
                            }
                        }
                        app.setGpsInterval(Long.valueOf(intValue));
                        break;
                    }
                    break;
                case 1714822983:
                    // Stops GPSLocationService only while the tracking flag is set. The flag is
                    // cleared after stopService returns, so an exception leaves it set. The reply
                    // is always false.
                    if (method.equals("stopTrip")) {
                        try {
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
        result.success(false);
    }

    /**
     * Replies with an error if the system says a rationale should be shown. Otherwise it requests
     * permission and replies false. Tracking is not started by this call in either case.
     */
    public final void startTracking(MethodChannel.Result result) {
        TransportApplication requireInstance = TransportApplication.Companion.requireInstance();
        // -1 is PackageManager.PERMISSION_DENIED.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == -1) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) {
                result.error("GPS-PERMISSION", "Location permission is required to use this app. It's used to track the trip.", (Object) null);
                return;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
            }
            result.success(false);
            return;
        }
        Long gpsInterval = requireInstance.getGpsInterval();
        Intrinsics.checkNotNull(gpsInterval);
        // A zero or negative interval skips the service but still replies true. The service is not
        // started again while the tracking flag is set, and this method never sets that flag.
        if (gpsInterval.longValue() > 0) {
            try {
                if (!requireInstance.isTracking()) {
                    startService(new Intent(this, GPSLocationService.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.error("Service", "Trouble starting service", (Object) null);
                return;
            }
        }
        result.success(true);
    }

    public final void sendScan(String data) {
        Log.d("Scanner", "Data on channel " + data);
        MethodChannel methodChannel = this.mTransportChannel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTransportChannel");
            methodChannel = null;
        }
        methodChannel.invokeMethod("scan", data);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Forwards the "tryAgain" and "changed" query parameters of the current intent to Flutter as
     * calls of the same name. A parameter that is absent sends nothing.
     */
    public final void handleIntentData() {
        Uri data = getIntent().getData();
        if (data != null) {
            String queryParameter = data.getQueryParameter("tryAgain");
            System.out.print("tryAgain: " + queryParameter);
            MethodChannel methodChannel = null;
            if (queryParameter != null) {
                MethodChannel methodChannel2 = this.mTransportChannel;
                if (methodChannel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTransportChannel");
                } else {
                    methodChannel = methodChannel2;
                }
                methodChannel.invokeMethod("tryAgain", queryParameter);
            }
            String queryParameter2 = data.getQueryParameter("changed");
            System.out.print("changed: " + queryParameter2);
            if (queryParameter2 != null) {
                MethodChannel methodChannel3 = this.mTransportChannel;
                if (methodChannel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mTransportChannel");
                } else {
                    methodChannel = methodChannel3;
                }
                methodChannel.invokeMethod("changed", queryParameter2);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent must come first so that handleIntentData reads the new intent's data, not the
        // intent that launched the activity.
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
