/*
 * Turns the "claudeCode" object inside a tool call's ACP metadata into an AcpToolMetadata, reading
 * the tool name, skill fields, title, parent tool-use id and response status. The rawInput and
 * title parameters are not read.
 */
package com.intellij.air.acp.claude

import com.intellij.air.acp.AcpProviderMetadataDecoder
import com.intellij.air.acp.AcpToolMetadata
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

internal class ClaudeProviderMetadataDecoder : AcpProviderMetadataDecoder {
  override fun decodeTool(
    meta: JsonElement?,
    rawInput: JsonElement?,
    title: String?,
  ): AcpToolMetadata? {
    // Returns null when meta is not an object or has no object-valued "claudeCode" entry.
    val claudeCode = (meta as? JsonObject)?.get("claudeCode") as? JsonObject ?: return null
    val toolName = (claudeCode["toolName"] as? JsonPrimitive)?.contentOrNull
    val toolResponse = claudeCode["toolResponse"] as? JsonObject
    val skillName =
      (claudeCode[SKILL_KEY] as? JsonPrimitive)
        ?.contentOrNull
        ?.takeIf(String::isNotBlank)
    val skillPath =
      (claudeCode[SKILL_PATH_KEY] as? JsonPrimitive)
        ?.contentOrNull
        ?.takeIf(String::isNotBlank)
    // Only a JSON string title is kept, so a numeric or boolean title is dropped; blank text also
    // becomes null.
    val metadataTitle =
      (claudeCode["title"] as? JsonPrimitive)
        ?.takeIf { it.isString }
        ?.contentOrNull
        ?.takeIf(String::isNotBlank)
    val parentToolUseId =
      (claudeCode["parentToolUseId"] as? JsonPrimitive)
        ?.contentOrNull
        ?.takeIf(String::isNotBlank)
    // A true "subagent" flag or a tool name of Agent or Task marks a subagent; a null toolName
    // never matches.
    val isSubagent =
      (claudeCode["subagent"] as? JsonPrimitive)?.booleanOrNull == true ||
        toolName in SUBAGENT_TOOL_NAMES
    // A missing toolResponse gives false.
    val isAsync =
      (toolResponse?.get("isAsync") as? JsonPrimitive)?.booleanOrNull == true ||
        (toolResponse?.get("status") as? JsonPrimitive)?.contentOrNull ==
        ASYNC_LAUNCHED_STATUS
    return AcpToolMetadata(
      providerTitle = metadataTitle,
      claudeParentToolUseId = parentToolUseId,
      isSubagent = isSubagent,
      isAsync = isAsync,
      isDeferredToolSelector = toolName == DEFERRED_TOOL_SELECTOR_NAME,
      suppressAssistantText = true,
      skillName = skillName,
      skillPath = skillPath,
    )
  }

  private companion object {
    val SUBAGENT_TOOL_NAMES = setOf("Agent", "Task")
    const val ASYNC_LAUNCHED_STATUS = "async_launched"
    const val DEFERRED_TOOL_SELECTOR_NAME = "ToolSearch"
    const val SKILL_KEY = "skill"
    const val SKILL_PATH_KEY = "skillPath"
  }
}
