/*
 * Maps tool kinds onto a closed set of telemetry values, with any unknown name falling back to
 * OTHER.
 */
package com.intellij.air.backend.session.runtime.statistics

import kotlinx.serialization.json.JsonObject

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentTelemetryToolKind {
  READ,
  EDIT,
  DELETE,
  MOVE,
  SEARCH,
  EXECUTE,
  THINK,
  FETCH,
  SWITCH_MODE,
  MCP,
  OTHER,
  ;

  companion object {
    /**
     * A marker equal to true yields MCP. A false or absent marker defers to protocolToolKind,
     * whose result may be null.
     */
    fun fromRawToolCallUpdate(payload: JsonObject): AgentTelemetryToolKind? =
      if (payload.mcpMarker() == true) MCP else payload.protocolToolKind()

    /**
     * Matching is exact and case-sensitive, so "Read" maps to OTHER, and no string maps to MCP.
     */
    fun fromRaw(kind: String): AgentTelemetryToolKind =
      when (kind) {
        "read" -> READ
        "edit" -> EDIT
        "delete" -> DELETE
        "move" -> MOVE
        "search" -> SEARCH
        "execute" -> EXECUTE
        "think" -> THINK
        "fetch" -> FETCH
        "switch_mode" -> SWITCH_MODE
        else -> OTHER
      }
  }
}
