package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.ui.AgentSessionContentReferences
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Support for Codex visualization references.
 *
 * The fragment has already been rendered into the named file, so only the reference is validated
 * and the produced file's path and tab name are extracted.
 */
object CodexVisualization {
  /** Reference `name` identifying a reference-backed visualization fence. */
  const val REFERENCE_NAME: String = "visualize"

  /**
   * Used when the path is blank or holds only separators, e.g. `"/"` or `"dir\\"`.
   */
  private const val DEFAULT_NAME: String = "visualization.html"

  /**
   * The file path from the reference's payload, or `null` when [reference] isn't a well-formed
   * visualization reference.
   */
  fun fragmentPath(reference: AgentSessionContentReferences.Reference): String? {
    if (reference.name != REFERENCE_NAME) return null
    // Malformed JSON yields null instead of throwing, and a top level that isn't an object, such
    // as an array, is rejected too.
    val payload = runCatching {
      Json.parseToJsonElement(reference.payload)
    }.getOrNull() as? JsonObject ?: return null
    // Only a JSON string counts. A number, a boolean, an explicit null or a blank string all give
    // null.
    return (payload["path"] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
      ?.takeIf { it.isNotBlank() }
  }

  /** A readable tab name for the produced file. */
  fun fileName(path: String): String =
    path.trimEnd('/', '\\').substringAfterLast('/').substringAfterLast('\\').ifBlank { DEFAULT_NAME }
}
