package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.thread.view.LeadingIconInlineView
import com.intellij.util.ui.ExtendableHTMLViewFactory

import javax.swing.Icon
import javax.swing.text.Element
import javax.swing.text.View
import javax.swing.text.html.InlineView

/**
 * Renders a chip link's icon in front of the link text. The link itself stays inline in the
 * paragraph.
 */
internal class ChipLinkIconViewExtension : ExtendableHTMLViewFactory.Extension {
  override fun invoke(element: Element, view: View): View? {
    // Exact class match, so InlineView subclasses are not wrapped.
    if (view::class.java != InlineView::class.java) return null
    val icon = chipLinkHeadIcon(element) ?: return null
    return LeadingIconInlineView(element, icon)
  }

  private fun chipLinkHeadIcon(element: Element): Icon? {
    val href = element.hyperlinkHref() ?: return null
    val icon = chipLinkIcon(href) ?: return null
    // Only the first span of a multi-span link gets the icon: a link split into several sibling
    // spans with the same href would otherwise render one icon per span.
    val parent = element.parentElement ?: return icon
    // Elements are matched by identity; if none matches, the icon is kept.
    val index = (0 until parent.elementCount).firstOrNull { parent.getElement(it) === element } ?: return icon
    if (index == 0) return icon
    val previous = parent.getElement(index - 1)
    // A previous sibling with the same href means this span continues that link, so it gets no
    // icon.
    return if (previous?.hyperlinkHref() == href) null else icon
  }
}
