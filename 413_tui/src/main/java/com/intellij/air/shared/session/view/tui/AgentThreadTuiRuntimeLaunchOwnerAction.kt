/*
 * Serializable set of the three actions a runtime launch owner request can carry.
 */
package com.intellij.air.shared.session.view.tui

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentThreadTuiRuntimeLaunchOwnerAction {
  COMMIT,
  HEARTBEAT,
  RELEASE,
}
