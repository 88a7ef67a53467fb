/*
 * Exposes an SVG link as a preview link whose address is its href and which opens through chat
 * link handling.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.air.frontend.session.view.gui.image.PreviewLink
import com.intellij.air.frontend.session.view.gui.ui.markdown.links.ChatTextLinkListener
import com.intellij.air.frontend.svg.SvgLink
import java.awt.event.MouseEvent
import javax.swing.JComponent

/** Opens a diagram's SVG link through the chat link handling. */
internal class MarkdownDiagramLink(private val link: SvgLink) : PreviewLink {
  override val address: String
    get() = link.href

  override fun open(owner: JComponent, event: MouseEvent) {
    // Each call builds a new listener for the owner and captures the gesture from this event.
    ChatTextLinkListener(owner).activate(link.href, gesture = AirOpenGesture.capture(event, owner))
  }
}
