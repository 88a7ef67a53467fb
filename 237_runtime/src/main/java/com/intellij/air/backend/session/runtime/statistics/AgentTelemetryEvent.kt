/*
 * Sealed root of the backend telemetry events, each identified by a string id.
 */
package com.intellij.air.backend.session.runtime.statistics

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
sealed interface AgentTelemetryEvent {
  val id: String
}
