/*
 * A card's label shows A, J, Q or K for ranks 1, 11, 12 and 13, and any other rank as its number.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

data class SolitaireCard(@JvmField val suit: SolitaireSuit, @JvmField val rank: Int, @JvmField val faceUp: Boolean) {
  val label: String get() = when (rank) {
    1 -> "A"
    11 -> "J"
    12 -> "Q"
    13 -> "K"
    else -> rank.toString()
  }
}
