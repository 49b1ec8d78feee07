/*
 * Process-wide holder for the trip session: credentials, service url, trip and driver, GPS
 * interval and whether tracking is on. onCreate stores the single instance in a static field.
 * Companion.requireInstance returns it, or throws if it is asked for before onCreate has run.
 * MainActivity's channel handler writes these fields and LocationWorker reads the url and
 * credentials. The fields are public and unsynchronized, so every caller shares one mutable copy.
 */
package corp.logistics.matrix.transport;

import kotlin.jvm.internal.Intrinsics;

import app.scanner.AndroidApplication;

import java.util.Objects;

public final class TransportApplication extends AndroidApplication {
    public static final Companion Companion = new Companion();
    /**
     * Null until onCreate; read through requireInstance rather than directly.
     */
    public static TransportApplication instance;
    public Integer buId;
    public String driverName;
    /**
     * Boxed so that "never set" (null) differs from 0. Both updateInterval and startTracking check
     * it with that distinction.
     */
    public Long gpsInterval;
    public String password;
    public boolean tracking;
    /**
     * Starts empty rather than null, and setUrl rejects null, so getUrl returns null only if this
     * public field is assigned directly.
     */
    public String url = "";
    public Integer trip;
    public String userName;

    /**
     * A static shortcut to Companion.requireInstance, with the same behaviour when the instance is
     * missing.
     */
    public static TransportApplication requireInstance() {
        return Companion.requireInstance();
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final boolean isTracking() {
        return this.tracking;
    }

    public final void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public final Integer getTrip() {
        return this.trip;
    }

    public final void setTrip(Integer trip) {
        this.trip = trip;
    }

    public final String getDriverName() {
        return this.driverName;
    }

    public final void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public final Long getGpsInterval() {
        return this.gpsInterval;
    }

    public final void setGpsInterval(Long gpsInterval) {
        this.gpsInterval = gpsInterval;
    }

    public final Integer getBuId() {
        return this.buId;
    }

    public final void setBuId(Integer buId) {
        this.buId = buId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        Objects.requireNonNull(url);
        this.url = url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android creates the Application before any activity or worker of the process, so
        // requireInstance succeeds in those components.
        instance = this;
    }

    public static final class Companion {
        public Companion() {
        }

        public final TransportApplication requireInstance() {
            TransportApplication application = TransportApplication.instance;
            if (application != null) {
                return application;
            }
            // This call throws UninitializedPropertyAccessException, so the return below is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("instance");
            return null;
        }
    }
}
