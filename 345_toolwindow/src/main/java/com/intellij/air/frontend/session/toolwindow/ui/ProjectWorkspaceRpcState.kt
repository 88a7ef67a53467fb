/*
 * Groups three observable StateFlows (attached projects, the outgoing-commits enabled flag and the
 * outgoing-commits snapshot) so they travel as one value.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.AgentThreadsOutgoingCommitsSnapshot
import kotlinx.coroutines.flow.StateFlow

internal data class ProjectWorkspaceRpcState(
  val attachedProjects: StateFlow<List<AgentAttachedProject>>,
  val outgoingCommitsEnabled: StateFlow<Boolean>,
  val outgoingCommits: StateFlow<AgentThreadsOutgoingCommitsSnapshot>,
)
