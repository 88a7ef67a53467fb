package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * threadIds defaults to null, so messages without the field still decode.
 */
@Serializable
data class TerminateThreadsArguments(
    /**
     * Ids of threads to be terminated.
     */
    val threadIds: List<ThreadId>? = null,
)
