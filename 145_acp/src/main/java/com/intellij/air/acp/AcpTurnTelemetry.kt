/*
 * Bundles a lifecycle tracker, turn dimensions, transcript entries keyed by string and an optional
 * project into one read-only holder whose properties are exposed to Java as plain fields.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.runtime.statistics.AgentLifecycleTracker
import com.intellij.air.backend.session.runtime.statistics.AgentTurnDimensions
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry
import com.intellij.openapi.project.Project
import kotlin.jvm.JvmField

internal class AcpTurnTelemetry(
  @JvmField val tracker: AgentLifecycleTracker,
  @JvmField val dimensions: AgentTurnDimensions,
  @JvmField val priorEntries: Map<String, SessionTranscriptEntry>,
  @JvmField val listenerProject: Project?,
)
