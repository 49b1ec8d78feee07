package app.scanner;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Headless fragment that fetches a url off the main thread and reports to its NetworkMonitor on
 * the main thread: the state through onProgressUpdate (a NetworkState code and the progress), the
 * reply's text, or a failed request's error text, through onMessage, then onDisconnected unless
 * onMessage started another load.
 */
public class NetworkFragment extends Fragment {
    public static final String TAG = "NetworkFragment";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NetworkMonitor callback;
    private volatile Thread load;
    private volatile HttpURLConnection connection;

    public static NetworkFragment create(FragmentManager fragmentManager, String url) {
        NetworkFragment fragment = new NetworkFragment();
        fragmentManager.beginTransaction().add(fragment, TAG).commit();
        return fragment;
    }

    public void setCallback(NetworkMonitor callback) {
        this.callback = callback;
    }

    public void loadUrl(final String url) {
        cancel();
        Thread thread = new Thread(() -> fetch(url));
        load = thread;
        thread.start();
    }

    /**
     * Stops the load under way: nothing more of it is reported but onDisconnected.
     */
    public void cancel() {
        Thread thread = load;
        if (thread == null) {
            return;
        }
        load = null;
        HttpURLConnection open = connection;
        if (open != null) {
            open.disconnect();
        }
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    private void fetch(String url) {
        Thread self = Thread.currentThread();
        report(self, monitor -> monitor.onProgressUpdate(NetworkMonitor.NetworkStates.NetworkState.CONNECTING, 0));
        String text;
        int state;
        HttpURLConnection open = null;
        try {
            NetworkInfo info = callback.getNetworkInfo();
            if (info == null || !info.isConnected()) {
                throw new IllegalStateException("No network connection");
            }
            open = (HttpURLConnection) new URL(url).openConnection();
            connection = open;
            open.setConnectTimeout(15000);
            open.setReadTimeout(15000);
            text = ServiceClient.read(open.getInputStream());
            state = NetworkMonitor.NetworkStates.NetworkState.CONNECTED;
        } catch (Exception e) {
            text = e.toString();
            state = NetworkMonitor.NetworkStates.defaultState.code();
        } finally {
            if (open != null) {
                open.disconnect();
            }
        }
        final String message = text;
        final int code = state;
        report(self, monitor -> {
            load = null;
            monitor.onProgressUpdate(code, 100);
            monitor.onMessage(message);
            // onMessage may start the next load, which then reports its own end.
            if (load == null) {
                monitor.onDisconnected();
            }
        });
    }

    /**
     * Runs step on the main thread unless this load has been cancelled or replaced by then.
     */
    private void report(Thread from, Step step) {
        mainHandler.post(() -> {
            NetworkMonitor monitor = callback;
            if (load == from && monitor != null) {
                step.run(monitor);
            }
        });
    }

    private interface Step {
        void run(NetworkMonitor monitor);
    }
}
