/*
 * Pulls display text out of raw session event JSON, returning null instead of failing on
 * unexpected shapes or blank results.
 */
@file:JvmName("SessionRawEventFieldsKt")

package com.intellij.air.shared.session.events

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun JsonElement?.rawInputPlanText(): String? {
  val part = (this as? JsonObject)?.get("plan")
  // Non-string primitives, such as numbers or booleans, and blank strings like "  " yield null.
  return (part as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull?.takeIf(String::isNotBlank)
}

/** Joins the text blocks of tool-call content with newlines; null when the result is blank. */
@ApiStatus.Internal
fun JsonArray.rawToolContentText(): String? = mapNotNull { part ->
  val wrapper = part as? JsonObject ?: return@mapNotNull null
  // Wrappers must have type "content" and an inner object of type "text"; a text block without
  // string text joins as an empty line.
  if (stringContent(wrapper["type"]) != "content") return@mapNotNull null
  wrapper["content"] as? JsonObject
}.filter { stringContent(it["type"]) == "text" }
  .joinToString("\n") { stringContent(it["text"]).orEmpty() }
  .takeIf(String::isNotBlank)

private fun stringContent(element: JsonElement?): String? =
  (element as? JsonPrimitive)?.takeIf { it.isString }?.content
