package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpLazyContent
import com.intellij.air.frontend.session.view.gui.mcp.render.api.McpMediaReader

/**
 * Builds the inline HTML view for one content block.
 *
 * The open-in-editor action is only attached when [hoverOpenAction] is set; it opens the
 * content that was last read for the block.
 */
fun createInlineHtmlView(
  block: HtmlResourceBlock,
  lazyContent: McpLazyContent,
  mediaReader: McpMediaReader,
  hoverOpenAction: Boolean = true,
): InlineHtmlView {
  // No else branch, so a new block kind won't compile until it gets a title.
  val title = when (block) {
    is HtmlResourceBlock.InlineText, is HtmlResourceBlock.Blob, is HtmlResourceBlock.LocalFile ->
      ThreadGuiHtmlBundle.message("html.render.title")
    is HtmlResourceBlock.VisualizeFragment -> ThreadGuiHtmlBundle.message("html.render.visualization.title")
  }
  // Set only when a read yields content. The open action reads it at click time, so a click before
  // loading finishes passes null.
  var resolved: InlineHtmlContent? = null
  val htmlView = InlineHtmlView(
    title = block.name,
    viewTitle = title,
    lazyContent = lazyContent,
    onOpenInEditor = if (hoverOpenAction) {
      { anchor -> block.openInEditor(anchor, resolved) }
    } else {
      null
    },
  )
  htmlView.load {
    block.read(mediaReader)?.also { resolved = it }
  }
  return htmlView
}
