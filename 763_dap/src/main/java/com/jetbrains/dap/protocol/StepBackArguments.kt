package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

/**
 * Arguments for `stepBack` request.
 */
@Serializable
data class StepBackArguments(
    /**
     * Specifies the thread for which to resume execution for one step backwards (of the
     * given granularity).
     */
    val threadId: ThreadId,
    /**
     * If this flag is true, all other suspended threads are not resumed.
     */
    val singleThread: Boolean? = null,
    /**
     * Stepping granularity. If no granularity is specified, a granularity of 'statement' is assumed.
     */
    val granularity: SteppingGranularity? = null,
)
