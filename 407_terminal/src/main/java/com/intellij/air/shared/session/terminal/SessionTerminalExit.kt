/*
 * Serializable terminal exit record with a required reason, plus an optional frontend instance id
 * and message that both default to null.
 */
package com.intellij.air.shared.session.terminal

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class SessionTerminalExit(
  val reason: SessionTerminalExitReason,
  val frontendInstanceId: String? = null,
  val message: String? = null,
)
