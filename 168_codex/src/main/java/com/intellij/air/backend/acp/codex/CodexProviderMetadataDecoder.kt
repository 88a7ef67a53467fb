/*
 * Reads Codex-specific metadata for tool calls and answer properties. decodeTool combines a codex
 * object in meta with raw input holding all collaboration fields, returning null when neither is
 * present.
 */
package com.intellij.air.backend.acp.codex

import com.intellij.air.acp.AcpProtocolExtensions
import com.intellij.air.acp.AcpProviderMetadataDecoder
import com.intellij.air.acp.AcpToolMetadata
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

internal class CodexProviderMetadataDecoder : AcpProviderMetadataDecoder {
  override fun decodeTool(
    meta: JsonElement?,
    rawInput: JsonElement?,
    title: String?,
  ): AcpToolMetadata? {
    val codex = meta.codexNamespace()
    val collaborationInput = rawInput as? JsonObject
    // Raw input that carries every collaboration field marks a collaboration control call.
    val isCollaborationControl = collaborationInput != null &&
                                 AcpProtocolExtensions.CODEX_COLLABORATION_FIELDS.all(collaborationInput::containsKey)
    if (codex == null && !isCollaborationControl) return null
    // Keeping only letters and digits and lowercasing turns titles such as "Spawn Agent" or
    // "spawn_agent" into "spawnagent".
    val normalizedTitle = title?.filter { it.isLetterOrDigit() }?.lowercase()
    return AcpToolMetadata(
      subagent = codex?.get("subagent") is JsonObject || isCollaborationControl && normalizedTitle in SPAWN_AGENT_TOOL_NAMES,
      collaborationControl = isCollaborationControl,
    )
  }

  override fun isCustomAnswerProperty(meta: JsonElement?): Boolean =
    (meta.codexNamespace()?.get("isOtherAnswer") as? JsonPrimitive)?.booleanOrNull == true
}

private val SPAWN_AGENT_TOOL_NAMES: Set<String> = setOf("spawn", "spawnagent")

/**
 * Yields meta.codex only when both meta and that entry are JSON objects, otherwise null.
 */
private fun JsonElement?.codexNamespace(): JsonObject? =
  (this as? JsonObject)?.get("codex") as? JsonObject
