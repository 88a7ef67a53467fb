/*
 * Serializable step-out arguments: threadId is required, while singleThread and granularity
 * default to null.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
public data class StepOutArguments(
    val threadId: ThreadId,
    val singleThread: Boolean? = null,
    val granularity: SteppingGranularity? = null,
)
