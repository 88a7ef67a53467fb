/*
 * Serializable argument record that asks for exception details on one thread.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ExceptionInfoArguments(val threadId: ThreadId)
