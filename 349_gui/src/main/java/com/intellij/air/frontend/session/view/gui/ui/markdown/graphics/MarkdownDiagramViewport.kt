/*
 * Viewport that turns magnify gestures into zoom calls on a MarkdownDiagramCanvasView child; with
 * any other view it leaves the point unchanged and ignores the gesture.
 */
package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import com.intellij.air.frontend.session.view.gui.image.magnificationToScale
import com.intellij.ui.components.JBViewport
import com.intellij.ui.components.Magnificator
import java.awt.Point

private class MarkdownDiagramViewport : JBViewport(), Magnificator {
  private var pinch: DiagramPinch? = null

  private val canvas: MarkdownDiagramCanvasView?
    get() = view as? MarkdownDiagramCanvasView

  override fun getMagnificator(): Magnificator = this

  override fun magnify(scale: Double, at: Point): Point {
    val canvas = canvas ?: return at
    val position = viewPosition
    // Example: at (130,70) with viewPosition (100,50) gives anchor (30,20); if zoomBy then scrolls
    // to (160,90), the method returns (190,110).
    val anchor = Point(at.x - position.x, at.y - position.y)
    canvas.zoomBy(scale, anchor)
    return viewPosition.let { Point(it.x + anchor.x, it.y + anchor.y) }
  }

  override fun magnificationStarted(at: Point) {
    // Records the starting scale and a copy of the point, so each later magnify scales from the
    // gesture start instead of compounding.
    pinch = canvas?.let { DiagramPinch(startScale = it.scale, at = Point(at)) }
  }

  override fun magnify(magnification: Double) {
    val pinch = pinch ?: return
    // Example: startScale 2.0 and a magnificationToScale result of 1.5 give zoomTo 3.0.
    canvas?.zoomTo(scale = pinch.startScale * magnificationToScale(magnification), at = pinch.at)
  }

  override fun magnificationFinished(magnification: Double) {
    // The final value is applied before the pinch is cleared.
    magnify(magnification)
    pinch = null
  }
}
