/*
 * Serializable enum listing the two reasons a diff scope can be unavailable.
 */
package com.intellij.air.shared.session.toolwindow

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
enum class AgentSessionDiffScopeUnavailableReason {
  NOT_IMPLEMENTED,
  TURN_REPORT_UNAVAILABLE,
}
