/*
 * Trace event for one diff on a path: the after text is required, while before and status may be
 * null.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTrajectoryDiff(
  override val identity: AgentTrajectoryIdentity,
  @JvmField val diffId: String,
  @JvmField val path: String,
  @JvmField val status: String?,
  @JvmField val before: String?,
  @JvmField val after: String,
) : AgentTrajectoryTraceEvent
