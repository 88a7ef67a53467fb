/*
 * Converts an optional local mode kind into the telemetry session mode enum; the JVM class name is
 * pinned for Java callers.
 */
@file:JvmName("AirAgentSetupFusFieldsKt")

package com.intellij.air.shared.core.statistics

import com.intellij.air.shared.core.thread.AgentModeKind

import org.jetbrains.annotations.ApiStatus

/** Maps the local mode identity to the closed telemetry vocabulary. */
@ApiStatus.Internal
fun AgentModeKind?.toTelemetrySessionModeKind(): AgentTelemetrySessionModeKind =
  when (this) {
    // A missing mode maps to UNKNOWN. Because the when is exhaustive, a new AgentModeKind constant
    // fails compilation until it is mapped here.
    null -> AgentTelemetrySessionModeKind.UNKNOWN
    AgentModeKind.PLAN -> AgentTelemetrySessionModeKind.PLAN
    AgentModeKind.AUTO_REVIEW -> AgentTelemetrySessionModeKind.AUTO_REVIEW
    AgentModeKind.STANDARD -> AgentTelemetrySessionModeKind.STANDARD
    AgentModeKind.FULL_ACCESS -> AgentTelemetrySessionModeKind.FULL_ACCESS
  }
