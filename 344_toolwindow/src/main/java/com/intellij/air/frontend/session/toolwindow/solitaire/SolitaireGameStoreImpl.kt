/*
 * Keeps the Solitaire table across sessions as a serializable snapshot in the persisted state.
 * Tables passed to persist are converted and written into that state, and the table flow reads
 * them back. Loaded snapshots are checked first, so a broken one is reset to defaults.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

import com.intellij.air.settings.ObservablePersistentStateComponent
import com.intellij.air.shared.core.mapState
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

@State(name = "AirSolitaireGame", storages = [Storage("other.xml")])
class SolitaireGameStoreImpl(private val scope: CoroutineScope) :
  ObservablePersistentStateComponent<SolitaireGameStoreImpl.KeptTable>(KeptTable()), SolitaireGameStore {
  /** A snapshot of the Solitaire table, kept as plain strings and lists of strings. */
  @Serializable
  data class KeptTable(
    @JvmField val stock: String = "",
    @JvmField val waste: String = "",
    @JvmField val foundations: List<String> = emptyList(),
    @JvmField val tableau: List<String> = emptyList(),
    @JvmField val moves: Int = 0,
  )

  // An empty or broken snapshot maps to no table, so the panel deals a fresh game.
  override val table: StateFlow<SolitaireTable?> = stateFlow.mapState { kept -> toTableOrNull(kept) }

  override fun persist(tables: StateFlow<SolitaireTable>) {
    scope.launch {
      // Each emission replaces the whole kept snapshot. Collecting a StateFlow never completes, so
      // this runs until scope is cancelled, and a second persist call adds a second writer.
      tables.collect { table -> updateStateAndEmit { toKeptTable(table) } }
    }
  }

  override fun normalizeLoadedState(state: KeptTable): KeptTable {
    // The default snapshot is exempt, so a game that was never saved logs nothing, while any other
    // snapshot that fails conversion is replaced by the default.
    if (state != KeptTable() && toTableOrNull(state) == null) {
      logger<SolitaireGameStoreImpl>().warn("The kept Solitaire table is broken, so the next panel deals a new game")
      return KeptTable()
    }
    return state
  }
}
