/*
 * Wraps the panel as a function value that resolves a tree id to its thread tree node through
 * threadTreeNode.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode

private class ThreadTreeNodeLookup(private val panel: AgentThreadsToolWindowPanel) : (SessionTreeId) -> SessionTreeNode {
  override fun invoke(id: SessionTreeId): SessionTreeNode = panel.threadTreeNode(id)
}
