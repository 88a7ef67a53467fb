/*
 * Reads fields of MCP content JSON objects, such as the type, the resource payload and the MIME
 * type, to classify resources as JSON or text.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.common

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Null for a missing key, a nested object or array, or JSON null.
 */
internal fun JsonObject.stringValue(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

internal fun JsonObject.contentType(): String? = stringValue("type")

internal fun JsonObject.isContentType(type: String): Boolean = contentType() == type

/**
 * A resource-typed object without a nested "resource" object stands for itself.
 */
internal fun JsonObject.resourceValue(): JsonObject? = if (isContentType("resource")) {
  this["resource"] as? JsonObject ?: this
} else {
  null
}

/**
 * The camelCase key is read first, then snake_case.
 */
internal fun JsonObject.mimeType(): String? = stringValue("mimeType") ?: stringValue("mime_type")

internal fun JsonObject.isJsonResource(): Boolean = mimeType() == "application/json" || stringValue("uri")?.endsWith(".json") == true

internal fun JsonObject.isTextResource(): Boolean = mimeType()?.startsWith("text/") == true
