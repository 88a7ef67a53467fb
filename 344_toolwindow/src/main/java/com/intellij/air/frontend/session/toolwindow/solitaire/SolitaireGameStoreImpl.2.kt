/*
 * Converts a SolitaireTable to and from a KeptTable whose piles are strings, so a game can be
 * stored as text. Each card is written as its suit letter, its rank number and a face mark, and
 * cards in a pile are joined by single spaces. Restoring goes through toCardsOrNull and
 * toCardOrNull, and any malformed token aborts the whole table. It also returns null when the pile
 * counts are wrong, the move count is negative, the cards are not exactly the full deck, or
 * isConsistent rejects the table.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

private const val FACE_UP = '+'
private const val FACE_DOWN = '-'
private val FULL_DECK = solitaireDeck().toSet()

internal fun SolitaireTable.toKeptTable(): SolitaireGameStoreImpl.KeptTable {
  return SolitaireGameStoreImpl.KeptTable(
    stock = stock.toKeptPile(),
    waste = waste.toKeptPile(),
    foundations = foundations.map { it.toKeptPile() },
    tableau = tableau.map { it.toKeptPile() },
    moves = moves,
  )
}

private fun List<SolitaireCard>.toKeptPile(): String {
  return joinToString(separator = " ") { card ->
    "${card.suit.letter}${card.rank}${if (card.faceUp) FACE_UP else FACE_DOWN}"
  }
}

internal fun SolitaireGameStoreImpl.KeptTable.toTableOrNull(): SolitaireTable? {
  if (foundations.size != 4 || tableau.size != 7 || moves < 0) {
    return null
  }
  val stockPile = toCardsOrNull(stock) ?: return null
  val wastePile = toCardsOrNull(waste) ?: return null
  // The return null inside the map lambda returns from toTableOrNull itself, because map is
  // inline, so one bad pile discards the whole table.
  val foundationPiles = foundations.map { pile -> toCardsOrNull(pile) ?: return null }
  val tableauPiles = tableau.map { pile -> toCardsOrNull(pile) ?: return null }
  val restored = SolitaireTable(stockPile, wastePile, foundationPiles, tableauPiles, moves)
  // Compare against the deck with every card face down, so face state does not affect the check.
  val cards = (restored.stock + restored.waste + restored.foundations.flatten() + restored.tableau.flatten())
    .map { it.copy(faceUp = false) }
  // The size check catches duplicates that the set comparison alone would miss: a deck with one
  // card repeated and another missing has a different set, but one extra repeated card keeps the
  // set equal and only the size differs.
  if (cards.size != FULL_DECK.size || cards.toSet() != FULL_DECK || !restored.isConsistent()) {
    return null
  }
  return restored
}

private fun toCardsOrNull(stored: String): List<SolitaireCard>? {
  // Empty tokens are dropped, so an empty string restores as an empty pile.
  return stored.split(' ').filter { it.isNotEmpty() }.map { value -> toCardOrNull(value) ?: return null }
}

private fun toCardOrNull(value: String): SolitaireCard? {
  // The shortest valid token is a suit letter, one rank digit and a face mark.
  if (value.length < 3) {
    return null
  }
  val suit = SolitaireSuit.entries.firstOrNull { it.letter == value.first() } ?: return null
  // The rank is everything between the first and last characters, so H10+ gives 10.
  val rank = value.substring(1, value.lastIndex).toIntOrNull() ?: return null
  val faceUp = when (value.last()) {
    FACE_UP -> true
    FACE_DOWN -> false
    else -> return null
  }
  return SolitaireCard(suit, rank, faceUp)
}

private val SolitaireSuit.letter: Char
  get() = when (this) {
    SolitaireSuit.SPADES -> 'S'
    SolitaireSuit.HEARTS -> 'H'
    SolitaireSuit.DIAMONDS -> 'D'
    SolitaireSuit.CLUBS -> 'C'
  }
