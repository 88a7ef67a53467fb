/*
 * Turns a workspace tree path into live streams about one agent session workspace: its changed
 * files and its per-file line counts. Both methods first parse the path into a workspace ID and
 * fall back to a single placeholder value when parsing fails. The changes stream merges the
 * project's changed-files snapshot flow with the VCS feature visibility flow, then maps each pair
 * through agentSessionWorkspaceChanges.
 */
package com.intellij.air.frontend.session.toolwindow.state

import com.intellij.air.frontend.core.airOptionalFeatures
import com.intellij.air.frontend.core.shows
import com.intellij.air.frontend.session.catalog.ChangedFilesState
import com.intellij.air.frontend.session.catalog.legacy.toBackendSessionWorkspaceIdOrNull
import com.intellij.air.frontend.session.catalog.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.ui.AgentThreadsToolWindowModelRpcFrontendService
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChanges
import com.intellij.air.frontend.session.ui.AgentSessionWorkspaceChangesService
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Implementation of [AgentSessionWorkspaceChangesService]. Provides the changed files and line counts
 * of an agent session workspace.
 */
class AgentSessionWorkspaceChangesServiceImpl(private val project: Project) : AgentSessionWorkspaceChangesService {

  /**
   * The flow is cold, so the RPC service lookup and the snapshot check run only when a collector
   * starts, and run again for each new collector.
   */
  override fun changes(workspaceTreePath: String): Flow<AgentSessionWorkspaceChanges> {
    // An unparsable path is logged and yields a one-element flow of Unknown, so collectors still
    // receive a value instead of an empty stream.
    val workspaceId = workspaceTreePath.toBackendSessionWorkspaceIdOrNull() ?: run {
      LOG.warn("Agent session workspace changes unavailable: '$workspaceTreePath' is not a workspace identity")
      return flowOf(AgentSessionWorkspaceChanges.Unknown)
    }
    return flow {
      val service = serviceAsync<AgentThreadsToolWindowModelRpcFrontendService>()
      // A null snapshot means no live stream is attached and Unknown is emitted once; otherwise
      // the returned value is not used, and the data comes from the project's ChangedFilesState
      // flow.
      if (service.changedFilesSnapshot(project) != null) {
        // combine recomputes whenever either the snapshot or the VCS visibility emits, and
        // distinctUntilChanged drops a result equal to the previous one, so updates that leave
        // this workspace's result unchanged are not re-emitted.
        emitAll(
          ChangedFilesState.getInstance(project).snapshot
            .combine(airOptionalFeatures().shows(AirOptionalFeature.VCS)) { snapshot, vcsShown ->
              agentSessionWorkspaceChanges(workspaceId, snapshot, vcsShown)
            }
            .distinctUntilChanged(),
        )
      }
      else {
        LOG.warn("Agent session workspace changes unavailable: $project has no ID, or its scope is complete")
        emit(AgentSessionWorkspaceChanges.Unknown)
      }
    }
  }

  /**
   * Unlike changes, this looks up the RPC service synchronously at call time and returns its
   * stream directly; an unparsable path gives a single null.
   */
  fun lineCounts(workspaceTreePath: String): Flow<AgentSessionChangedFileLineCounts?> {
    val workspaceId = workspaceTreePath.toBackendSessionWorkspaceIdOrNull() ?: run {
      LOG.warn("Agent session line counts unavailable: '$workspaceTreePath' is not a workspace identity")
      return flowOf(null)
    }
    // The backend receives the workspace as its legacy path string, not as the parsed ID.
    return service<AgentThreadsToolWindowModelRpcFrontendService>()
      .localChangeLines(project, workspaceId.toLegacyBackendPathString())
  }
}
