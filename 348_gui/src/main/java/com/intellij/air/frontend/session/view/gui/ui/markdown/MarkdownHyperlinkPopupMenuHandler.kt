/*
 * Shows a context menu for a Markdown link under the mouse. It resolves a popup target, then
 * builds that target's action group.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.openapi.ui.JBPopupMenu
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JEditorPane

/**
 * Context-menu actions for Markdown hyperlinks in the thread transcript.
 */
internal class MarkdownHyperlinkPopupMenuHandler(private val pane: JEditorPane) : MouseAdapter() {
  override fun mousePressed(e: MouseEvent) = showPopupMenu(e)

  override fun mouseReleased(e: MouseEvent) = showPopupMenu(e)

  private fun showPopupMenu(e: MouseEvent) {
    // Both press and release are checked because Swing platforms report the popup trigger on
    // different events. A consumed event means another handler already acted.
    if (e.isConsumed || !e.isPopupTrigger) return
    val link = pane.markdownHyperlinkAt(e.point) ?: return
    // The event is consumed only once a link is found, so clicks elsewhere reach other listeners.
    e.consume()
    val target = chatLinkTargetFor(link, pane)
    JBPopupMenu.showByEvent(
      e,
      createChatLinkPopupMenu(pane, target, chatLinkActionGroupFor(target)),
    )
  }
}
