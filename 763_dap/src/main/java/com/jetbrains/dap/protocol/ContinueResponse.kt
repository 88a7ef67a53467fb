package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

// PROTOCOL RESPONSE TYPES

/**
 * Response to `continue` request.
 */
@Serializable
data class ContinueResponse(
    /**
     * If this flag is true, backend ignores specified `threadId` and all threads are continued.
     */
    val allThreadsContinued: Boolean? = null,
)
