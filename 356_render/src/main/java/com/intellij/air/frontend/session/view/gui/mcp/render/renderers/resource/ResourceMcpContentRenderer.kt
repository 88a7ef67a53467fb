/*
 * Renders an MCP content object of type resource as a short info view, titled by the resource URI
 * or a localized default. Text resources show only their MIME type. Blob resources show a
 * localized binary message with the MIME type and the size.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resource

import com.intellij.air.frontend.session.view.gui.mcp.render.McpContentRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.common.decodeBase64
import com.intellij.air.frontend.session.view.gui.mcp.render.common.isContentType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.mimeType
import com.intellij.air.frontend.session.view.gui.mcp.render.common.resourceValue
import com.intellij.air.frontend.session.view.gui.mcp.render.common.stringValue
import com.intellij.air.frontend.session.view.gui.mcp.render.common.ThreadGuiMcpRenderBundle
import com.intellij.air.frontend.session.view.gui.mcp.render.components.info.McpInfoView

import javax.swing.JComponent

import kotlinx.serialization.json.JsonObject

internal class ResourceMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    val element = context.jsonElement
    val obj = element as? JsonObject ?: return null
    if (!obj.isContentType("resource")) return null

    val resource = obj.resourceValue() ?: return null
    // Falls back to the literal binary when the resource declares no MIME type.
    val mimeType = resource.mimeType() ?: "binary"
    val blob = resource.stringValue("blob")
    if (blob == null) {
      return McpInfoView(
        resource.stringValue("uri") ?: ThreadGuiMcpRenderBundle.message("mcp.render.resource.title"),
        mimeType,
      )
    }
    return McpInfoView(
      resource.stringValue("uri") ?: ThreadGuiMcpRenderBundle.message("mcp.render.resource.title"),
      ThreadGuiMcpRenderBundle.message("mcp.render.resource.binary", mimeType, blob.decodeBase64()?.size ?: blob.length),
    )
  }
}
