/*
 * Holds a flattened tree: ordered roots, every entry keyed by id, and auto-open containers; EMPTY
 * has none.
 */
package com.intellij.air.frontend.session.toolwindow.tree

internal data class SessionTreeModel(
  val rootIds: List<SessionTreeId>,
  val entriesById: Map<SessionTreeId, SessionTreeModelEntry>,
  val autoOpenContainers: List<SessionTreeId>,
) {
  companion object {
    val EMPTY: SessionTreeModel = SessionTreeModel(
      rootIds = emptyList(),
      entriesById = emptyMap(),
      autoOpenContainers = emptyList(),
    )
  }
}
