/*
 * Turns mouse input into view model calls. A press focuses the canvas and anchors a drag, each
 * drag turns the view by the pixels moved since the previous event, and the wheel glides.
 */
package com.intellij.air.frontend.session.toolwindow.codeflight

import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent

import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * The mouse steers the glance: drag to look around, wheel to step forward and back.
 */
internal class CodeFlightMouseInput(
  private val viewModel: CodeFlightViewModel,
  private val canvas: JComponent,
) : MouseAdapter() {

  private var dragStart: Point? = null

  override fun mousePressed(e: MouseEvent) {
    canvas.requestFocusInWindow()
    dragStart = e.point
  }

  override fun mouseDragged(e: MouseEvent) {
    val start = dragStart ?: return
    // Screen y grows downward, so dragging up gives a positive pitch. The anchor is reset each
    // time, so 100 px right adds 0.45 rad of yaw.
    viewModel.look(
      yawDelta = (e.x - start.x) * CodeFlightMouseYawPerPixel,
      pitchDelta = (start.y - e.y) * CodeFlightMousePitchPerPixel,
    )
    dragStart = e.point
  }

  override fun mouseReleased(e: MouseEvent) {
    dragStart = null
  }

  /** A left double-click opens the focused line. */
  override fun mouseClicked(e: MouseEvent) {
    if (e.clickCount == 2 && SwingUtilities.isLeftMouseButton(e)) {
      viewModel.openFocusedLine()
    }
  }

  override fun mouseWheelMoved(e: MouseWheelEvent) {
    // The sign is flipped, so one notch at rotation 1.0 glides -4 m.
    viewModel.glide((-e.preciseWheelRotation * WheelGlideMeters).toFloat())
  }
}

private const val CodeFlightMouseYawPerPixel = 0.0045f
private const val CodeFlightMousePitchPerPixel = 0.0045f

/** Meters stepped per wheel notch. */
private const val WheelGlideMeters = 4.0f
