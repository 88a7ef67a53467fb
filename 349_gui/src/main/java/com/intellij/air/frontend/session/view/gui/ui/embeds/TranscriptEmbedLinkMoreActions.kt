/*
 * Resolves the embed's href into a chat link target for the context component, then opens the
 * shared chat link popup menu just below the anchor.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.air.frontend.session.view.gui.ui.markdown.links.MarkdownHyperlink
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.chatLinkTargetFor
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.showChatLinkPopupMenu
import javax.swing.JComponent

/** Shows the chat link context menu for an embed link. */
internal class TranscriptEmbedLinkMoreActions(
  private val context: JComponent,
  private val href: String,
) : TranscriptEmbedMoreActions {

  override fun show(anchor: JComponent) {
    val target = MarkdownHyperlink(href).chatLinkTargetFor(context)
    // The menu opens at the anchor's lower-left corner (y equals anchor height), and only while
    // the anchor is still on screen.
    context.showChatLinkPopupMenu(target) { menu ->
      if (anchor.isShowing) menu.show(anchor, 0, anchor.height)
    }
  }
}
