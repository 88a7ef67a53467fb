/*
 * Wraps the panel's invalidateTreeModel method as a one-argument function value bound to a given
 * panel; calling it forwards a tree-model diff and returns the panel's CompletableFuture as is.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import java.util.concurrent.CompletableFuture

@Suppress("UsageOfKotlinStdlibInternals")
private class InvalidateTreeModelReference(
  receiver: Any?,
) : kotlin.jvm.internal.FunctionReferenceImpl(
  1,
  receiver,
  AgentThreadsToolWindowPanel::class.java,
  "invalidateTreeModel",
  "invalidateTreeModel(Lcom/intellij/air/frontend/session/toolwindow/tree/SessionTreeModelDiff;)Ljava/util/concurrent/CompletableFuture;",
  0,
), (SessionTreeModelDiff) -> CompletableFuture<*> {
  override fun invoke(p0: SessionTreeModelDiff): CompletableFuture<*> =
    (receiver as AgentThreadsToolWindowPanel).invalidateTreeModel(p0)
}
