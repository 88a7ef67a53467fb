/*
 * Wraps panel.invalidateTreeModel as a function from a model diff to the future it returns, which
 * lets callers wait on the tree update.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import java.util.concurrent.CompletableFuture

private class InvalidateTreeModelFunction(
  private val panel: AgentThreadsToolWindowPanel,
) : (SessionTreeModelDiff) -> CompletableFuture<*> {
  override fun invoke(diff: SessionTreeModelDiff): CompletableFuture<*> = panel.invalidateTreeModel(diff)
}
