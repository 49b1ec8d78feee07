package model

/**
 * The transport server's keep-alive reply, with its current UTC date.
 */
data class KeepAliveResponse (
    var utcDateFormat: String? = null
)
