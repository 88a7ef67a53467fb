package com.intellij.air.frontend.genui.swing

import java.text.NumberFormat
import kotlin.math.abs
import kotlin.math.round
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

// Helpers over JSON payloads (JSON-Pointer resolution and editing,
// value coercion, number formatting); no renderer or Swing state.

/** Split a JSON-Pointer binding path into segments, unescaping RFC-6901 (`~1`→`/`, `~0`→`~`). */
fun parsePointer(pointer: String): List<String> {
  // Both "" and "/" address the whole payload.
  if (pointer.isEmpty() || pointer == "/") return emptyList()
  // `~1` is unescaped before `~0` so that "~01" becomes "~1" rather than "/".
  return pointer.removePrefix("/").split("/").map { it.replace("~1", "/").replace("~0", "~") }
}

/** Resolve a binding pointer against the payload, returning null if any segment is missing. */
fun JsonElement.at(tokens: List<String>): JsonElement? {
  var cur = this
  for (token in tokens) {
    cur = when (cur) {
      is JsonObject -> cur[token] ?: return null
      is JsonArray -> cur.getOrNull(token.toIntOrNull() ?: return null) ?: return null
      else -> return null
    }
  }
  return cur
}

/** Return a copy with [value] placed at [tokens] within this payload; missing or mismatched nodes are created on the way. */
fun JsonElement.with(tokens: List<String>, value: JsonElement?): JsonElement {
  // Deleting at the root leaves an empty object instead of null.
  if (tokens.isEmpty()) return value ?: JsonObject(emptyMap())
  val head = tokens.first()
  val rest = tokens.drop(1)
  return when (this) {
    is JsonArray -> {
      // A non-numeric array token leaves the array unchanged.
      val index = if (head == "-") size else (head.toIntOrNull() ?: return this)
      val list = toMutableList()
      // A null value at the last segment deletes that element; out-of-range deletes are ignored.
      if (rest.isEmpty() && value == null) {
        if (index in list.indices) list.removeAt(index)
      }
      else {
        // Indexes beyond size are ignored, as is a null value for a missing slot.
        when {
          index in list.indices -> list[index] = list[index].with(rest, value)
          // "-" or an index just past the end appends a new element.
          index == list.size && value != null -> list.add(JsonObject(emptyMap()).with(rest, value))
        }
      }
      JsonArray(list)
    }
    is JsonObject -> {
      val map = toMutableMap()
      if (rest.isEmpty() && value == null) map.remove(head)
      else map[head] = (map[head] ?: JsonObject(emptyMap())).with(rest, value)
      JsonObject(map)
    }
    else -> JsonObject(emptyMap()).with(tokens, value)
  }
}

/** Coerce a JSON value to its text form; whole numbers render without a trailing `.0`. */
fun JsonElement?.asText(): String = when {
  this == null || this is JsonNull -> ""
  this is JsonPrimitive -> {
    val num = doubleOrNull.takeUnless { isString }
    // Only non-string numbers are shortened, so 3.0 gives "3" and 2.5 stays "2.5". The 1e15 bound
    // keeps the Long conversion exact.
    if (num != null && num == round(num) && abs(num) < 1e15) num.toLong().toString()
    else content
  }
  else -> toString()
}

/** The value as a number when it is numeric (or a numeric string), else null. */
fun JsonElement?.asNumber(): Double? {
  val p = this as? JsonPrimitive ?: return null
  // JSON null and booleans never count as numbers.
  if (p is JsonNull || (!p.isString && p.booleanOrNull != null)) return null
  // Surrounding whitespace is allowed, so " 42 " gives 42.0. NaN and infinities give null.
  return p.content.trim().toDoubleOrNull()?.takeIf { it.isFinite() }
}

/** Whether a JSON value is truthy: booleans, and a `valid` field for objects; everything else is false. */
fun JsonElement?.isTrue(): Boolean = when (this) {
  is JsonObject -> this["valid"].isTrue()
  is JsonPrimitive -> !isString && booleanOrNull == true
  else -> false
}

/** Wrap a finite number as a JSON primitive, or null. */
internal fun number(value: Double?): JsonElement? = value?.takeIf { it.isFinite() }?.let { JsonPrimitive(it) }

/** Resolve a dotted path (`a.b.1`) against this payload; null when absent. */
fun JsonElement?.dottedField(field: String): JsonElement? =
  field.split(".").fold(this) { acc, part ->
    when (acc) {
      is JsonObject -> acc[part]
      is JsonArray -> part.toIntOrNull()?.let { acc.getOrNull(it) }
      else -> null
    }
  }

internal fun JsonObject?.orEmpty(): JsonObject = this ?: JsonObject(emptyMap())

/** Apply JSON-number `decimals` to both fraction bounds and the `grouping` flag (grouping on by default). */
internal fun NumberFormat.withDigits(decimals: JsonElement?, grouping: JsonElement?): NumberFormat {
  // Decimals are truncated and used as both bounds: 2 renders 1234.5 as "1,234.50".
  decimals.asNumber()?.toInt()?.let { minimumFractionDigits = it; maximumFractionDigits = it }
  // A missing or non-boolean `grouping` keeps grouping on.
  isGroupingUsed = (grouping as? JsonPrimitive)?.booleanOrNull ?: true
  return this
}
