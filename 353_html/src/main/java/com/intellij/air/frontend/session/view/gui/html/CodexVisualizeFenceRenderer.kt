package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.ui.AgentSessionContentReferences
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpLazyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpMediaReader
import com.intellij.air.frontend.session.view.gui.mcp.render.renderers.resourcelink.McpLocalResourcePath
import javax.swing.JComponent

/**
 * Renders a completed Codex visualization fence.
 *
 * The generated HTML fragment is already in its file, so this shows that file rather than the
 * fence's code body. Open fences, invalid references and unresolved local paths return `null`.
 */
class CodexVisualizeFenceRenderer : AgentSessionMarkdownCodeFenceRenderer {
  override fun render(context: AgentSessionMarkdownCodeFenceRenderContext): JComponent? {
    // Only a closed fence carries its whole reference, so an open fence renders nothing until it
    // closes.
    if (!context.isClosed) return null
    val reference = AgentSessionContentReferences.parse(context.infoString, context.source)
    // A fence that isn't a `visualize` reference, or whose payload has no usable path, yields
    // null.
    val path = reference?.let(CodexVisualization::fragmentPath) ?: return null
    // Visualizations share the inline-HTML feature gate.
    if (!InlineHtmlFeature.isEnabled()) return null
    // The path is resolved on the host machine. A path that doesn't resolve there shows nothing.
    val file = McpLocalResourcePath.resolve(path, McpLocalResourcePath.hostMachine()) ?: return null
    // The tab name is the last path segment, e.g. `out/chart.html` gives `chart.html`.
    val content = HtmlResourceBlock.VisualizeFragment(file, CodexVisualization.fileName(path))
    return createInlineHtmlView(content, McpLazyContent.EAGER, McpMediaReader.NONE)
  }
}
