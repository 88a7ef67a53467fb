package com.intellij.air.frontend.session.view.gui.image

import org.jetbrains.annotations.ApiStatus
import java.awt.Graphics2D
import java.awt.Rectangle
import javax.swing.JComponent

/**
 * Visual content the preview can render.
 */
@ApiStatus.Internal
interface PreviewMedia {
  /** The natural size of the content. */
  val width: Int
  /**
   * Natural height. linkAt takes the same bounds as paint, so links are found where they were
   * drawn.
   */
  val height: Int

  /** Paints the content into [bounds] for [target]. */
  fun paint(graphics: Graphics2D, bounds: Rectangle, target: JComponent)

  /** The link under ([x], [y]), or `null`. */
  fun linkAt(bounds: Rectangle, x: Int, y: Int): PreviewLink?
}
