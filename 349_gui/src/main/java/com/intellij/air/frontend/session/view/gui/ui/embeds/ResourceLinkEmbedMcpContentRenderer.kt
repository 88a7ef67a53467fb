/*
 * Renders an MCP content item of type resource_link as a detached embed view. It returns null for
 * other items, for items missing a string uri and for image links.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpContentRenderer
import javax.swing.JComponent
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ResourceLinkEmbedMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    val item = context.jsonElement as? JsonObject ?: return null
    if (string(item, "type") != "resource_link") return null
    val href = string(item, "uri") ?: return null
    // The title falls back to the name field, then to an empty string.
    val title = string(item, "title") ?: string(item, "name") ?: ""
    val embed = TranscriptEmbed.of(href, title) ?: return null
    return when (embed.kind) {
      TranscriptEmbedKind.IMAGE -> null
      TranscriptEmbedKind.VIDEO,
      TranscriptEmbedKind.AUDIO,
      TranscriptEmbedKind.FILE,
        -> DetachedTranscriptEmbedView(embed)
    }
  }

  /**
   * Reads a field only when it is a JSON string primitive; numbers, booleans, objects, arrays and
   * absent fields give null.
   */
  private fun string(item: JsonObject, name: String): String? =
    item[name]?.let { it as? JsonPrimitive }?.takeIf { it.isString }?.content
}
