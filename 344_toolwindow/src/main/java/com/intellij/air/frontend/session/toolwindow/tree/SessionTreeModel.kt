/*
 * Holds one immutable session tree snapshot, root ids and entries by id, for AirIdTreeModel, plus
 * view flags. The chevron flag is derived lazily from rootIds, entriesById and
 * sessionRowsCanExpand, so its value fits the whole snapshot.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.core.utils.AirIdTreeModel
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * Owns one immutable tree snapshot.
 */
internal data class SessionTreeModel(
  override val rootIds: List<SessionTreeId>,
  override val entriesById: Map<SessionTreeId, SessionTreeModelEntry>,
  val autoOpenContainers: List<SessionTreeId>,
  val rowlessWorkspaceLoading: Boolean = false,
  val rootWorkspaceId: SessionWorkspaceId? = null,
  val groupsByProject: Boolean = false,
  /**
   * Whether a top-level session row counts as expandable even when it has
   * no children yet.
   */
  val sessionRowsCanExpand: Boolean = true,
) : AirIdTreeModel<SessionTreeId, SessionTreeNode> {
  /**
   * Computed once per model.
   */
  val topLevelRowsReserveChevronSlot: Boolean by lazy(LazyThreadSafetyMode.PUBLICATION) {
    // A root id missing from entriesById never reserves the slot, and session rows count only
    // while sessionRowsCanExpand is true.
    rootIds.any { id ->
      val entry = entriesById[id]
      entry != null &&
        (
          entry.childIds.isNotEmpty() ||
            id is SessionTreeId.Project ||
            (sessionRowsCanExpand && entry.node is SessionTreeNode.Session)
        )
    }
  }

  companion object {
    /**
     * An empty snapshot has no roots, so its chevron flag is false.
     */
    val EMPTY: SessionTreeModel = SessionTreeModel(
      rootIds = emptyList(),
      entriesById = emptyMap(),
      autoOpenContainers = emptyList(),
      rowlessWorkspaceLoading = false,
      groupsByProject = false,
    )
  }
}
