package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.util.ui.ExtendableHTMLViewFactory
import javax.swing.text.Element
import javax.swing.text.View
import javax.swing.text.html.HTML
import javax.swing.text.html.InlineView

/**
 * Replaces the default [InlineView] of a text leaf whose hyperlink is a detected file reference
 * with a [MarkdownFileLinkView].
 *
 * For `<code>` content or a prompt mention chip the whole run of the link is combined into one
 * element; returns null (keeps the default view) in every other case.
 */
class MarkdownFileLinkViewExtension : ExtendableHTMLViewFactory.Extension {
  override fun invoke(element: Element, defaultView: View): View? {
    // Exact class match, so views that subclass InlineView are left to whoever made them.
    if (defaultView.javaClass !== InlineView::class.java) return null
    val href = hyperlinkHref(element) ?: return null
    if (FileReferenceLinkDetector.detectHref(href) == null) return null
    // A link whose run holds no content element keeps the default view.
    val run = fileLinkRun(element) ?: return null
    val combinesRun = element.attributes.isDefined(HTML.Tag.CODE) || isPromptMentionChip(element)
    // Leaves after the first in a combined run get a plain file-link view over their own element.
    if (combinesRun && run[0] !== element) return MarkdownFileLinkView(element)
    // A combined run is wrapped as one element from its first leaf; otherwise the leaf is wrapped alone.
    return MarkdownFileLinkView(MarkdownFileLinkElement(if (combinesRun) run else listOf(element)))
  }
}
