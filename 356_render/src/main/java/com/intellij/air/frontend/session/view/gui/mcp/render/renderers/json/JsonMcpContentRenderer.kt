/*
 * Shows MCP content that holds JSON as a read-only editor view of pretty-printed JSON, or returns
 * null when it should not handle the content. An embedded JSON resource is shown through its text
 * or its UTF-8-decoded blob. Any other object with a content type is declined, and untyped JSON is
 * printed whole.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.json

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.common.contentType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.decodeBase64
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isJsonResource
import com.intellij.air.frontend.session.view.gui.mcp.render.common.resourceValue
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.McpEditorView

import javax.swing.JComponent

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

import kotlin.text.Charsets

internal class JsonMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    val element = context.jsonElement ?: return null
    val obj = element as? JsonObject
    val resourceText = obj?.jsonResourceText()
    if (resourceText != null) return McpEditorView(resourceText.prettyJson(), "mcp.json")
    // A typed object whose resource gave no JSON text ends up here and is declined rather than
    // printed as raw structure.
    if (obj?.contentType() != null) return null
    return McpEditorView(JSON_PRETTY.encodeToString(JsonElement.serializer(), element), "mcp.json")
  }

  private fun JsonObject.jsonResourceText(): String? {
    val resource = resourceValue() ?: return null
    if (!resource.isJsonResource()) return null
    // Text takes priority over blob, and a blob that fails to decode gives null, so render falls
    // through to its later checks.
    return resource.stringValue("text")
      ?: resource.stringValue("blob")?.decodeBase64()?.toString(Charsets.UTF_8)
  }

  private fun String.prettyJson(): String {
    // Text that does not parse is returned unchanged instead of failing the render.
    val element = runCatching { JSON_PRETTY.parseToJsonElement(this) }.getOrNull() ?: return this
    return JSON_PRETTY.encodeToString(JsonElement.serializer(), element)
  }
}
