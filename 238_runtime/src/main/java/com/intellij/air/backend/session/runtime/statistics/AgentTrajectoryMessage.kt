/*
 * Trace event carrying one message's role and text, with an optional duration in milliseconds.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTrajectoryMessage(
  override val identity: AgentTrajectoryIdentity,
  @JvmField val role: String,
  @JvmField val text: String,
  @JvmField val durationMs: Long?,
) : AgentTrajectoryTraceEvent
