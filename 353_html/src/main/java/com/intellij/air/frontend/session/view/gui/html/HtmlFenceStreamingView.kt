/*
 * Panel shown while a fence is still streaming, holding only a transparent loading view with an
 * accessible title.
 */
package com.intellij.air.frontend.session.view.gui.html

import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceRenderContext
import com.intellij.air.frontend.session.ui.AgentSessionMarkdownCodeFenceUpdatable

import java.awt.BorderLayout

import javax.swing.JPanel

internal class HtmlFenceStreamingView : JPanel(BorderLayout()), AgentSessionMarkdownCodeFenceUpdatable {
  init {
    isOpaque = false
    accessibleContext.accessibleName = ThreadGuiHtmlBundle.message("html.render.title")
    add(InlineHtmlLoadingView(null), BorderLayout.CENTER)
  }

  /**
   * The result is the inverse of completeness: a partial fence gives true, and the finished fence
   * gives false.
   */
  override fun update(context: AgentSessionMarkdownCodeFenceRenderContext): Boolean = !context.isComplete
}
