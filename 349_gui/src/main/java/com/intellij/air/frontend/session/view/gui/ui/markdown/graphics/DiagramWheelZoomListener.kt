package com.intellij.air.frontend.session.view.gui.ui.markdown.graphics

import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener
import javax.swing.JViewport
import javax.swing.SwingUtilities
import kotlin.math.pow

/**
 * Lets Ctrl/Command-scroll zoom the diagram instead of scrolling. Claims the gesture only when acting;
 * otherwise leaves it for the viewport's wheel scrolling.
 */
internal class DiagramWheelZoomListener(private val canvas: MarkdownDiagramCanvasView) : MouseWheelListener {

  override fun mouseWheelMoved(event: MouseWheelEvent) {
    val units = event.preciseWheelRotation
    // Plain wheel scrolling, an event already consumed, and a zero or non-finite rotation are all
    // left to the viewport.
    if (event.isConsumed || (!event.isControlDown && !event.isMetaDown) || !units.isFinite() || units == 0.0) return

    // Zoom only when the canvas sits directly in a viewport.
    val viewport = canvas.parent as? JViewport ?: return

    // Each wheel unit scales by 1.2, and negative units zoom in: -1 gives 1.2, while +2 gives
    // 1/1.44, about 0.69.
    val factor = WHEEL_ZOOM_STEP.pow(-units)
    // The zoom anchors where the pointer sits, in viewport coordinates.
    val at = SwingUtilities.convertPoint(event.component, event.point, viewport)
    canvas.zoomBy(factor, at)
    // The event is consumed only after zooming, so the viewport does not scroll as well.
    event.consume()
  }

  private companion object {
    const val WHEEL_ZOOM_STEP = 1.2
  }
}
