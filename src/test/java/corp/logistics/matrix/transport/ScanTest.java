/*
 * Feeds each maker's scanner input into the app: DataWedge or nlscan broadcasts, Datalogic reads
 * through the BarcodeManager stub, and a Bluetooth scan broadcast. It then checks which strings
 * arrive as scan calls toward Dart. Broadcasts go through the application and are handled only
 * once the main looper runs, so every broadcast here idles it. Stopping the activity is checked to
 * end both the broadcast path and the Datalogic path, and ScannerLiveData is also driven directly
 * through observers.
 */
package corp.logistics.matrix.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Looper;

import app.scanner.ScannerLiveData;

import com.datalogic.decode.BarcodeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/**
 * Each hardware scan path, from MainActivity started on the maker's device to a "scan" call toward
 * Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private final TransportApplication app = (TransportApplication) RuntimeEnvironment.getApplication();

    /**
     * Sends a global broadcast, then runs the main looper so registered receivers handle it before
     * the next assertion.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dataWedgeScansReachDartUntilTheActivityStops() {
        // These three makers share one scan action. Each gets a fresh activity, which is destroyed
        // before the next maker.
        for (String maker : new String[] {"Zebra Technologies", "Motorola Solutions", "GIGABYTE"}) {
            Dart dart = new Dart(maker);
            // Each of the three extras is read as barcode data, in the order sent.
            broadcast(new Intent("corp.logistics.scan").putExtra("com.symbol.datawedge.data_string", "A1"));
            broadcast(new Intent("corp.logistics.scan").putExtra("com.motorolasolutions.emdk.datawedge.data_string", "B2"));
            broadcast(new Intent("corp.logistics.scan").putExtra("SCAN_BARCODE1", "C3"));
            assertEquals(maker, List.of("A1", "B2", "C3"), dart.received("scan"));

            // After pause and stop the receiver no longer forwards, so the later D4 broadcast
            // leaves the count at 3.
            dart.controller.pause().stop();
            broadcast(new Intent("corp.logistics.scan").putExtra("SCAN_BARCODE1", "D4"));
            assertEquals(maker, 3, dart.received("scan").size());
            dart.controller.destroy();
        }
    }

    @Test
    public void alpsScannerIsTriggeredAndItsResultReachesDart() {
        Dart dart = new Dart("alps");
        // On alps the activity sends a trigger broadcast as it starts; it is the first broadcast
        // the application records.
        Intent trigger = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("nlscan.action.SCANNER_TRIG", trigger.getAction());

        // The result returns on nlscan's result action with the SCAN_BARCODE1 extra.
        broadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", "PKG-9"));
        assertEquals(List.of("PKG-9"), dart.received("scan"));
    }

    @Test
    public void datalogicReadsLoseOneTrailingLineBreakAndStopWithTheActivity() {
        Dart dart = new Dart("Datalogic");
        // Only one trailing line break is cut: "PKG-2\n\n" arrives as "PKG-2\n", and "PKG-3",
        // which has none, is kept as is.
        BarcodeManager.scan("PKG-1\n");
        BarcodeManager.scan("PKG-2\n\n");
        BarcodeManager.scan("PKG-3");
        assertEquals(List.of("PKG-1", "PKG-2\n", "PKG-3"), dart.received("scan"));

        // After stop, the activity's listener no longer gets BarcodeManager.scan reads, so PKG-4
        // is not forwarded.
        dart.controller.pause().stop();
        BarcodeManager.scan("PKG-4");
        assertEquals(3, dart.received("scan").size());
    }

    @Test
    public void otherMakersSetUpNoScanner() {
        Dart dart = new Dart("Google");
        // On a maker without a scanner, neither the broadcast nor the Datalogic read is heard.
        broadcast(new Intent("corp.logistics.scan").putExtra("SCAN_BARCODE1", "A1"));
        BarcodeManager.scan("A1");
        assertTrue(dart.received("scan").isEmpty());

        // Used directly on such a device with no Bluetooth scanner, it listens for nothing.
        List<String> scans = new ArrayList<>();
        // Records each value the live data posts, cast to String.
        FunctionObserver observer = new FunctionObserver(data -> scans.add((String) data));
        ScannerLiveData scanner = new ScannerLiveData(app, null);
        scanner.observeForever(observer);
        broadcast(new Intent("corp.logistics.scan").putExtra("SCAN_BARCODE1", "A1"));
        scanner.removeObserver(observer);
        assertTrue(scans.isEmpty());
    }

    @Test
    public void aBluetoothScannerIsHeardBesideTheDeviceScanner() {
        // The maker is set before the live data is built, so the device scan broadcast is heard
        // alongside the Bluetooth one.
        ShadowBuild.setManufacturer("Zebra Technologies");
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        // getRemoteDevice only makes a device object for the address; nothing is paired or
        // connected.
        ScannerLiveData scanner = new ScannerLiveData(app, adapter.getRemoteDevice("00:11:22:33:44:55"));
        List<String> scans = new ArrayList<>();
        scanner.observeForever(new FunctionObserver(data -> scans.add((String) data)));

        // Bluetooth scans come as a broadcast with the matrix.bluetooth.scan.data extra, and both
        // sources feed one live data in arrival order.
        broadcast(new Intent("matrix.bluetooth.scan").putExtra("matrix.bluetooth.scan.data", "BT-1"));
        broadcast(new Intent("corp.logistics.scan").putExtra("SCAN_BARCODE1", "A1"));
        assertEquals(List.of("BT-1", "A1"), scans);
    }
}
