/*
 * Moves an AWT window by replaying mouse events into a WindowMoveListener. A move begins with
 * startMove, which feeds the press and the first drag, continues with continueMove on each drag,
 * and ends with finishMove on release.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import com.intellij.ui.WindowMoveListener
import java.awt.Point
import java.awt.Window
import java.awt.event.MouseEvent

/**
 * Adapter from an AWT window to the platform drag contract, moving it through [WindowMoveListener].
 */
internal class AwtPlayerWindowTarget(
  private val window: Window,
) : PlayerWindowTarget {
  private val moveListener = WindowMoveListener(window)

  init {
    // Only left-button presses start a move.
    moveListener.setLeftMouseButtonOnly(true)
  }

  override fun getLocation(): Point = window.location

  override fun setLocation(x: Int, y: Int) {
    window.setLocation(x, y)
  }

  override fun startMove(pressEvent: MouseEvent, dragEvent: MouseEvent): Boolean {
    // A hidden window is not moved, and false tells the caller that no move started.
    if (!window.isShowing) {
      return false
    }
    moveListener.mousePressed(pressEvent)
    moveListener.mouseDragged(dragEvent)
    return true
  }

  override fun continueMove(dragEvent: MouseEvent) {
    moveListener.mouseDragged(dragEvent)
  }

  override fun finishMove(releaseEvent: MouseEvent) {
    moveListener.mouseReleased(releaseEvent)
  }
}
