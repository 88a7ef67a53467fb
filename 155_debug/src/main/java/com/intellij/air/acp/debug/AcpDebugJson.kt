package com.intellij.air.acp.debug

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Only output uses this instance. Input is parsed with default Json settings.
 */
private val PRETTY_JSON = Json { prettyPrint = true }

/** Pretty-prints a JSON string for readability, and leaves it untouched if it isn't JSON. */
internal fun prettyJson(raw: String): String =
  runCatching { PRETTY_JSON.encodeToString(JsonElement.serializer(), Json.parseToJsonElement(raw)) }
    .getOrDefault(raw)
