package com.intellij.air.frontend.session.toolwindow.solitaire

import kotlinx.coroutines.flow.StateFlow

// Owns where the current game lives.
interface SolitaireGameStore {
  // Seeds a fresh model; null means there is no stored game, so the model deals a new one.
  val table: StateFlow<SolitaireTable?>

  // Mirrors every table the model publishes.
  fun persist(tables: StateFlow<SolitaireTable>)
}
