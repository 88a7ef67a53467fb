/*
 * Sealed base type of all frontend telemetry events, each carrying its id.
 */
package com.intellij.air.frontend.core.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentFrontendTelemetryEvent {
  val id: String
}
