/*
 * Bundles a built tree model with the request that produced it, its diff, the selected tree id and
 * the rendered thread rows.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModelDiff
import com.intellij.air.shared.core.identity.SessionRowId

internal class AgentThreadsTreeModelState(
  val request: AgentThreadsTreeBuildRequest,
  val model: SessionTreeModel,
  val diff: SessionTreeModelDiff,
  val selectedTreeId: SessionTreeId?,
  val renderedThreads: Set<SessionRowId>
) {
  // Two states are equal only when they were built for the same request instance.
  override fun equals(other: Any?): Boolean {
    // States with equal models but separate request objects compare unequal.
    return (other is AgentThreadsTreeModelState) && request === other.request
  }

  /**
   * Uses the request's identity hash, not its own hashCode, so it agrees with the identity-based
   * equals.
   */
  override fun hashCode(): Int {
    return System.identityHashCode(request)
  }
}
