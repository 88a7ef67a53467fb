/*
 * Holds the table and earlier tables; undo needs some history and an unwon table.
 */
package com.intellij.air.frontend.session.toolwindow.solitaire

internal data class SolitaireGame(@JvmField val table: SolitaireTable, @JvmField val history: List<SolitaireTable>) {
  val canUndo: Boolean get() = history.isNotEmpty() && !table.isWon
}
