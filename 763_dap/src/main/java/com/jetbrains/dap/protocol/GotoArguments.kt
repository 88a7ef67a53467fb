/*
 * Serializable arguments pairing a thread id with a goto target id.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class GotoArguments(val threadId: ThreadId, val targetId: GotoTargetId)
