/*
 * Computes the pixel layout of a seven-column board from the panel size. The top row holds stock,
 * waste and the foundations in columns 3 to 6, and the tableau row lies below it. contains
 * hit-tests a card at a slot origin.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.util.ui.JBUI
import java.awt.Point
import kotlin.math.roundToInt

/**
 * Card and pile geometry for the Solitaire panel.
 */
internal class SolitaireGeometry(
  width: Int,
  height: Int,
) {
  @JvmField val gap: Int = maxOf(JBUI.scale(6), (width * 0.02).roundToInt())
  /**
   * Seven cards and eight gaps fit the width, capped at 100 and floored at 24 scaled pixels. At
   * width 700 and scale 1, gap is 14, cardWidth is 84 and left is 14.
   */
  @JvmField val cardWidth: Int = minOf(JBUI.scale(100), (width - gap * 8) / 7).coerceAtLeast(JBUI.scale(24))
  @JvmField val cardHeight: Int = (cardWidth * 1.4f).roundToInt()
  @JvmField val left: Int = (width - (cardWidth * 7 + gap * 6)) / 2
  @JvmField val top: Int = (gap * 1.5).roundToInt()
  @JvmField val tableauTop: Int = top + cardHeight + gap * 2
  @JvmField val height: Int = height

  fun x(column: Int): Int = left + column * (cardWidth + gap)

  fun slot(pile: SolitairePile): Point = when (pile) {
    SolitairePile.Stock -> Point(x(0), top)
    SolitairePile.Waste -> Point(x(1), top)
    is SolitairePile.Foundation -> Point(x(3 + pile.index), top)
    is SolitairePile.Tableau -> Point(x(pile.index), tableauTop)
  }

  /**
   * The ranges are half-open, so the right and bottom edges fall outside the card.
   */
  fun contains(origin: Point, point: Point): Boolean =
    point.x in origin.x until origin.x + cardWidth &&
    point.y in origin.y until origin.y + cardHeight
}
