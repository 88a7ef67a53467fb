/*
 * Bundles what one session tree rebuild needs: an id, the inputs and displayed state, the current
 * workspace, the reason, the prior model, a Job lifetime, and a getter for the newest inputs.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeModel
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import kotlinx.coroutines.Job

internal class AgentThreadsTreeBuildRequest(
  val requestId: Long,
  val inputs: AgentThreadsTreeInputs,
  val displayedState: SessionTreeDisplayState,
  val currentWorkspaceId: SessionWorkspaceId?,
  val reason: ThreadTreeRebuildReason,
  val previousModel: SessionTreeModel,
  val lifetime: Job,
  val latestInputs: () -> AgentThreadsTreeInputs,
)
