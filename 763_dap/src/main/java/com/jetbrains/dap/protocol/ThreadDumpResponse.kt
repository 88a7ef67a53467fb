/*
 * Serializable response that carries the thread dump result as one text string.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class ThreadDumpResponse(
  val text: String
)
