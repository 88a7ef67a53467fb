/*
 * Renders any content in an editor view, and unlike the error and image renderers it never returns
 * null. Non-JSON content is shown as wrapped plain text under a .txt name, and JSON is shown
 * pretty-printed under a .json name.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.fallback

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.McpEditorView
import javax.swing.JComponent
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

private val JSON_PRETTY = Json { prettyPrint = true }

internal class FallbackMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent {
    val element = context.jsonElement
    if (element == null) {
      return McpEditorView(text = context.text, fileName = "mcp.txt", wrapText = true)
    }
    return McpEditorView(text = JSON_PRETTY.encodeToString(JsonElement.serializer(), element), fileName = "mcp.json")
  }
}
