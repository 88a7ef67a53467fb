/*
 * Sealed base for telemetry events, each exposing a string id.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentTelemetryEvent {
  val id: String
}
