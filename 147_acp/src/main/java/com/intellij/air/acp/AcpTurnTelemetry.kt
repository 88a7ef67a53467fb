package com.intellij.air.acp

import com.intellij.air.backend.session.log.models.SessionTranscriptEntry
import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleTracker
import com.intellij.air.backend.session.runtime.statistics.AgentTurnDimensions

/**
 * Telemetry state of one ACP turn.
 */
internal class AcpTurnTelemetry(
  @JvmField val tracker: AgentLifecycleTracker,
  @JvmField val dimensions: AgentTurnDimensions,
  @JvmField val priorEntries: Map<String, SessionTranscriptEntry>,
)
