package corp.logistics.matrix.domainobjects

import java.util.Date

/**
 * One GPS fix of a running trip. Every field has a default, so a no-argument instance can be built.
 */
data class MBLGPSContext (
    var TRIP_INSTANCE_ID: Int = 0,
    var ALTITUDE: String? = null,
    var AUTHOR: String? = null,
    var DIRECTION: String? = null,
    var LATITUDE: String? = null,
    var LONGITUDE: String? = null,
    var LOCALIZED_DATETIME: Date? = null,
    var SPEED: String? = null,
    var SOURCE_TYPE_ID: Int = 0,
    var BUSINESS_UNIT_ID: Int = 0,
    var ADDRESS: String? = null,
    var CITY: String? = null,
    var STATE: String? = null,
    var COUNTRY: String? = null,
    var POSTAL_CODE: String? = null
)
