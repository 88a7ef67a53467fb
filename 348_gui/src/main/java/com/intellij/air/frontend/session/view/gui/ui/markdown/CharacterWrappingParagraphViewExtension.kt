package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.util.ui.ExtendableHTMLViewFactory
import com.intellij.util.ui.html.ParagraphViewEx
import javax.swing.SizeRequirements
import javax.swing.text.Element
import javax.swing.text.View
import javax.swing.text.html.ParagraphView

/**
 * Lets HTML paragraph views wrap long tokens — bare URLs, file paths,
 * identifiers — instead of overflowing the view.
 *
 * Forcing the view's minor-axis minimum to zero lets the layout wrap into the available width.
 */
internal object CharacterWrappingParagraphViewExtension : ExtendableHTMLViewFactory.Extension {
  /**
   * Replaces plain [ParagraphView] instances with a [ParagraphViewEx] whose width
   * minimum is zero, allowing the view to be laid out in any width.
   */
  override fun invoke(element: Element, view: View): View? {
    // Returning null leaves the original view in place.
    if (view.javaClass != ParagraphView::class.java) {
      // Only views of exactly ParagraphView are replaced; subclasses are left alone.
      return null
    }

    return object : ParagraphViewEx(element) {
      override fun calculateMinorAxisRequirements(axis: Int, r: SizeRequirements?): SizeRequirements {
        // Allow paragraphs with long URLs to be laid out in any width.
        val sr = super.calculateMinorAxisRequirements(axis, r)
        // Only the minimum is zeroed; preferred and maximum widths are kept, so the parent can
        // make the paragraph narrower than its longest unbreakable token instead of widening to
        // fit it.
        sr.minimum = 0
        return sr
      }
    }
  }
}
