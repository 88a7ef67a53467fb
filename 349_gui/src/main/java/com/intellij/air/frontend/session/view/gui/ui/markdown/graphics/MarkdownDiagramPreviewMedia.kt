package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.PreviewLink
import com.intellij.air.frontend.session.view.gui.image.PreviewMedia
import com.intellij.air.frontend.svg.LoadedSvgDocument
import com.intellij.air.frontend.svg.SvgImageCache
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.JComponent
import kotlin.math.ceil

/** Adapts a loaded SVG diagram document to the shared preview viewer. */
internal class MarkdownDiagramPreviewMedia(

  private val document: LoadedSvgDocument

) : PreviewMedia {

  /**
   * Fractional document sizes are rounded up, e.g. 10.5 becomes 11.
   */
  override val width: Int = ceil(document.width).toInt()

  override val height: Int = ceil(document.height).toInt()

  override fun paint(graphics: Graphics2D, bounds: Rectangle, target: JComponent) {

    // Paints the document scaled into the given bounds.

    val document = document

    // Paint and linkAt both scale with scaleInto(bounds), so hit tests match what was drawn.
    imageCache.paint(graphics, document, bounds = document.scaleInto(bounds), clip = shownArea(target))

  }

  override fun linkAt(bounds: Rectangle, x: Int, y: Int): PreviewLink? {

    // Looks up the SVG link under the point in the document scaled into the given bounds.

    val document = document

    // Gives null when no SVG link lies under the point.
    return document.linkAt(bounds = document.scaleInto(bounds), x = x, y = y)?.let(::MarkdownDiagramLink)

  }

  /**
   * Each media instance has its own cache.
   */
  private val imageCache = SvgImageCache()

}
