/*
 * Immutable trajectory step with a kind, JSON payload, optional turn id, sequence number and
 * millisecond timestamp; the user-source flag and tool kind are optional.
 */
package com.intellij.air.backend.session.runtime.statistics

import kotlinx.serialization.json.JsonObject
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentTrajectoryStep(
  @JvmField val kind: AgentTrajectoryStepKind,
  @JvmField val payload: JsonObject,
  @JvmField val turnId: String?,
  @JvmField val seq: Long,
  @JvmField val timestampMs: Long,
  @JvmField val isUserSource: Boolean = false,
  @JvmField val toolKind: AgentTelemetryToolKind? = null,
)
