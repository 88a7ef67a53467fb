/*
 * Window abstraction for the drag listener: a location getter and setter, plus optional move hooks
 * that by default decline to take over.
 */
package com.intellij.air.frontend.session.view.gui.ui.embeds

import java.awt.Point
import java.awt.event.MouseEvent

interface PlayerWindowTarget {
  val location: Point

  fun setLocation(x: Int, y: Int)

  fun startMove(pressEvent: MouseEvent, dragEvent: MouseEvent): Boolean = false

  fun continueMove(dragEvent: MouseEvent) = Unit

  fun finishMove(releaseEvent: MouseEvent) = Unit
}
