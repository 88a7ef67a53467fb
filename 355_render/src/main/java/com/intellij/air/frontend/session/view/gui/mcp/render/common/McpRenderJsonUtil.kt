/*
 * Null-safe readers for JSON content objects, keyed by fields such as type, resource, mimeType and
 * blobRef.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun JsonObject.stringValue(key: String): String? = (get(key) as? JsonPrimitive)?.contentOrNull

@ApiStatus.Internal
internal fun JsonObject.contentType(): String? = stringValue("type")

@ApiStatus.Internal
internal fun JsonObject.isContentType(type: String): Boolean = contentType() == type

@ApiStatus.Internal
internal fun JsonObject.resourceValue(): JsonObject? {
  if (!isContentType("resource")) {
    return null
  }
  // When the type is resource but there is no nested resource object, the item itself is treated
  // as the resource.
  return get("resource") as? JsonObject ?: this
}

@ApiStatus.Internal
internal fun JsonObject.blobRef(): String? = stringValue("blobRef")

@ApiStatus.Internal
internal fun JsonObject.blobByteLength(): Long? = (get("blobByteLength") as? JsonPrimitive)?.longOrNull

@ApiStatus.Internal
internal fun JsonObject.mimeType(): String? = stringValue("mimeType") ?: stringValue("mime_type")

@ApiStatus.Internal
internal fun JsonObject.isJsonResource(): Boolean {
  // The MIME check is an exact match, and either test alone is enough: a text/plain item whose uri
  // ends in .json still counts.
  return mimeType() == "application/json" || stringValue("uri")?.endsWith(".json") == true
}

@ApiStatus.Internal
internal fun JsonObject.isTextResource(): Boolean {
  return mimeType()?.startsWith("text/") == true
}
