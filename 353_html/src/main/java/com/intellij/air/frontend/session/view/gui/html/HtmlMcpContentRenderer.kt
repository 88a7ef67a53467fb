/*
 * Turns an MCP content result into an inline HTML view. It returns null for error results, for
 * non-object JSON, for content that does not parse as an HTML resource, or when the feature is
 * disabled.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpContentRenderContext
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpContentRenderer

import javax.swing.JComponent

import kotlinx.serialization.json.JsonObject

internal class HtmlMcpContentRenderer : McpContentRenderer {
  override fun render(context: McpContentRenderContext): JComponent? {
    if (context.isError) return null
    val json = context.jsonElement as? JsonObject ?: return null
    val document = HtmlResourceBlock.parse(json, context.mediaReader.agentMachine) ?: return null
    if (!InlineHtmlFeature.isEnabled()) return null
    return createInlineHtmlView(document, context.lazyContent, context.mediaReader)
  }
}
