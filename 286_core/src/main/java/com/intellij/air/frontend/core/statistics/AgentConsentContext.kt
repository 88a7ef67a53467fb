package com.intellij.air.frontend.core.statistics

import com.intellij.air.shared.core.statistics.AgentConsentLocation
import com.intellij.air.shared.core.statistics.AgentTelemetrySessionId
import com.intellij.air.shared.threads.AgentEntryPoint

import org.jetbrains.annotations.ApiStatus

/**
 * Where a consent gate was observed, bundled for reporting.
 *
 * [telemetrySessionId] and [entryPoint] are null where they are not known to the caller.
 */
@ApiStatus.Internal
data class AgentConsentContext(
  val location: AgentConsentLocation,
  val telemetrySessionId: AgentTelemetrySessionId? = null,
  val entryPoint: AgentEntryPoint? = null,
)
