/*
 * Turns an MCP content object into a monospace editor view when it holds text, taken from a "text"
 * item's text field or from an embedded resource. render yields null whenever textContent finds no
 * text.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.text

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.common.decodeBase64
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isContentType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isJsonResource
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isTextResource
import com.intellij.air.frontend.session.view.gui.mcp.render.common.resourceValue
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import com.intellij.air.frontend.session.view.gui.mcp.render.components.editor.McpEditorView

import javax.swing.JComponent

import kotlin.text.Charsets

import kotlinx.serialization.json.JsonObject

internal class TextMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    val root = context.jsonElement as? JsonObject ?: return null
    val text = root.textContent() ?: return null
    return McpEditorView(text = text, fileName = "mcp.txt", monospace = true)
  }

  private fun JsonObject.textContent(): String? {
    if (isContentType("text")) {
      return stringValue("text")
    }

    val resource = resourceValue() ?: return null
    // JSON resources yield null here even when they carry text.
    if (resource.isJsonResource()) return null
    // Inline text wins over a blob and is returned without the isTextResource check.
    resource.stringValue("text")?.let { return it }
    if (!resource.isTextResource()) return null
    // Only text resources reach here; the blob is base64-decoded and read as UTF-8, giving null if
    // it is absent.
    return resource.stringValue("blob")?.decodeBase64()?.toString(Charsets.UTF_8)
  }
}
