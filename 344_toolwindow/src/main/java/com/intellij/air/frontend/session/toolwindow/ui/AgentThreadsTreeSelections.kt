package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId

/**
 * Selection state of the threads tree: the selected rows plus the selections that are not
 * currently shown, see [AgentThreadsTreeUnshownSelections].
 */
internal data class AgentThreadsTreeSelections(
  /** The currently selected rows. */
  val selectedRows: List<SessionTreeId>,
  /** Selections that are not currently shown; see [AgentThreadsTreeUnshownSelections]. */
  val unshown: AgentThreadsTreeUnshownSelections,
) {
  /**
   * This is empty only when there are no selected rows and nothing unshown. Either one alone keeps
   * it non-empty.
   */
  val isEmpty: Boolean
    get() = selectedRows.isEmpty() && unshown.isEmpty

  override fun toString(): String =
    "selected=$selectedRows, requested=${unshown.requested}, pending=${unshown.pending}, unanswered=${unshown.unanswered}"
}
