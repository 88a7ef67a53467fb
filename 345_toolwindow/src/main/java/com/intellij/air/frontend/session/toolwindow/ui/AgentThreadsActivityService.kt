/*
 * Keeps the agent threads chrome in step with activity and workspace changes, and serves the
 * latest summaries on demand. Two coroutines on the default dispatcher collect the activity state
 * snapshot and the workspace projection. Each emission asks the project's chrome updater to
 * schedule an update unless the project is disposed. The summary getters read current StateFlow
 * values without suspending, so they return whatever was last emitted.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceContributor
import com.intellij.air.frontend.session.ui.AgentSessionTreeWorkspaceProjection
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@Service(Service.Level.PROJECT)
internal class AgentThreadsActivityService(
  private val project: Project,
  scope: CoroutineScope,
) {
  /**
   * Started eagerly with EMPTY as the initial value, so value can be read at once but stays EMPTY
   * until the contributor's flow first emits.
   */
  private val workspaceProjection: StateFlow<AgentSessionTreeWorkspaceProjection> =
    AgentSessionTreeWorkspaceContributor.projectionFlow().stateIn(
      scope,
      SharingStarted.Eagerly,
      AgentSessionTreeWorkspaceProjection.EMPTY,
    )

  init {
    // Schedule a chrome update whenever the activity snapshot or the workspace projection changes.
    scope.launch(Dispatchers.Default) {
      serviceAsync<AgentThreadsActivityState>().snapshot.collect {
        if (!project.isDisposed) {
          project.service<AgentThreadsChromeUpdater>().scheduleUpdate()
        }
      }
    }
    scope.launch(Dispatchers.Default) {
      workspaceProjection.collect {
        if (!project.isDisposed) {
          project.service<AgentThreadsChromeUpdater>().scheduleUpdate()
        }
      }
    }
  }

  fun latestChromeSummary(): AgentThreadsActivitySummary {
    return model().snapshot.value.chromeSummary
  }

  fun latestProjectScopedChromeSummary(): AgentThreadsActivitySummary {
    val scope = agentThreadsProjectScope(project)
    // Only a CurrentProject scope is rewritten: its workspaceIds become the ids the projection
    // presents for its workspaceId, minus the first one, so a one-id list yields none; other
    // scopes pass through unchanged.
    val projectedScope = when (scope) {
      is AgentThreadsProjectScope.CurrentProject -> scope.copy(
        workspaceIds = workspaceProjection.value
          .workspaceIdsPresentedBy(scope.workspaceId)
          .drop(1),
      )
      else -> scope
    }
    return filterToProjectScope(latestChromeSummary(), projectedScope)
  }

  fun latestSourceToolbarSummary(): AgentThreadsActivitySummary {
    return model().snapshot.value.sourceToolbarSummary()
  }

  private fun model(): AgentThreadsActivityState {
    return service()
  }
}
