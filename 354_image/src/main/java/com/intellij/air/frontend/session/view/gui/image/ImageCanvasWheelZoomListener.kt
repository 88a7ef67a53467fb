package com.intellij.air.frontend.session.view.gui.image

import java.awt.event.MouseWheelEvent
import java.awt.event.MouseWheelListener

/** Maps ⌃/⌘ + wheel scrolling to [model] zoom: up zooms in, down zooms out, by fixed steps. */
internal class ImageCanvasWheelZoomListener(private val model: ImagePreviewViewModel) : MouseWheelListener {
  override fun mouseWheelMoved(event: MouseWheelEvent) {
    // This runs only with Ctrl or Meta held; a zero rotation is ignored.
    if (!event.isControlDown && !event.isMetaDown || event.preciseWheelRotation == 0.0) return
    val stepPercent = 10
    // Wheel-up is negative rotation and zooms in. The rotation's size is ignored.
    val deltaPercent = if (event.preciseWheelRotation < 0) stepPercent else -stepPercent
    model.zoom(deltaPercent)
    // Consuming the event keeps the enclosing scroll pane from also scrolling.
    event.consume()
  }
}
