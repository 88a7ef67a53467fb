/*
 * Models a solitaire game as an immutable table: drawing, moving, auto-moving and auto-finishing
 * each return a new SolitaireTable, or null when the action is not allowed. move asks movableCards
 * for the cards being lifted and canDrop whether the target accepts them, then rebuilds both piles
 * and adds one to moves. autoMoveTarget and autoFinishStep reuse the same two checks to pick a
 * target on their own, and isConsistent checks a whole table against the pile rules.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import kotlin.random.Random

const val SOLITAIRE_TABLEAU_COLUMNS = 7
const val SOLITAIRE_FOUNDATIONS = 4

private const val KING = 13

/**
 * All 52 cards in suit order, ranks 1 to 13, face down; deal shuffles them.
 */
fun solitaireDeck(): List<SolitaireCard> =
  SolitaireSuit.entries.flatMap { suit -> (1..KING).map { SolitaireCard(suit, it, false) } }

/**
 * A column is consistent when it has a face-up run whose cards alternate colour and descend by one.
 */
internal fun List<SolitaireCard>.isConsistentColumn(): Boolean {
  if (isEmpty()) return true
  // The run starts at the first face-up card and goes to the end, and a face-down card after it
  // fails the check. Example: down, down, 7♥, 6♠ passes; 7♥, 6♥ fails on colour.
  val run = indexOfFirst { it.faceUp }.takeIf { it >= 0 }?.let { subList(it, size) } ?: return false
  return run.all { it.faceUp } &&
         run.zipWithNext().all { (lower, upper) -> lower.suit.red != upper.suit.red && lower.rank == upper.rank + 1 }
}

internal fun List<SolitaireCard>.turnTopFaceUp(): List<SolitaireCard> {
  val top = lastOrNull() ?: return this
  // Only the last card flips; an empty list or a face-up top comes back unchanged.
  return if (top.faceUp) this else dropLast(1) + top.copy(faceUp = true)
}

internal fun List<List<SolitaireCard>>.replaced(
  index: Int,
  change: (List<SolitaireCard>) -> List<SolitaireCard>,
): List<List<SolitaireCard>> =
  mapIndexed { i, cards -> if (i == index) change(cards) else cards }

