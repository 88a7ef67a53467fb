package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.air.shared.session.view.gui.references.FileReferenceLinkDetector
import com.intellij.util.ui.ExtendableHTMLViewFactory
import javax.swing.text.Element
import javax.swing.text.View
import javax.swing.text.html.HTML
import javax.swing.text.html.InlineView

/**
 * Wraps markdown-rendered file links.
 *
 * Only file-link anchors and prompt mention chips are replaced; other links keep the default view.
 */
class MarkdownFileLinkViewExtension : ExtendableHTMLViewFactory.Extension {
  /**
   * Only a default view that is exactly InlineView is replaced; subclasses and other views keep
   * the default.
   */
  override fun invoke(element: Element, defaultView: View): View? {
    // Only plain inline views are replaced.
    if (defaultView.javaClass != InlineView::class.java) return null
    val href = element.hyperlinkHref() ?: return null
    // Mention chips are wrapped even when their href is not a detectable file link; any other
    // anchor needs a file href.
    if (!element.isPromptMentionChip() && FileReferenceLinkDetector.detectHref(href) == null) return null
    // An element outside any file-link run keeps the default view.
    val run = fileLinkRun(element) ?: return null
    // Code-styled links and mention chips combine their whole run into one view built for the first leaf;
    // the other leaves of such a run get a view of their own element.
    val codeStyled = element.attributes.isDefined(HTML.Tag.CODE) || element.isPromptMentionChip()
    if (codeStyled && run.first() !== element) return MarkdownFileLinkView(element)
    return MarkdownFileLinkView(MarkdownFileLinkElement(if (codeStyled) run else listOf(element)))
  }
}
