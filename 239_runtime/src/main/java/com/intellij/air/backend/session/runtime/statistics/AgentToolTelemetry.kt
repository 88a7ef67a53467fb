package com.intellij.air.backend.session.runtime.statistics

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

private const val RAW_KIND_KEY = "kind"

private const val RAW_MCP_KEY = "mcp"

private const val RAW_IS_MCP_KEY = "isMcp"

/*
 * Reads telemetry hints that adapters attach to a tool input object under [RAW_KIND_KEY]
 * or [RAW_MCP_KEY]/[RAW_IS_MCP_KEY]. A missing or malformed hint yields null; nothing is
 * inferred from its absence.
 */

internal fun JsonObject.protocolToolKind(): AgentTelemetryToolKind? =
  (this[RAW_KIND_KEY] as? JsonPrimitive)?.contentOrNull?.let(AgentTelemetryToolKind::fromRaw)

/**
 * Null unless "mcp" is an object whose "isMcp" reads as a boolean. A JSON null or a number gives
 * null, not false.
 */
internal fun JsonObject.mcpMarker(): Boolean? =
  (this[RAW_MCP_KEY] as? JsonObject)?.get(RAW_IS_MCP_KEY)?.let { it as? JsonPrimitive }?.booleanOrNull
