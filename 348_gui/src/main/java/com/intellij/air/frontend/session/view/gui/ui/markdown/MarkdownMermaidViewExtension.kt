/*
 * Registers the data-air-mermaid-source attribute with the base extension; createView wraps each
 * element and its source in a MarkdownMermaidView sharing these height ratios.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.svg.SvgHeightRatios
import javax.swing.text.ComponentView
import javax.swing.text.Element

class MarkdownMermaidViewExtension(
  private val heightRatios: SvgHeightRatios,
) : MarkdownGraphicsViewExtension(
  sourceAttribute = "data-air-mermaid-source",
) {
  override fun createView(
    element: Element,
    source: String,
  ): ComponentView = MarkdownMermaidView(element, source, heightRatios)
}
