/*
 * Serializable argument record whose only field is a thread id.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class PauseArguments(
    val threadId: ThreadId
)