internal data class SolitaireTable(
  @JvmField val stock: List<SolitaireCard>,
  @JvmField val waste: List<SolitaireCard>,
  @JvmField val foundations: List<List<SolitaireCard>>,
  @JvmField val tableau: List<List<SolitaireCard>>,
  @JvmField val moves: Int,
) {
  val isWon: Boolean get() = foundations.all { it.size == 13 }

  fun pile(pile: SolitairePile): List<SolitaireCard> = when (pile) {
    SolitairePile.Stock -> stock
    SolitairePile.Waste -> waste
    is SolitairePile.Foundation -> foundations[pile.index]
    is SolitairePile.Tableau -> tableau[pile.index]
  }

  /**
   * Moves the top stock card face up onto the waste. With the stock empty, the waste turns back
   * into the stock reversed and face down, so the first card drawn comes up first again. Returns
   * null when both piles are empty.
   */
  fun draw(): SolitaireTable? {
    if (stock.isNotEmpty()) {
      return copy(
        stock = stock.dropLast(1),
        waste = waste + stock.last().copy(faceUp = true),
        moves = moves + 1,
      )
    }
    if (waste.isEmpty()) return null
    return copy(
      stock = waste.asReversed().map { it.copy(faceUp = false) },
      waste = emptyList(),
      moves = moves + 1,
    )
  }

  fun movableCards(from: SolitairePile, index: Int): List<SolitaireCard>? {
    val cards = pile(from)
    // Waste and foundations give only their top card, while a tableau gives everything from index
    // to the end; index 3 of a 5-card column lifts 2 cards.
    if (index !in cards.indices || !cards[index].faceUp) return null
    return when (from) {
      SolitairePile.Stock -> null
      SolitairePile.Waste, is SolitairePile.Foundation ->
        if (index == cards.lastIndex) cards.subList(index, cards.size) else null
      is SolitairePile.Tableau -> cards.subList(index, cards.size)
    }
  }

  fun canDrop(cards: List<SolitaireCard>, to: SolitairePile): Boolean {
    val first = cards.firstOrNull() ?: return false
    val top = pile(to).lastOrNull()
    // Foundations take a single card: an ace on empty, otherwise the same suit one rank up.
    // Columns take a king on empty, otherwise the opposite colour one rank below a face-up top,
    // such as 6♣ onto 7♥.
    return when (to) {
      SolitairePile.Stock, SolitairePile.Waste -> false
      is SolitairePile.Foundation -> cards.size == 1 && if (top == null) {
        first.rank == 1
      } else {
        top.suit == first.suit && first.rank == top.rank + 1
      }
      is SolitairePile.Tableau -> if (top == null) {
        first.rank == 13
      } else {
        top.faceUp && top.suit.red != first.suit.red && top.rank == first.rank + 1
      }
    }
  }

  fun move(from: SolitairePile, index: Int, to: SolitairePile): SolitaireTable? {
    if (from == to) return null
    val cards = movableCards(from, index) ?: return null
    if (!canDrop(cards, to)) return null
    val moved = cards.toList()
    // The source keeps the cards before index and flips its new top, then the lifted cards are
    // added to the target in their order.
    return replace(from) { it.take(index).turnTopFaceUp() }
      .replace(to) { it + moved }
      .copy(moves = moves + 1)
  }

  fun autoMoveTarget(from: SolitairePile, index: Int): SolitairePile? {
    if (from is SolitairePile.Foundation) return null
    val cards = movableCards(from, index) ?: return null
    if (cards.size == 1) {
      (0..3).map(SolitairePile::Foundation).firstOrNull { canDrop(cards, it) }
        ?.let { return it }
    }
    val columns = (0..6).map(SolitairePile::Tableau).filter { it != from && canDrop(cards, it) }
    // A non-empty column is preferred; an empty one, which only accepts a king-led run, is the
    // fallback.
    columns.firstOrNull { tableau[it.index].isNotEmpty() }?.let { return it }
    // Moving a whole column onto an empty column changes nothing
    if (from is SolitairePile.Tableau && index == 0) return null
    return columns.firstOrNull()
  }

  fun isConsistent(): Boolean =
    stock.none { it.faceUp } &&
    waste.all { it.faceUp } &&
    foundations.all { pile -> pile.withIndex().all { (i, card) -> card.faceUp && card.rank == i + 1 && card.suit == pile[0].suit } } &&
    tableau.all(List<SolitaireCard>::isConsistentColumn)

  /**
   * True when no card is hidden and nothing is left to draw.
   */
  val canAutoFinish: Boolean
    get() = !isWon && stock.isEmpty() && waste.isEmpty() && tableau.all { column -> column.all { it.faceUp } }

  fun autoFinishStep(): SolitaireTable? {
    // Takes the column whose top card has the lowest rank, earliest on ties; if that card fits no
    // foundation the step returns null and no other column is tried.
    val column = tableau.indices
      .filter { tableau[it].isNotEmpty() }
      .minByOrNull { tableau[it].last().rank } ?: return null
    val from = SolitairePile.Tableau(column)
    val foundation = autoMoveTarget(from, tableau[column].lastIndex) as? SolitairePile.Foundation ?: return null
    return move(from, tableau[column].lastIndex, foundation)
  }

  private fun replace(pile: SolitairePile, change: (List<SolitaireCard>) -> List<SolitaireCard>): SolitaireTable = when (pile) {
    SolitairePile.Stock -> copy(stock = change(stock))
    SolitairePile.Waste -> copy(waste = change(waste))
    is SolitairePile.Foundation -> copy(foundations = foundations.replaced(pile.index, change))
    is SolitairePile.Tableau -> copy(tableau = tableau.replaced(pile.index, change))
  }

  companion object {
    fun deal(random: Random): SolitaireTable {
      // Columns get 1 to 7 cards, 28 in all, with only their top card face up; the other 24 become
      // the face-down stock.
      val deck = solitaireDeck().shuffled(random)
      var next = 0
      val tableau = (0..6).map { column ->
        List(column + 1) { deck[next++] }.turnTopFaceUp()
      }
      return SolitaireTable(
        stock = deck.subList(next, deck.size).toList(),
        waste = emptyList(),
        foundations = List(4) { emptyList() },
        tableau = tableau,
        moves = 0,
      )
    }
  }
}
