/*
 * Callback contract for a network operation: progress as a state code plus percent, disconnection,
 * text messages, and access to the current NetworkInfo. The nested NetworkState class defines
 * integer state codes, with UNKNOWN at -1 and NONE at 0. It also provides a shared instance,
 * exposed as defaultState.
 */
package app.scanner;

import android.net.NetworkInfo;

public interface NetworkMonitor {

    void onProgressUpdate(int state, int percent);
    void onDisconnected();
    void onMessage(String message);
    public NetworkInfo getNetworkInfo();

    interface NetworkStates{

        NetworkState defaultState = NetworkState.INSTANCE;

        final class NetworkState {

            public static final int NONE = 0;
            public static final int UNKNOWN = -1;
            public static final int CONNECTED = 1;
            public static final int CONNECTING = 2;
            public static final int DISCONNECTED = 3;

            /**
             * Its getters return the static constants, so every instance gives the same results.
             */
            public static final NetworkState INSTANCE = new NetworkState();

            public final int getNone() {
                return NONE;
            }

            public final int getUnknown(){
                return UNKNOWN;
            }

            /**
             * The code reported before a failed request's text.
             */
            public final int code() {
                return UNKNOWN;
            }

        }

    }

}
