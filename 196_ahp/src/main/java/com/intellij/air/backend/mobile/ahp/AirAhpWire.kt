package com.intellij.air.backend.mobile.ahp

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonObject

private const val META_KEY = "x-air-ij"

/** Reads [name] from the nested `x-air-ij` object, if there is one. */
fun Map<String, JsonElement>.ijMember(name: String): JsonElement? = (get(META_KEY) as? JsonObject)?.get(name)

/**
 * Merges the members built by [build] into the nested `x-air-ij` object of [base]. With no members,
 * [base] is returned unchanged as a [JsonObject].
 */
fun ijMeta(base: Map<String, JsonElement>? = null, build: JsonObjectBuilder.() -> Unit): JsonObject {
  val ij = buildJsonObject(build)
  val root = base ?: emptyMap()
  // A JsonObject base is returned as is; a null base gives an empty object.
  if (ij.isEmpty()) return root as? JsonObject ?: JsonObject(root)

  val ijNest = root[META_KEY] as? JsonObject ?: emptyMap()
  // A non-object under x-air-ij is dropped; existing members stay, and on duplicate keys the newly
  // built value wins.
  return JsonObject(root + (META_KEY to JsonObject(ijNest + ij)))
}
