package com.intellij.air.frontend.session.toolwindow.solitaire

import java.awt.Point

// An in-progress drag: which pile/card the cursor grabbed, where it grabbed it, and the cards that
// travel with it.
private class SolitaireDrag(
  @JvmField val pile: SolitairePile,
  @JvmField val index: Int,
  @JvmField val press: Point,
  @JvmField val cards: List<SolitairePlacedCard>,
) {
  /**
   * Starts at the press point, so dx and dy start at 0.
   */
  var current: Point = press
  var moving: Boolean = false

  /**
   * Cursor offset from the press, e.g. press (10,10) and current (15,7) give dx 5, dy -3.
   */
  val dx get() = current.x - press.x
  val dy get() = current.y - press.y
}
