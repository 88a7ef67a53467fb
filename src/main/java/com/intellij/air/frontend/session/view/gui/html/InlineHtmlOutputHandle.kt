package com.intellij.air.frontend.session.view.gui.html

import java.awt.Graphics2D
import java.awt.event.MouseEvent
import java.awt.event.MouseWheelEvent

/**
 * A host-side handle to a live inline HTML output.
 */
internal interface InlineHtmlOutputHandle {
  /**
   * The output whose contents paint draws onto the host graphics and to which forwarded mouse and
   * wheel events are delivered.
   */
  val output: InlineHtmlOutput

  /** Stops receiving events for the output. */
  fun detach()

  /** Notifies the handle that the output's layout changed. */
  fun layoutChanged()

  /** Paints the output onto [g]. */
  fun paint(g: Graphics2D)

  /** Forwards the mouse event [e] to the output. */
  fun forwardMouseEvent(e: MouseEvent)

  /** Forwards the wheel event [e] to the output. */
  fun forwardWheelEvent(e: MouseWheelEvent)
}
