/*
 * Runs as a foreground service that receives fused location updates and turns each fix into a GPS
 * record for the current trip. onCreate registers the notification channel that the foreground
 * notification in onStartCommand needs. onStartCommand registers the location callback once, and
 * onDestroy removes it. Each fix goes through processLocation, which fills an MBLGPSContext from
 * the application's trip, driver and business unit, then reverse-geocodes it with a listener on
 * API 33 and above or a blocking call below that. sendContext ends every path: it copies any
 * address fields in and queues an upload of the record as JSON that waits for a network.
 */
package corp.logistics.matrix.transport

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority

import corp.logistics.matrix.domainobjects.MBLGPSContext
import corp.logistics.matrix.domainobjects.MBLGPSRequest

import app.scanner.JsonUtils

import java.util.Date

class GPSLocationService : Service() {
    /**
     * Kept so onDestroy can unregister it, and so repeated start commands do not register a second
     * callback.
     */
    private var locationCallback: LocationCallback? = null

    companion object

    /**
     * Does nothing when the application has no trip; otherwise buId must be non-null, or the !! on
     * it throws.
     */
    fun processLocation(location: Location) {
        Log.i("GPSLocationService", "New location: ${location}")
        val application = TransportApplication.requireInstance()
        val gpsRequest = MBLGPSContext()
        if (application.trip != null) {
            gpsRequest.TRIP_INSTANCE_ID = application.trip!!
            gpsRequest.ALTITUDE = location.altitude.toString()
            gpsRequest.AUTHOR = application.driverName
            gpsRequest.DIRECTION = location.bearing.toDouble().toString()
            gpsRequest.LATITUDE = location.latitude.toString()
            gpsRequest.LONGITUDE = location.longitude.toString()
            gpsRequest.LOCALIZED_DATETIME = Date()
            // Location speed is in metres per second, and this factor converts it to miles per
            // hour, so 10 m/s becomes about 22.37.
            gpsRequest.SPEED = (location.speed * 2.2369362920544).toString()
            gpsRequest.SOURCE_TYPE_ID = 100033
            gpsRequest.BUSINESS_UNIT_ID = application.buId!!

            /**
             * Try to find a name for this location
             */
            val geocoder = Geocoder(this@GPSLocationService)
            // The listener form exists only from API 33, and its callbacks call sendContext later,
            // with the first address or with none on error.
            if (Build.VERSION.SDK_INT >= 33) {
                geocoder.getFromLocation(
                    location.latitude, location.longitude, 1, object: Geocoder.GeocodeListener {
                        override fun onError(errorMessage: String?) {
                            super.onError(errorMessage)
                            sendContext(gpsRequest)
                        }

                        override fun onGeocode(addresses: List<Address>) {
                            sendContext(gpsRequest, addresses.firstOrNull())
                        }

                    })
                // Returning here keeps the blocking path below from sending a second record for
                // the same fix.
                return
            }
            // Stays null if the call throws or returns null, since a null return makes the !!
            // throw into the catch, so the check below then sends the record without an address.
            var addresses: List<Address>? = null
            try {
                @Suppress("DEPRECATION")
                addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1)
                sendContext(gpsRequest, addresses!!.firstOrNull())
            }
            catch(e: java.lang.Exception) {
                e.printStackTrace()
            }
            if (addresses == null) {
                sendContext(gpsRequest)
            }
        }
    }


    /**
     * Always called - regardless of geocoding status
     * @param gpsRequest MBLGPSContext
     */
    private fun sendContext(gpsRequest: MBLGPSContext, address: Address? = null) {
        // Each address field is copied only when present, so missing parts leave the context's
        // existing value.
        if (address != null) {
            if (address.getAddressLine(0) != null) {
                gpsRequest.ADDRESS = address.getAddressLine(0)
            }
            if (address.locality != null) {
                gpsRequest.CITY = address.locality
            }
            if (address.adminArea != null) {
                gpsRequest.STATE = address.adminArea
            }
            if (address.countryCode != null) {
                gpsRequest.COUNTRY = address.countryCode
            }
            if (address.postalCode != null) {
                gpsRequest.POSTAL_CODE = address.postalCode
            }
        }
        val mblgpsRequest = MBLGPSRequest()
        mblgpsRequest.MBLGPSContext.add(gpsRequest)
        // The upload runs as a one-off LocationWorker job that WorkManager holds until a network
        // connection exists, with the one-record request passed as JSON under the key doc.
        val uploadWorkRequest = OneTimeWorkRequestBuilder<LocationWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            ).setInputData(
                workDataOf(
                    "doc" to JsonUtils.converter().toJson(mblgpsRequest)
                )
            ).build()
        WorkManager
            .getInstance(applicationContext)
            .enqueue(uploadWorkRequest)
    }

    /**
     * Returning null means the service cannot be bound and is used only through start commands.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Marks the application as tracking and, on Android O and above, creates the gpsService
     * channel before onStartCommand posts a notification on it.
     */
    override fun onCreate() {
        super.onCreate()
        TransportApplication.requireInstance().tracking = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                "gpsService",
                "GPS Service",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            chan.description = "For tracking a trip"
            val service =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(chan)
        }
    }

    /**
     * Stops location delivery to this service's callback if one was registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        val listener = locationCallback
        if (listener != null) {
            LocationServices.getFusedLocationProviderClient(this@GPSLocationService)
                .removeLocationUpdates(listener)
        }
    }

    /**
     * Location permission must already be granted, since the permission check is suppressed rather
     * than performed here.
     */
    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notBuilder =
            NotificationCompat.Builder(this@GPSLocationService, "gpsService")
        notBuilder.setContentIntent(
            PendingIntent.getActivity(
                this,
                0,
                Intent(this, MainActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
        )
        notBuilder.setContentTitle("Matrix Transport")
        val route = TransportApplication.requireInstance().trip
        if (route != null) {
            notBuilder.setContentText("Running Trip: $route")
        }
        notBuilder.setSmallIcon(R.drawable.baseline_my_location_24)
        // Tapping the notification opens MainActivity.
        startForeground(1001, notBuilder.build())
        /**
         * Start listening for location updates.
         */
        val client =
            LocationServices.getFusedLocationProviderClient(this)
        // gpsInterval is in minutes and defaults to 5, giving a request interval of 5 × 60000 =
        // 300000 ms.
        val interval = TransportApplication.requireInstance().gpsInterval ?: 5L
        // interval is in minutes
        val mLocationRequest =
            LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, interval * 60000)
                .build()
        // Only the first start command registers, so later ones keep the existing request even if
        // the interval has changed.
        if (locationCallback == null) {
            locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    // Each result is handled through its most recent fix only.
                    processLocation(locationResult.lastLocation!!)
                }
            }
            // onStartCommand runs on the main thread, so Looper.myLooper() is the main looper and
            // callbacks arrive there.
            client.requestLocationUpdates(
                mLocationRequest, locationCallback!!,
                Looper.myLooper()
            )
        }
        // START_STICKY asks the system to recreate the service after it is killed, possibly with a
        // null intent, which this method does not read.
        return START_STICKY
    }
}
