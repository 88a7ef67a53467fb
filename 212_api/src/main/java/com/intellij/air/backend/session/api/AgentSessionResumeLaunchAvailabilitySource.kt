/*
 * Extends AgentSessionSource with a suspending check of resume-launch availability for a path and
 * session.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.AgentSessionId

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentSessionResumeLaunchAvailabilitySource : AgentSessionSource {
  /**
   * The result is nullable, so it may be neither true nor false.
   */
  suspend fun isResumeLaunchAvailable(path: String, agentSessionId: AgentSessionId): Boolean?
}
