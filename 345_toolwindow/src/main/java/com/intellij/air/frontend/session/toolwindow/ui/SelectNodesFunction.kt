/*
 * Adapts panel.selectNodes to a function value. It passes through the ids, the selectability
 * check, the append flag and the callback for the selected ids.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId

private class SelectNodesFunction(
  private val panel: AgentThreadsToolWindowPanel,
) : (List<SessionTreeId>, () -> Boolean, Boolean, (List<SessionTreeId>) -> Unit) -> Unit {
  override fun invoke(
    ids: List<SessionTreeId>,
    isSelectable: () -> Boolean,
    append: Boolean,
    onSelected: (List<SessionTreeId>) -> Unit,
  ) {
    panel.selectNodes(ids, isSelectable, append, onSelected)
  }
}
