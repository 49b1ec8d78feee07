package corp.logistics.matrix.transport;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

/**
 * Launches MainActivity as Android would on a device of the given maker, and plays the Dart side
 * of its "matrix.transport.core" channel.
 */
final class Dart {
    static final String CHANNEL = "matrix.transport.core";
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final BinaryMessenger messenger;

    Dart(String manufacturer, Intent intent) {
        ShadowBuild.setManufacturer(manufacturer);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    Dart(String manufacturer) {
        this(manufacturer, null);
    }

    BinaryMessenger.Reply send(String method, Object arguments) {
        return messenger.send(CHANNEL, method, arguments);
    }

    /** The arguments of each call of method that the app invoked toward Dart, in order. */
    List<Object> received(String method) {
        List<Object> values = new ArrayList<>();
        for (MethodCall call : messenger.callsToDart(CHANNEL)) {
            if (call.method.equals(method)) {
                values.add(call.arguments);
            }
        }
        return values;
    }
}
