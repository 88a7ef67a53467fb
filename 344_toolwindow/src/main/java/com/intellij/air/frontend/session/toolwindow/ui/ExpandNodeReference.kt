/*
 * Wraps the panel's expandNode method as a two-argument function value bound to a given panel, so
 * a caller can pass just a tree id and a callback, leaving the remaining parameters unset.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId

private class ExpandNodeReference(
  receiver: Any?,
) : kotlin.jvm.internal.AdaptedFunctionReference(
  2,
  receiver,
  AgentThreadsToolWindowPanel::class.java,
  "expandNode",
  "expandNode(Lcom/intellij/air/frontend/session/toolwindow/tree/SessionTreeId;Lkotlin/jvm/functions/Function0;Lcom/intellij/ui/treeStructure/Tree;Lcom/intellij/ui/tree/StructureTreeModel;)V",
  0,
), (SessionTreeId, () -> Unit) -> Unit {
  // Tree and tree model keep their default values
  override fun invoke(p0: SessionTreeId, p1: () -> Unit) {
    (receiver as AgentThreadsToolWindowPanel).expandNode(p0, p1)
  }
}
