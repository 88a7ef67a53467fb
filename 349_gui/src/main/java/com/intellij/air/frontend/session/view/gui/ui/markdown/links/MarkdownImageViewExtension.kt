/*
 * An HTML view factory extension that makes a MarkdownImageView for img elements whose src is a
 * local image file reference.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.links

import com.intellij.util.ui.ExtendableHTMLViewFactory
import javax.swing.text.Element
import javax.swing.text.StyleConstants
import javax.swing.text.View
import javax.swing.text.html.HTML

internal class MarkdownImageViewExtension : ExtendableHTMLViewFactory.Extension {
  override fun invoke(element: Element, defaultView: View): View? {
    // Returning null for other elements, or for an unusable src, leaves them to other views.
    if (element.attributes.getAttribute(StyleConstants.NameAttribute) != HTML.Tag.IMG) return null
    val src = element.attributes.getAttribute(HTML.Attribute.SRC) as? String ?: return null
    val reference = imageReference(src) ?: return null
    return MarkdownImageView(element, reference)
  }
}
