package com.intellij.air.acp.cloud

/** The completion state read from the `lastRequestComplete` flag. */
enum class AirCloudLastRequestSignal {
    /** The last request has completed. */
    COMPLETED,
    /** The last request is still running. */
    STILL_RUNNING,
    /** No completion flag was present. */
    UNSPECIFIED,
}
