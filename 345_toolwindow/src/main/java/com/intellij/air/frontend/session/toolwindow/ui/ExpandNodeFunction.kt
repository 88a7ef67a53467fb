/*
 * Wraps the panel's expandNode as a function of a node id and a callback.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId

private class ExpandNodeFunction(
  private val panel: AgentThreadsToolWindowPanel,
) : (SessionTreeId, () -> Unit) -> Unit {
  override fun invoke(id: SessionTreeId, onExpanded: () -> Unit) {
    panel.expandNode(id, onExpanded)
  }
}
