package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.service
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal class SolitaireGameStateImpl(
  private val dealer: SolitaireDealer,
  store: SolitaireGameStore,
) : SolitaireGameState {
  // Seed from the persisted table when there is one; otherwise deal.
  private val mutableGame = MutableStateFlow(SolitaireGame(store.table.value ?: dealer.deal(), emptyList()))
  override val game: StateFlow<SolitaireGame> = mutableGame.asStateFlow()

  /**
   * Runs after game is assigned; moved above that property, game would still be null here.
   */
  init {
    // Persist every published table.
    store.persist(game.mapState { it.table })
  }

  constructor() : this(
    SolitaireRandomDealer(Random.Default),
    service<SolitaireGameStore>(),
  )

  override fun newDeal() {
    // History is cleared, so undo cannot go back into the previous deal.
    mutableGame.value = SolitaireGame(dealer.deal(), emptyList())
  }

  override fun draw(): Boolean = changeTable { it.draw() }

  override fun move(from: SolitairePile, index: Int, to: SolitairePile): Boolean =
    changeTable { it.move(from, index, to) }

  override fun autoMove(from: SolitairePile, index: Int): Boolean =
    changeTable { table ->
      val target = table.autoMoveTarget(from, index) ?: return@changeTable null
      return@changeTable table.move(from, index, target)
    }

  override fun autoFinishStep(): Boolean = changeTable { it.autoFinishStep() }

  override fun undo() {
    mutableGame.update {
      // Returning the same game leaves the flow unchanged.
      if (!it.canUndo) return@update it
      SolitaireGame(
        table = it.history.last(),
        history = it.history.dropLast(1),
      )
    }
  }

  // Applies a real change atomically and snapshots the prior position onto the history. `change` gets the
  // current table and returns null when the gesture does not apply; a won game is never changed.
  private fun changeTable(change: (SolitaireTable) -> SolitaireTable?): Boolean {
    var changed = false
    // update may rerun this lambda on contention, so changed is reassigned on every attempt and
    // keeps the last one.
    mutableGame.update { previous ->
      val next = if (previous.table.isWon()) null else change(previous.table)
      changed = next != null
      if (next == null) {
        previous
      }
      else {
        SolitaireGame(
          table = next,
          history = (previous.history + previous.table).takeLast(UNDO_LIMIT),
        )
      }
    }
    return changed
  }
}
