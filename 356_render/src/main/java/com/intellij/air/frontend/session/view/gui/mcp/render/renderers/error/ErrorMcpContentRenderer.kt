/*
 * Turns an error result into a McpErrorView and returns null when the context isn't marked as an
 * error. The message is the plain text when the content isn't a JSON object, otherwise the first
 * matching string field, falling back to the whole object pretty-printed.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.error

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import javax.swing.JComponent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

private val JSON_PRETTY = Json { prettyPrint = true }

internal class ErrorMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    if (!context.isError) return null

    return McpErrorView(errorText(context))
  }

  private fun errorText(context: McpContentRenderContext): String {
    val element = context.jsonElement as? JsonObject ?: return context.text
    // Lookup order is top-level "text", then "message", then "message" inside an "error" object;
    // {"error":{"message":"x"}} yields "x".
    return element.stringValue("text")
      ?: element.stringValue("message")
      ?: (element["error"] as? JsonObject)?.stringValue("message")
      ?: JSON_PRETTY.encodeToString(JsonElement.serializer(), element)
  }
}
