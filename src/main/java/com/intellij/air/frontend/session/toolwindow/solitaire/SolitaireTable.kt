package com.intellij.air.frontend.session.toolwindow.solitaire

const val SOLITAIRE_TABLEAU_COLUMNS = 7
const val SOLITAIRE_FOUNDATIONS = 4

private const val KING = 13

/**
 * 4 suits × ranks 1..13 = 52 cards, all face down.
 */
fun solitaireDeck(): List<SolitaireCard> =
  SolitaireSuit.entries.flatMap { suit -> (1..KING).map { SolitaireCard(suit, it, false) } }

/**
 * A column is consistent when it has a face-up run whose cards alternate colour and descend by one.
 */
internal fun List<SolitaireCard>.isConsistentColumn(): Boolean {
  if (isEmpty()) return true
  // Cards above the first face-up card may be face down. A non-empty column with no face-up card
  // is inconsistent.
  val run = indexOfFirst { it.faceUp }.takeIf { it >= 0 }?.let { subList(it, size) } ?: return false
  return run.all { it.faceUp } &&
         run.zipWithNext().all { (lower, upper) -> lower.suit.red != upper.suit.red && lower.rank == upper.rank + 1 }
}

internal fun List<SolitaireCard>.turnTopFaceUp(): List<SolitaireCard> {
  val top = lastOrNull() ?: return this
  // An empty list, or one whose top card is already face up, is returned unchanged.
  return if (top.faceUp) this else dropLast(1) + top.copy(faceUp = true)
}

internal fun List<List<SolitaireCard>>.replaced(
  index: Int,
  change: (List<SolitaireCard>) -> List<SolitaireCard>,
): List<List<SolitaireCard>> =
  mapIndexed { i, cards -> if (i == index) change(cards) else cards }
