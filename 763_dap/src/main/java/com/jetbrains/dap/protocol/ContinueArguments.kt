package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

// PROTOCOL REQUEST TYPES

/**
 * Arguments for `continue` request.
 */
@Serializable
data class ContinueArguments(
    /**
     * Continue execution for the specified thread (if possible).
     * If the backend cannot continue on a single thread but will continue on all threads, it should set the `allThreadsContinued` attribute in the response to true.
     */
    val threadId: ThreadId,
    /**
     * If this flag is true, execution is resumed only for the thread with given `threadId`.
     */
    val singleThread: Boolean? = null,
)
