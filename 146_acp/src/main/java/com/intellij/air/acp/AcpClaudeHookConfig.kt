/*
 * Merges bundled hook definitions into one hooks object per event and wraps settings in the nested
 * claudeCode.options.settings shape used as session metadata. Any malformed definition throws
 * IllegalStateException through error or check instead of being skipped.
 */
package com.intellij.air.acp

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.ApiStatus

const val CLAUDE_HOOK_FORMAT: String = "claude-settings"

fun loadBundledClaudeHooks(definitions: List<String>): JsonObject {
  // A linked map keeps events in first-seen order.
  val hooksByEvent = linkedMapOf<String, JsonArray>()
  for (definition in definitions) {
    val document = Json.parseToJsonElement(definition) as? JsonObject
      ?: error("A Claude IDE hook definition is not a JSON object")
    // The document must have exactly the one key "hooks"; extra top-level keys are rejected, not
    // dropped.
    check(document.keys == setOf("hooks")) { "A Claude IDE hook definition must contain only hooks" }
    val hooks = document["hooks"] as? JsonObject
      ?: error("A Claude IDE hook definition has no hooks object")
    for ((event, groups) in hooks) {
      val additions = groups as? JsonArray ?: error("Claude IDE hook event '$event' is not an array")
      check(additions.all { it is JsonObject }) { "Claude IDE hook event '$event' has a non-object group" }
      // Groups for the same event are appended in definition order; e.g. two definitions with one
      // group each for an event give an array of two.
      hooksByEvent[event] = JsonArray((hooksByEvent[event] ?: emptyList<JsonElement>()) + additions)
    }
  }
  // An empty definitions list yields an empty object.
  return JsonObject(hooksByEvent)
}

fun claudeHookSessionMetadata(hooks: JsonObject): JsonObject = claudeSettingsMetadata(buildJsonObject {
  put("hooks", hooks)
})

@ApiStatus.Internal
fun claudeFlagSessionMetadata(): JsonObject = claudeSettingsMetadata(buildJsonObject {
  put("promptCacheTtl", "1h")
  put("subagentPromptCacheTtl", "5m")
})

/**
 * Produces {"claudeCode":{"options":{"settings":settings}}}.
 */
private fun claudeSettingsMetadata(settings: JsonObject): JsonObject = buildJsonObject {
  put("claudeCode", buildJsonObject {
    put("options", buildJsonObject {
      put("settings", settings)
    })
  })
}
