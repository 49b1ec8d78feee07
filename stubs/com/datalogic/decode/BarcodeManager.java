/*
 * Stand-in for the Datalogic device's barcode manager (the device SDK is not served here). There
 * is no scanner: scan(text) plays the device, handing the text to every listener of every manager
 * not yet released.
 */
package com.datalogic.decode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BarcodeManager {
    private static final List<BarcodeManager> OPEN = new CopyOnWriteArrayList<>();
    private final List<ReadListener> listeners = new CopyOnWriteArrayList<>();

    public BarcodeManager() {
        OPEN.add(this);
    }

    public void addReadListener(ReadListener listener) throws DecodeException {
        if (!OPEN.contains(this)) {
            throw new DecodeException("The barcode manager was released");
        }
        listeners.add(listener);
    }

    public void removeReadListener(ReadListener listener) {
        listeners.remove(listener);
    }

    public void release() {
        OPEN.remove(this);
        listeners.clear();
    }

    /**
     * Plays the device: a scan of text reaches the registered listeners.
     */
    public static void scan(String text) {
        DecodeResult result = () -> text;
        for (BarcodeManager manager : OPEN) {
            for (ReadListener listener : manager.listeners) {
                listener.onRead(result);
            }
        }
    }
}
