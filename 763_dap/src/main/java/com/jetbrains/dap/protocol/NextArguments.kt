/*
 * Bundles a required thread id with an optional single-thread flag and a granularity, each null by
 * default.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class NextArguments(
    val threadId: ThreadId,
    val singleThread: Boolean? = null,
    val granularity: SteppingGranularity? = null,
)
