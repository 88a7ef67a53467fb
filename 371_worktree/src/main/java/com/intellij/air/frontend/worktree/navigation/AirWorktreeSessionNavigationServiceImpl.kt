/*
 * Lets the frontend watch managed worktree statuses from a backend API and navigate to a session
 * inside a worktree project. Statuses are shared as a state flow that starts as null and collects
 * only while it has subscribers. Opening a session first re-reads the status for the session's
 * project path. It then opens that project, activates the sessions UI, and opens and selects the
 * thread. Failures are logged rather than thrown, except control-flow exceptions.
 */
package com.intellij.air.frontend.worktree.navigation

import com.intellij.air.frontend.core.statistics.AgentFrontendTelemetry
import com.intellij.air.frontend.core.statistics.AgentFrontendWorktreeAction
import com.intellij.air.shared.worktree.AirWorktreeBackendApi
import com.intellij.air.shared.worktree.AirWorktreeSessionCoordinate
import com.intellij.air.shared.worktree.isProjectNavigationAvailable
import com.intellij.air.shared.worktree.ManagedWorktreeStatus
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.platform.project.ProjectId

import fleet.rpc.client.durable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

@Service(Service.Level.APP)
internal class AirWorktreeSessionNavigationServiceImpl(
  private val scope: CoroutineScope,
  private val backend: suspend () -> AirWorktreeBackendApi,
  private val uiService: AirWorktreeSessionNavigationUiService,
) : AirWorktreeSessionNavigationService {
  /**
   * The backend lambda calls getInstance on every invocation, so the API is looked up again each
   * time rather than captured once.
   */
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    backend = { AirWorktreeBackendApi.getInstance() },
    uiService = AirWorktreeSessionNavigationUiServiceImpl,
  )

  /**
   * The value stays null until the first list arrives, and also stays null if observation fails
   * before emitting.
   */
  override val statuses: StateFlow<List<ManagedWorktreeStatus>?> = flow {
    durable {
      this@flow.emitAll(backend().managedStatuses())
    }
  }.catch { error ->
    rethrowControlFlowException(error)
    LOG.warn("Cannot observe open AIR worktree projects", error)
  }.stateIn(scope, SharingStarted.WhileSubscribed(), null)

  override suspend fun refreshStatus(coordinate: AirWorktreeSessionCoordinate) {
    val api = backend()
    refreshProjectStatus(api, coordinate.projectPath)
  }

  override suspend fun openSession(coordinate: AirWorktreeSessionCoordinate, hostProjectId: ProjectId) {
    // Runs in the service scope so the navigation is not tied to the caller's job, while await
    // still makes the caller wait for it.
    scope.async {
      try {
        val api = backend()
        val status = refreshProjectStatus(api, coordinate.projectPath)
        // A missing status, or one without navigation available, ends the call quietly with only a
        // debug log.
        if (status?.isProjectNavigationAvailable() != true) {
          LOG.debug("The AIR worktree project is unavailable: session=${coordinate.threadId}")
          return@async
        }

        AgentFrontendTelemetry.logWorktreeAction(AgentFrontendWorktreeAction.OPEN_SESSION)
        val projectId = api.openProject(status.worktreePath, hostProjectId)
        if (projectId == null) {
          LOG.warn("The AIR worktree project did not open: projectPath=${coordinate.projectPath}")
          return@async
        }
        // If activation fails it is only logged, and the thread is still opened and selected.
        try {
          uiService.activateAgentSessions(projectId)
        }
        catch (error: Throwable) {
          rethrowControlFlowException(error)
          LOG.warn("Cannot activate Agent Sessions in the AIR worktree project: projectId=$projectId", error)
        }
        uiService.openThread(projectId, coordinate)
        val selected = uiService.selectThread(projectId, coordinate)
        if (!selected) {
          LOG.warn("Cannot select the AIR worktree session: projectId=$projectId, session=${coordinate.threadId}")
        }
      }
      catch (error: Throwable) {
        rethrowControlFlowException(error)
        LOG.warn("Cannot navigate to the AIR worktree session: session=${coordinate.threadId}", error)
      }
      Unit
    }.await()
  }

  /**
   * Takes one snapshot of all statuses and resolves the one for projectPath. It then asks the
   * backend again for the status keyed by that entry's session owner. Returns null if either
   * lookup misses.
   */
  private suspend fun refreshProjectStatus(
    api: AirWorktreeBackendApi,
    projectPath: String,
  ): ManagedWorktreeStatus? {
    val statuses = api.managedStatuses().first()
    val status = resolveWorktreeProjectStatus(statuses, projectPath) ?: return null
    val owner = status.session ?: return null
    return api.managedStatus(owner)
  }
}
