/*
 * Sealed root for trace events, each of which exposes an identity.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentTrajectoryTraceEvent {
  val identity: AgentTrajectoryIdentity
}
