/*
 * Keeps a per-workspace list of missed scheduled workflow runs for the UI and lets the user
 * resolve selected runs. Each workspace is created on first use and gets a background watch
 * coroutine. Its reads helper calls read, which fetches pending runs from the schedule API and
 * applies them to the state on the UI thread. resolve must run on the EDT: it takes the chosen
 * runs from the state at once, then resolves them in a coroutine and refreshes afterwards.
 */
package com.intellij.air.frontend.workflows.triggers.scheduled

import com.intellij.air.frontend.core.airShowsOptionalFeature
import com.intellij.air.frontend.workflows.WorkflowWorkspaceReads
import com.intellij.air.frontend.workflows.statistics.MissedWorkflowRunChoiceSource
import com.intellij.air.frontend.workflows.statistics.WorkflowUiFusCollector
import com.intellij.air.shared.core.AirOptionalFeature
import com.intellij.air.shared.core.AirResult
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.workflows.triggers.scheduled.MissedWorkflowRun
import com.intellij.air.shared.workflows.triggers.scheduled.MissedWorkflowRunChoice
import com.intellij.air.shared.workflows.triggers.scheduled.WorkflowScheduleApi
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.application.ui
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.ThreadingAssertions
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MissedWorkflowRunsManagerImpl internal constructor(
  private val scope: CoroutineScope,
  private val api: suspend () -> WorkflowScheduleApi,
  private val missedRuns: () -> MissedWorkflowRunsService,
  private val pollInterval: Duration = 15.seconds,
) : MissedWorkflowRunsManager {
  /**
   * The lambdas look up the API and service again on every call, not once at construction.
   */
  constructor(scope: CoroutineScope) : this(scope, { WorkflowScheduleApi.getInstance() }, { service<MissedWorkflowRunsService>() })

  /**
   * computeIfAbsent creates at most one Workspace per id, so each id gets one watch coroutine.
   */
  private val workspaces = ConcurrentHashMap<SessionWorkspaceId, Workspace>()

  override fun rows(workspaceId: SessionWorkspaceId) = workspace(workspaceId).state.rows

  override suspend fun refresh(workspaceId: SessionWorkspaceId) = workspace(workspaceId).reads.refresh()

  override fun resolve(
    project: Project,
    workspaceId: SessionWorkspaceId,
    runs: List<MissedWorkflowRun>,
    choice: MissedWorkflowRunChoice,
    source: MissedWorkflowRunChoiceSource,
  ) {
    ThreadingAssertions.assertEventDispatchThread()
    val workspace = workspace(workspaceId)
    val selected = workspace.state.take(runs)
    // If no runs are taken from the state, nothing is logged and no coroutine starts.
    if (selected.isEmpty()) return
    WorkflowUiFusCollector.logMissedRunsResolved(project, choice, source, selected.size)
    scope.launch {
      // Runs are resolved one after another, and a failed run does not stop the rest.
      selected.forEach { run ->
        val result = missedRuns().resolve(workspaceId, run, choice)
        if (result is AirResult.Failure) {
          // put the run back and report the error on the UI thread
          withContext(Dispatchers.ui) {
            workspace.state.restore(run)
            missedRuns().showFailure(project, result.error)
          }
        }
      }
      // Refreshes once after all runs, so the rows show the server's view.
      refresh(workspaceId)
    }
  }

  private fun workspace(workspaceId: SessionWorkspaceId) =
    workspaces.computeIfAbsent(workspaceId) {
      // The watcher starts only when a new entry is created, using pollInterval (15 seconds by
      // default).
      Workspace(it).also { w -> scope.launch { watchWorkspace(w, pollInterval) } }
    }

  private inner class Workspace(private val workspaceId: SessionWorkspaceId) {
    val state = MissedWorkflowRunsState()
    val reads = WorkflowWorkspaceReads(::read)

    suspend fun read(): Boolean {
      // When the workflows feature is hidden, an empty list replaces the rows.
      val rows = if (!airShowsOptionalFeature(AirOptionalFeature.WORKFLOWS)) emptyList()
      else
        try {
          api().pending(workspaceId)
        }
        catch (e: Exception) {
          // Control-flow exceptions such as cancellation pass through, while other failures return
          // false and leave the state unchanged.
          e.rethrowControlFlowException()
          LOG.debug("Could not read missed workflow runs", e)
          return false
        }
      // Updates happen on the UI thread, the same thread resolve uses to take and restore runs.
      withContext(Dispatchers.ui) { state.update(rows) }
      return true
    }
  }

  companion object {
    private val LOG = Logger.getInstance(MissedWorkflowRunsManagerImpl::class.java)
  }
}
