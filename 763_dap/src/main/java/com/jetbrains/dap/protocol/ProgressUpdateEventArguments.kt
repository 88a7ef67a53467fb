package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Event message for a 'progressUpdate' event type.
 * The event signals that the progress reporting needs to updated with a new message and/or percentage.
 * The client does not have to update the percentage if the new value is not in the range 0 to 100.
 */
@Serializable
data class ProgressUpdateEventArguments(
    /**
     * The ID that was introduced in the initial 'progressStart' event.
     */
    val progressId: String,
    /**
     * Optional, more detailed progress message. If omitted, the previous message (if any) is used.
     */
    val message: String? = null,
    /**
     * Optional progress percentage to display (value range: 0 to 100). If omitted no percentage is shown.
     */
    val percentage: Double? = null
)
