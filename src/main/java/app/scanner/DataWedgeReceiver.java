/*
 * Receives scanner broadcasts and forwards the scanned text to one listener. onReceive logs every
 * extra key, then takes the string under the first of four known extra keys, checked in a fixed
 * order. It passes that string to the listener given through setListener; with no listener the
 * value is only logged.
 */
package app.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import java.util.Objects;

public final class DataWedgeReceiver extends BroadcastReceiver {
    public DataListener listener;

    public final String motorolaDataKey = "com.motorolasolutions.emdk.datawedge.data_string";
    public final String symbolDataKey = "com.symbol.datawedge.data_string";
    public final String barcodeKey = "SCAN_BARCODE1";
    public final String matrixDataKey = "matrix.bluetooth.scan.data";
 
    public final void setListener(DataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String data = "";
        BaseBundle extras = intent != null ? intent.getExtras() : null;
        // A null intent, or one without extras, throws NullPointerException here before anything
        // is logged or delivered.
        Objects.requireNonNull(extras);
        for (String key : extras.keySet()) {
            Log.v("DataWedgeValues", key);
        }
        // Only the first key present is read; if none match, the empty string is delivered. A
        // matching key whose value is null throws NullPointerException.
        if(intent.hasExtra(motorolaDataKey)) {
            data = intent.getStringExtra(motorolaDataKey);
            Objects.requireNonNull(data);
        }else if(intent.hasExtra(symbolDataKey)){
            data = intent.getStringExtra(symbolDataKey);
            Objects.requireNonNull(data);
        }else if(intent.hasExtra(barcodeKey)){
            data = intent.getStringExtra(barcodeKey);
            Objects.requireNonNull(data);
        }else if(intent.hasExtra(matrixDataKey)){
            data = intent.getStringExtra(matrixDataKey);
            Objects.requireNonNull(data);
        }
        Log.d("receiver", "data found: " + data);
        // A null listener means the scan is dropped after logging.
        DataListener listener = this.listener;
        if (listener != null) {
            listener.onData(data);
        }
    }

    /**
     * ScannerLiveData supplies the implementation, which publishes each value through
     * setScanValue.
     */
    public interface DataListener {

        void onData(String data);
    }

}
