package app.scanner;

import android.app.Application;

/**
 * The library's Application: the running app's instance and the scanner made for it.
 */
public class AndroidApplication extends Application {
    private static AndroidApplication instance;
    private ScannerProvider scanner;

    public static AndroidApplication getInstance() {
        return instance;
    }

    /**
     * The scanner that ScannerProvider.create() made, or null where there is none.
     */
    public ScannerProvider getScanner() {
        return scanner;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        scanner = ScannerProvider.create();
    }
}
