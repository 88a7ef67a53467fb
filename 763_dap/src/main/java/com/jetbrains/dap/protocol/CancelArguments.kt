package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Both IDs default to null, so a decoded request may carry either, both or neither.
 */
@Serializable
data class CancelArguments(
    /** The ID (attribute 'seq') of the request to cancel.<br> Both a 'requestId' and a 'progressId' can be specified in one request. */
    val requestId: MessageId? = null,
    /** The ID (attribute 'progressId') of the progress to cancel.<br> Both a 'requestId' and a 'progressId' can be specified in one request. */
    val progressId: String? = null,
)
