package com.intellij.air.frontend.session.toolwindow.solitaire

import kotlinx.coroutines.flow.StateFlow

interface SolitaireGameState {
  val game: StateFlow<SolitaireGame>

  // The gestures that return a Boolean report whether they actually changed the game.
  fun newDeal()
  fun draw(): Boolean
  /**
   * index picks the card within from; false when the move is not allowed.
   */
  fun move(from: SolitairePile, index: Int, to: SolitairePile): Boolean
  // Moves the card at [index] to the table's auto-move target for it; false when there is none.
  fun autoMove(from: SolitairePile, index: Int): Boolean
  // Advances auto-finish by one step; false when nothing changed.
  fun autoFinishStep(): Boolean

  /**
   * Does nothing when canUndo is false.
   */
  fun undo()
}
