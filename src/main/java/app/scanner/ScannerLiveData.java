/*
 * Publishes scanned barcode text as LiveData and picks a scan source by device maker when the data
 * gains observers. On Datalogic devices onActive creates a BarcodeManager and attaches
 * readListener. On others it builds an IntentFilter for the maker's scanner broadcasts, adds the
 * Bluetooth scan action when a device was given, and registers a DataWedgeReceiver wired to
 * dataListener. Both listeners end in setScanValue, and onInactive unregisters the receiver and
 * releases the manager. LiveData's setValue must run on the main thread.
 */
package app.scanner;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.datalogic.decode.BarcodeManager;
import com.datalogic.decode.DecodeException;
import com.datalogic.decode.DecodeResult;
import com.datalogic.decode.ReadListener;

import java.util.Objects;

public final class ScannerLiveData extends LiveData<String> {

    public Context context;
    public final BluetoothDevice device;
    public BarcodeManager barcodeManager;
    public DataWedgeReceiver dataWedgeReceiver;
    public final DataWedgeReceiver.DataListener dataListener;
    public final ReadListener readListener;
    public static final ScannerLiveData.Companion companion = new ScannerLiveData.Companion();

    /**
     * Public entry point to setValue, which LiveData keeps protected; both anonymous listeners
     * publish through it.
     */
    public static final void setScanValue(ScannerLiveData scannerLiveData, String value) {
        scannerLiveData.setValue(value);
    }

    @Override
    public void onActive() {
        Log.d("ScannerLiveData", "Active");
        String manufacturer = Build.MANUFACTURER;
        // Exact, case-sensitive match on the maker string; every other maker takes the broadcast
        // path.
        if ("Datalogic".equals(manufacturer)){
            try {
                // If a manager already exists, nothing is done. A DecodeException during setup is
                // printed, and the method returns with no scan source active.
                if (this.barcodeManager == null){
                    this.barcodeManager = new BarcodeManager();

                    this.barcodeManager.addReadListener(this.readListener);
                    Log.d("ScannerLiveData", "Using Datalogic");
                    return;
                }
            } catch (DecodeException e) {
                e.printStackTrace();
                return;
            }
        }   else {
            // A new receiver is made on each activation and is dropped again below if no filter
            // results.
            this.dataWedgeReceiver = new DataWedgeReceiver();

            IntentFilter filter;
            // Three maker names share one action, category and extra action. A fourth maker first
            // triggers its scanner and then listens for the result action. Any other maker gets no
            // filter here.
            if (!manufacturer.contains("Zebra Technologies")) {
                if (!manufacturer.contains("Motorola Solutions")) {
                    if (!manufacturer.contains("GIGABYTE")) {
                        if (manufacturer.contains("alps")) {
                            Log.d("ScannerLiveData", "Sending alps scan message");
                            // Asks the scanner to start a scan with timeout 6 and type 1; the
                            // scanned text comes back as a separate result broadcast.
                            Intent scanIntent = new Intent("nlscan.action.SCANNER_TRIG");
                            scanIntent.putExtra("SCAN_TIMEOUT", 6);
                            scanIntent.putExtra("SCAN_TYPE ", 1);

                            this.context.sendBroadcast(scanIntent);
                            filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
                        } else {
                            filter = null;
                        }
                    } else {
                        filter = new IntentFilter("com.sysmbol.emdk.RECVRBI");
                        filter.addCategory("android.intent.category.DEFAULT");
                        filter.addAction("corp.logistics.scan");

                    }
                } else {
                    filter = new IntentFilter("com.sysmbol.emdk.RECVRBI");
                    filter.addCategory("android.intent.category.DEFAULT");
                    filter.addAction("corp.logistics.scan");

                }
            } else {
                filter = new IntentFilter("com.sysmbol.emdk.RECVRBI");
                filter.addCategory("android.intent.category.DEFAULT");
                filter.addAction("corp.logistics.scan");


            }

            // The bluetooth scanner action is only listened for when a device is given
            if (this.device == null) {
                ScannerProvider.create();
            } else if (filter == null) {
                // With a device, the Bluetooth scan action becomes the only action when no maker
                // filter exists, and is otherwise added to that filter.
                filter = new IntentFilter("matrix.bluetooth.scan");
            } else {
                filter.addAction("matrix.bluetooth.scan");
            }
            DataWedgeReceiver dataWedgeReceiver = this.dataWedgeReceiver;
            if (dataWedgeReceiver != null) {
                dataWedgeReceiver.setListener(this.dataListener);
            }
            // A maker with no scanner action and no Bluetooth device leaves nothing to listen for.
            if (filter != null) {
                // The receiver is registered on the stored context, which onInactive also uses to
                // unregister it.
                this.context.registerReceiver(this.dataWedgeReceiver, filter);
            } else {
                this.dataWedgeReceiver = null;
            }
        }
    }

    @Override
    public void onInactive() {
        // Unregisters only a receiver that onActive kept; the field is not cleared afterwards.
        DataWedgeReceiver receiver = this.dataWedgeReceiver;
        if (receiver != null) {
            this.context.unregisterReceiver(receiver);
        }


        BarcodeManager manager = this.barcodeManager;
        if (manager != null) {
            // The listener is removed before release, and the field is then nulled so the next
            // onActive builds a fresh manager.
            manager.removeReadListener(this.readListener);
        }

        manager = this.barcodeManager;
        if (manager != null) {
            manager.release();
        }

        this.barcodeManager = null;
        Log.d("ScannerLiveData", "Inactive");
    }

    /**
     * device may be null, which keeps the Bluetooth scan action out of the filter. Both listeners
     * are built once here and reused on every activation.
     */
    public ScannerLiveData(Context context, BluetoothDevice device) {
        super();


        this.context = context;
        this.device = device;
        this.dataListener = new DataWedgeReceiver.DataListener() {
            @Override
            public void onData(String data) {
                ScannerLiveData.setScanValue(ScannerLiveData.this, data);
            }
        };
        this.readListener = new ReadListener() {
            @Override
            public final void onRead(DecodeResult result) {
                Log.d("ScannerLiveData", "Datalogic value: " + (result != null ? result.getText() : null));

                // A null result or null text throws NullPointerException instead of publishing.
                // For example "ABC\n" is published as "ABC", while "ABC\n\n" becomes "ABC\n".
                String data = Objects.requireNonNull(result != null ? result.getText() : null);
                // Drop a single trailing line break from the scanned value
                data = data.endsWith("\n") ? data.substring(0, data.length() - 1) : data;
                ScannerLiveData.setScanValue(ScannerLiveData.this, data);

            }
        };

    }



    /**
     * Holds no members; companion is its single shared instance.
     */
    public static final class Companion {
        public Companion() {
        }

    }
}
