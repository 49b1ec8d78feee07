/*
 * Stand-in for the registrant that Flutter's tools generate: the app has no plugins, so it
 * registers nothing.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
