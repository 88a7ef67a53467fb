/*
 * Serializable enum of four control commands: continue, or close as completed, cancelled or
 * failed.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentTerminalAuthenticationControlCommand {
  CONTINUE,
  CLOSE_COMPLETED,
  CLOSE_CANCELLED,
  CLOSE_FAILED,
}
