/*
 * A card together with its pile, its index in that pile and its x and y.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

internal data class SolitairePlacedCard(
  @JvmField val pile: SolitairePile,
  @JvmField val index: Int,
  @JvmField val card: SolitaireCard,
  @JvmField val x: Int,
  @JvmField val y: Int,
)
