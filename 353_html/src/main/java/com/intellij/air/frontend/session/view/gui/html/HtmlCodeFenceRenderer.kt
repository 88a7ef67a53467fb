package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderer
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpLazyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpMediaReader
import javax.swing.JComponent

/**
 * Renders Markdown fences that carry a complete HTML document through the inline-HTML view.
 *
 * A non-blank `air-html` fence is promoted regardless of how its source starts.
 * A fence with no language or an `html`/`htm`/`xhtml` language is promoted only when its code
 * starts as a browser document.
 */
class HtmlCodeFenceRenderer(
  private val isEnabled: () -> Boolean = InlineHtmlFeature::isEnabled,
) : AgentSessionMarkdownCodeFenceRenderer {
  override fun render(context: AgentSessionMarkdownCodeFenceRenderContext): JComponent? {
    // Open fences only ever get the streaming view and never reach the preview path below.
    if (!context.isClosed) return streamingView(context)
    // A closed fence that isn't complete renders nothing.
    if (!context.isComplete) return null
    val (html, startMode, localOnly) = HtmlDocumentFence.preview(context.infoString, context.source) ?: return null
    // The gate is checked only after the fence qualifies, and a disabled feature returns null
    // either way.
    if (!isEnabled()) return null
    // `air-html` fences are local-only, while language-tagged or untagged documents aren't.
    val block = HtmlResourceBlock.InlineText(html, HtmlDocumentFence.fileName(html), isLocalOnly = localOnly)
    // Without a code view only the inline HTML view is built, so startMode goes unused.
    return if (context.codeView == null) {
      createInlineHtmlView(block, McpLazyContent.EAGER, McpMediaReader.NONE)
    } else {
      HtmlFenceView(HtmlFenceViewModelImpl(context, block, startMode))
    }
  }

  /**
   * While a fence is still open, only incomplete explicit `air-html` fences get a streaming view;
   * other fences are rendered once closed.
   */
  private fun streamingView(context: AgentSessionMarkdownCodeFenceRenderContext): JComponent? {
    // Complete fences and fences that aren't `air-html` get no streaming view.
    if (context.isComplete || !HtmlDocumentFence.isAirHtml(context.infoString)) return null
    if (!isEnabled()) return null
    return HtmlFenceStreamingView()
  }
}
