/*
 * Provides tree node lookup by SessionTreeId as a function value, forwarding every call to the
 * panel and returning its nullable result unchanged.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode

private class ThreadTreeNodeReference(
  private val panel: AgentThreadsToolWindowPanel,
) : (SessionTreeId) -> SessionTreeNode? {
  override fun invoke(treeId: SessionTreeId): SessionTreeNode? = panel.threadTreeNode(treeId)
}
