package com.intellij.air.backend.mobile.ahp

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull

/** Defensive `JsonObject` field helpers. A mismatched field type reads as absent, never as a crash. */

internal fun JsonObject.channelUri(): String? =
  (this["channel"] as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * Only string primitives pass, so 42 or true reads as null.
 */
internal fun JsonObject.stringOrNull(name: String): String? =
  (this[name] as? JsonPrimitive)?.takeIf { it.isString }?.content

/**
 * A quoted "42" still reads as 42; 1.5 or JSON null reads as null.
 */
internal fun JsonObject.longOrNull(name: String): Long? =
  (this[name] as? JsonPrimitive)?.longOrNull

/**
 * Non-string elements are skipped: ["a", 1, "b"] gives [a, b]. A missing field gives null, an
 * empty array an empty list.
 */
internal fun JsonObject.stringListOrNull(name: String): List<String>? =
  (this[name] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.takeIf { primitive -> primitive.isString }?.content }

internal fun JsonElement.asObjectOrNull(): JsonObject? = this as? JsonObject

/**
 * A JSON null or an array here reads as null.
 */
internal fun JsonObject.objectOrNull(name: String): JsonObject? =
  this[name]?.asObjectOrNull()

/** Unlike every other helper here, this one *does* throw when the field is missing or not an object. */
internal fun JsonObject.requireObject(name: String): JsonObject =
  this.getValue(name).jsonObject
