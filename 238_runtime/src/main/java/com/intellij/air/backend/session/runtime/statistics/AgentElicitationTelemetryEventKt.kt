@file:JvmName("AgentElicitationTelemetryEventKt")

package com.intellij.air.backend.session.runtime.statistics

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal const val FIELDS_KEY = "fields"

internal const val TYPE_KEY = "type"

internal const val OPTIONS_KEY = "options"

// JSON wire-format type values used inside the elicitation form's field objects.
internal const val SINGLE_SELECT_TYPE = "singleselect"

/**
 * Type constants must stay lowercase: callers lowercase the wire value before matching, so a
 * mixed-case constant would never match.
 */
internal const val MULTI_SELECT_TYPE = "multiselect"

internal const val BOOLEAN_TYPE = "boolean"

private const val STRING_TYPE = "string"

private const val INTEGER_TYPE = "integer"

private const val NUMBER_TYPE = "number"

/**
 * Maps a JSON wire-format field `type` string, compared case-insensitively, to an [AgentElicitationFormKind].
 *
 * `null` (the field object carries no explicit type) and unknown type strings both map to
 * [AgentElicitationFormKind.COMPOSITE]. The `"number"` and `"integer"` types map to [AgentElicitationFormKind.FREE_TEXT].
 */
internal fun String?.toFormKind(): AgentElicitationFormKind =
  when (this?.lowercase()) {
    SINGLE_SELECT_TYPE -> AgentElicitationFormKind.SINGLE_SELECT
    MULTI_SELECT_TYPE -> AgentElicitationFormKind.MULTI_SELECT
    STRING_TYPE, INTEGER_TYPE, NUMBER_TYPE -> AgentElicitationFormKind.FREE_TEXT
    BOOLEAN_TYPE -> AgentElicitationFormKind.BOOLEAN
    // null → absent type, unknown → unrecognised wire type: both map to COMPOSITE.
    else -> AgentElicitationFormKind.COMPOSITE
  }

/**
 * Reads the string value stored under [key] in this [JsonObject].
 *
 * Returns `null` when the key is missing, the value is not a [JsonPrimitive] with content, or the string is empty.
 */
internal fun JsonObject.text(key: String): String? {
  val raw = this[key] as? JsonPrimitive ?: return null
  // contentOrNull is null for JsonNull; a number or boolean yields its text, so a numeric type
  // value reads as "1".
  val value = raw.contentOrNull ?: return null
  // An empty string is treated the same as a missing key.
  return value.ifEmpty { null }
}
