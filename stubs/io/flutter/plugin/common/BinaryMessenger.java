/*
 * Stand-in for Flutter's messenger between the app and Dart. There is no Dart: the Dart side is
 * played through send (a method call with its arguments on a channel, answered with the app's
 * reply) and callsToDart (the calls that the app invoked toward Dart, in order).
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, List<MethodCall>> toDart = new HashMap<>();

    synchronized void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    synchronized void invoke(String channel, MethodCall call) {
        toDart.computeIfAbsent(channel, name -> new ArrayList<>()).add(call);
    }

    /**
     * Dart's side: calls method on channel and returns the app's reply.
     */
    public Reply send(String channel, String method, Object arguments) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            throw new IllegalStateException("No handler on channel " + channel);
        }
        Reply reply = new Reply();
        handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /**
     * Dart's side: the calls that the app invoked on channel, in order.
     */
    public synchronized List<MethodCall> callsToDart(String channel) {
        return new ArrayList<>(toDart.getOrDefault(channel, new ArrayList<>()));
    }

    /**
     * The app's reply to one call: a value, or an error code and message.
     */
    public static final class Reply implements MethodChannel.Result {
        public boolean replied;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            replied = true;
            errorCode = code;
            errorMessage = message;
        }
    }
}
