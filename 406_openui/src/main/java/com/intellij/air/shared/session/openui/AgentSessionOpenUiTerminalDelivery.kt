/*
 * Serializable data holder that pairs a prompt string with a request id and a view id, using
 * kotlinx.serialization.
 */
package com.intellij.air.shared.session.openui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionOpenUiTerminalDelivery(
  val requestId: String,
  val viewId: String,
  val prompt: String,
)
