/*
 * Serializable record that pairs a ThreadId with a thread name.
 */
package com.jetbrains.dap.protocol

import kotlinx.serialization.Serializable

@Serializable
data class Thread(
  val id: ThreadId,
  val name: String
)
