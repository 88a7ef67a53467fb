/*
 * Collects the ids of a JSON component's children from a "children" array or object, a fixed set
 * of single-child keys, and the "child" field of each "tabs" and "sections" entry. It also holds
 * limits for screenshot downscaling and size.
 */
package com.intellij.air.frontend.genui.swing

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private val UNSUPPORTED_V1_0_KINDS: Set<String> = setOf("callRendererFunction", "agentFunctionResponse")

// Screenshot downscale bounds.
private val SCREENSHOT_MAX_WIDTH: Int = 1280
private val SCREENSHOT_MAX_HEIGHT: Int = 4096

/** Byte limit for a PNG screenshot. */
private val SCREENSHOT_PNG_LIMIT: Int = 1_000_000

// Byte limit for the JPEG fallback.
private val SCREENSHOT_MAX_BYTES: Int = 1_500_000

/**
 * Order of the result is "children" first, then the five keys as listed, then tabs and sections;
 * duplicate ids are kept.
 */
fun childIds(component: JsonObject): List<String> {
  val ids = mutableListOf<String>()
  when (val children = component["children"]) {
    is JsonArray -> children.forEach { addChildId(ids, it) }
    is JsonObject -> addChildId(ids, children["componentId"])
    else -> Unit
  }
  for (key in listOf("child", "first", "second", "trigger", "content")) {
    addChildId(ids, component[key])
  }
  for (key in listOf("tabs", "sections")) {
    (component[key] as? JsonArray)?.forEach { entry ->
      addChildId(ids, (entry as? JsonObject)?.get("child"))
    }
  }
  return ids
}

private fun addChildId(ids: MutableList<String>, element: JsonElement?) {
  val primitive = element as? JsonPrimitive ?: return
  // Numbers, booleans and JSON null are skipped, so only string ids are collected.
  if (!primitive.isString) return
  val id = primitive.content
  ids += id
}

private fun JsonObject?.orEmpty(): JsonObject = this ?: JsonObject(emptyMap())
