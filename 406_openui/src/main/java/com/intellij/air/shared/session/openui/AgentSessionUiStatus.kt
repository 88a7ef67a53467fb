/*
 * Serializable enum of three states for a session UI: pending, rendered or failed.
 */
package com.intellij.air.shared.session.openui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentSessionUiStatus {
  PENDING,
  RENDERED,
  FAILED,
}
