/*
 * Exposes the panel's threadTreeNode lookup as a function from tree id to node, returning its node
 * or null unchanged.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode

private class ShowSessionChangesSessionFunction(
  private val receiver: AgentThreadsToolWindowPanel,
) : (SessionTreeId) -> SessionTreeNode? {
  override fun invoke(treeId: SessionTreeId): SessionTreeNode? = receiver.threadTreeNode(treeId)
}
