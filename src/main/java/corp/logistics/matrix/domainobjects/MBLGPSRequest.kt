package corp.logistics.matrix.domainobjects

/**
 * The document posted to the server for GPS fixes.
 */
data class MBLGPSRequest (
    var MBLGPSContext: MutableList<MBLGPSContext> = mutableListOf()
)
