/*
 * Serializable record pairing a request id with the action result reported for that request.
 */
package com.intellij.air.shared.session.openui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentSessionOpenUiTerminalCompletion(
  val requestId: String,
  val result: AgentSessionOpenUiActionResult,
)
