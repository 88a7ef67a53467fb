/*
 * Two serializable context modes, each carrying a FigmaBundle key whose message becomes its
 * display name.
 */
package com.intellij.figma.shared

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.PropertyKey

@Serializable
enum class FigmaContextMode(
  @PropertyKey(resourceBundle = "messages.FigmaBundle")
  private val messageKey: String
) {
  MCP_SERVER("figma.settings.action.context.mode.mcp"),
  BUILT_IN("figma.settings.action.context.mode.builtin");

  /**
   * Looked up in the bundle on every read; nothing is stored.
   */
  val presentableName: String
    get() = FigmaBundle.message(messageKey)
}
