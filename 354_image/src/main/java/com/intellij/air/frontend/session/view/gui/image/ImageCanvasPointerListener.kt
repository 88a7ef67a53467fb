package com.intellij.air.frontend.session.view.gui.image

import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

/**
 * Maps pointer input on the [canvas] to [model] transitions: button-1 drag for panning,
 * a single click on a link to open it, and a double-click elsewhere.
 */
internal class ImageCanvasPointerListener(
  private val model: ImagePreviewViewModel,
  private val canvas: ImageCanvasView,
) : MouseAdapter() {
  /**
   * This is non-null only between a button-1 press and its release. Drags started with other
   * buttons are ignored.
   */
  private var lastPoint: Point? = null

  override fun mousePressed(event: MouseEvent) {
    if (event.button == MouseEvent.BUTTON1) {
      // Screen coordinates keep the drag delta measured in a fixed frame even if panning moves the
      // canvas under the pointer.
      lastPoint = event.locationOnScreen
    }
  }

  override fun mouseReleased(event: MouseEvent) {
    lastPoint = null
  }

  override fun mouseDragged(event: MouseEvent) {
    val last = lastPoint ?: return
    val current = event.locationOnScreen
    // For example, a press at (100, 50) followed by a drag to (110, 45) pans by (10, -5).
    model.pan(deltaX = current.x - last.x, deltaY = current.y - last.y)
    lastPoint = current
  }

  override fun mouseMoved(event: MouseEvent) {
    canvas.pointAt(event.point)
  }

  override fun mouseClicked(event: MouseEvent) {
    if (event.button != MouseEvent.BUTTON1) return
    val link = canvas.linkAt(event.point)
    // Over a link, only a single click acts. A double-click on a link never reaches doubleClick.
    if (link != null) {
      if (event.clickCount == 1) link.open(canvas, event)
    }
    else if (event.clickCount == 2) {
      model.doubleClick()
    }
  }
}
