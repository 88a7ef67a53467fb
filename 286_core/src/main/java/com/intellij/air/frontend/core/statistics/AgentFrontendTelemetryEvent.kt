/*
 * Sealed base of frontend telemetry events, each exposing a string id.
 */
package com.intellij.air.frontend.core.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentFrontendTelemetryEvent {
  val id: String
}
