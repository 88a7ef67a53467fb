/*
 * Converts a JSON string from the web editor into a WysMdWebWidgetPosition. It returns null, with
 * a warning that includes the raw payload, when the text is not a JSON object or does not match
 * the position's shape.
 */
package com.intellij.air.sdd.wysiwyg

import com.intellij.air.sdd.wysiwyg.platform.parseJsonObjectOrNull
import com.intellij.openapi.diagnostic.Logger

private val LOG = Logger.getInstance("com.intellij.air.sdd.wysiwyg.WysMdWebWidgetPosition")

internal fun parseWysMdWebWidgetPosition(payload: String): WysMdWebWidgetPosition? {
  val element = parseJsonObjectOrNull(payload)
  if (element == null) {
    LOG.warn("Failed to parse widget position from JSON: $payload")
    return null
  }
  // Catches decoding exceptions, such as missing or mistyped fields, and turns them into null.
  return runCatching {
    bridgeJson.decodeFromJsonElement(WysMdWebWidgetPosition.serializer(), element)
  }.getOrElse { error ->
    LOG.warn("Failed to parse widget position from JSON: $payload", error)
    null
  }
}
