/*
 * Tracks a tool kind across successive payloads. Each update overwrites only the fields a payload
 * carries, and a true MCP flag outranks protocolKind until a later payload sets it false.
 */
package com.intellij.air.backend.session.runtime.statistics

import kotlinx.serialization.json.JsonObject

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class AgentTelemetryToolKindState {
  private var protocolKind = AgentTelemetryToolKind.OTHER
  var isMcp = false
    private set

  val value: AgentTelemetryToolKind
    get() = if (isMcp) AgentTelemetryToolKind.MCP else protocolKind

  fun update(payload: JsonObject) {
    payload.protocolToolKind()?.let { protocolKind = it }
    payload.mcpMarker()?.let { isMcp = it }
  }
}
