/*
 * Suits with display symbols; red drives the alternating-colour rule for tableau moves.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

enum class SolitaireSuit(@JvmField val symbol: String, @JvmField val red: Boolean) {
  SPADES("♠", red = false),
  HEARTS("♥", red = true),
  DIAMONDS("♦", red = true),
  CLUBS("♣", red = false),
}
