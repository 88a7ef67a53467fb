/*
 * Declares an extension point for pluggable renderers, each turning one MCP content context into a
 * Swing component.
 */
package com.intellij.air.frontend.session.view.gui.mcp.render

import com.intellij.air.frontend.session.view.gui.mcp.render.common.McpContentRenderContext
import com.intellij.openapi.extensions.ExtensionPointName
import javax.swing.JComponent

interface McpContentRenderer {
  /**
   * Returning null means this renderer does not handle the context.
   */
  fun render(context: McpContentRenderContext): JComponent?

  companion object {
    val EP_NAME: ExtensionPointName<McpContentRenderer> =
      ExtensionPointName.create("com.intellij.air.frontend.session.view.gui.mcpContentRenderer")
  }
}
