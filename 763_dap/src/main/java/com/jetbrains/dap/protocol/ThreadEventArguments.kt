/*
 * Payload of a thread event: why it fired and which thread it concerns.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ThreadEventArguments(
    val reason: ThreadEventReason,
    val threadId: ThreadId,
)
