package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.copy.CopyImage
import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.frontend.svg.SvgRawMarkupDocument
import java.awt.Color
import java.awt.Image

/** The clipboard form of a diagram: the SVG, drawn on the given background. */
internal class MarkdownDiagramClipboardImage(private val document: SvgRawMarkupDocument, private val background: Color) : CopyImage {

  /**
   * The SVG is loaded again on every call and drawn on the background at a scale taken from its
   * width and height.
   */
  override fun decode(): Image {
    val loaded = LoadedSvgDocument(document)
    // The scale is chosen for the clipboard from the diagram's size.
    return loaded.toImage(diagramClipboardScale(loaded.width, loaded.height), background)
  }
}
