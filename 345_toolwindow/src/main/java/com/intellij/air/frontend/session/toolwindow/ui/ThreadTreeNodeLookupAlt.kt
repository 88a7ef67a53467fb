/*
 * Resolves a tree id to its thread tree node by delegating to the panel's threadTreeNode, exposed
 * as a function value.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode

private class ThreadTreeNodeLookupAlt(private val panel: AgentThreadsToolWindowPanel) : (SessionTreeId) -> SessionTreeNode {
  override fun invoke(id: SessionTreeId): SessionTreeNode = panel.threadTreeNode(id)
}
