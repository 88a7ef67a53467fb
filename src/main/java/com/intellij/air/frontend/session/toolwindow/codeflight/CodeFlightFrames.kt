package com.intellij.air.frontend.session.toolwindow.codeflight

import java.awt.Graphics2D

/**
 * Double buffers frames so a frame is never shown mid render.
 *
 * The renderer writes the frame behind the one on screen, then hands it over
 * with [show]. The paint callback draws whatever was handed over most
 * recently through [paint], a single call rather than one call per row,
 * and holds the same lock while it does, so a frame being replaced can never
 * be half read. The most recent finished frame stays current when a new one
 * is not ready in time.
 */
internal class CodeFlightFrames {
  private val lock = Any()

  private var shown: CodeFlightFrame? = null

  private var spare: CodeFlightFrame? = null

  /**
   * The frame to render into, sized for [viewport]: the spare one when its
   * size still fits, a new one otherwise. [spare] is read under [lock], which
   * [show] swaps it under.
   */
  fun spare(viewport: CodeFlightViewport): CodeFlightFrame =
    synchronized(lock) { spare }.let {
      // A spare frame is reused only at the exact viewport size. After a resize, new frames are
      // allocated until a frame of the new size has cycled back through show.
      if (it != null && it.width == viewport.width && it.height == viewport.height) {
        it
      }
      else {
        CodeFlightFrame(viewport.width, viewport.height)
      }
    }

  fun show(frame: CodeFlightFrame) {
    synchronized(lock) {
      // The frame leaving the screen becomes the next spare, so at a steady size two frames take
      // turns.
      spare = shown
      shown = frame
    }
  }

  /** Draws the current frame into [graphics], reporting whether there was one. */
  fun paint(graphics: Graphics2D, width: Int, height: Int): Boolean =
    synchronized(lock) {
      // This is null until the first show. The false result then tells the caller that nothing was
      // drawn.
      val frame = shown ?: return false
      // drawImage scales the frame to the requested size, so the frame may be smaller than the
      // area it fills.
      graphics.drawImage(frame.image, 0, 0, width, height, null)
      true
    }
}
