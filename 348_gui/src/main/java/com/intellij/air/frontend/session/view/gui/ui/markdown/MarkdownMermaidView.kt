/*
 * Swing text view for a Mermaid block in rendered markdown; it keeps the diagram source and height
 * ratios and has the rendering service build the component.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown

import com.intellij.air.frontend.svg.SvgHeightRatios
import com.intellij.openapi.components.service
import java.awt.Component
import javax.swing.text.Element

internal class MarkdownMermaidView(
  element: Element,
  private val source: String,
  private val heightRatios: SvgHeightRatios,
) : MarkdownGraphicsView(element) {
  override fun render(): Component {
    // The service is looked up on each render call, not cached in the view.
    return service<MarkdownGraphicsRenderingService>().renderMermaid(source, heightRatios)
  }
}
