package com.intellij.air.backend.session.api

import org.jetbrains.annotations.ApiStatus

/** Owner lifecycle action used to fence startup reservations across process ids. */
@ApiStatus.Internal
enum class AgentTerminalRuntimeLaunchOwnerAction {
  /**
   * Each value is sent with an owner id to AgentTerminalRuntimeLaunchParticipant.updateOwner.
   */
  COMMIT,
  HEARTBEAT,
  RELEASE,
}
