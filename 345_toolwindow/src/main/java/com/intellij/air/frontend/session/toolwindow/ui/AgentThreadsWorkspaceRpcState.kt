/*
 * Exposes one project's agent-thread workspace data and commands to the tool window through an RPC
 * transport. Three state flows (attached projects, whether outgoing commits are enabled, and the
 * outgoing-commits snapshot) are built once per project through a cache and shared eagerly in that
 * project's coroutine scope. Fire-and-forget commands are launched in the same scope. Suspending
 * commands go through `command`, which turns a missing remote API into null. Every entry point
 * first resolves the project id and falls back to an empty flow, a default result or null when it
 * is absent.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget
import com.intellij.air.shared.session.AgentThreadsOutgoingCommitsSnapshot
import com.intellij.air.shared.session.toolwindow.AgentThreadsChangedFilesSelection
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachProjectResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachedProjectsDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowOutgoingCommitDiffRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitPrepareResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.project.Project
import com.intellij.platform.project.projectIdOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

internal class AgentThreadsWorkspaceRpcState(
  private val rpc: AgentThreadsToolWindowRpcTransport,
  private val projectScope: (Project) -> CoroutineScope,
) {
  /**
   * Holds one ProjectWorkspaceRpcState per project; getOrCreate hands the factory in state() a
   * project id and a scope, and a null result sends callers to their default values.
   */
  private val states = ProjectScopedRpcStateCache<ProjectWorkspaceRpcState>(projectScope)

  /**
   * With no state, a new MutableStateFlow is returned on each call and nothing ever emits to it,
   * so the caller keeps seeing the empty list until it asks again.
   */
  fun attachedProjects(project: Project): StateFlow<List<AgentAttachedProject>> =
    state(project)?.attachedProjects ?: MutableStateFlow(emptyList())

  fun outgoingCommitsEnabled(project: Project): StateFlow<Boolean> =
    state(project)?.outgoingCommitsEnabled ?: MutableStateFlow(false)

  fun outgoingCommits(project: Project): StateFlow<AgentThreadsOutgoingCommitsSnapshot> =
    state(project)?.outgoingCommits ?: MutableStateFlow(AgentThreadsOutgoingCommitsSnapshot.EMPTY)

  fun updateRenderedOutgoingCommitTargets(
    project: Project,
    targets: Set<AgentThreadOutgoingCommitsTarget>,
  ) {
    // Without a project id the request is silently dropped; otherwise launchCommand runs it in the
    // project scope, so the caller does not wait for the backend.
    val projectId = project.projectIdOrNull() ?: return
    rpc.launchCommand(projectScope(project)) { it.updateRenderedOutgoingCommitTargets(projectId, targets) }
  }

  fun refreshOutgoingCommits(project: Project) {
    val projectId = project.projectIdOrNull() ?: return
    rpc.launchCommand(projectScope(project)) { it.refreshOutgoingCommits(projectId) }
  }

  fun showOutgoingCommitDiff(project: Project, request: AgentThreadsToolWindowOutgoingCommitDiffRequestDto) {
    val projectId = project.projectIdOrNull() ?: return
    rpc.launchCommand(projectScope(project)) { it.showOutgoingCommitDiff(projectId, request) }
  }

  suspend fun attachProject(project: Project, path: String): AgentThreadsToolWindowAttachProjectResultDto {
    // A missing project id and a backend without the API both yield the same
    // BACKEND_UNAVAILABLE_ATTACH_RESULT.
    val projectId = project.projectIdOrNull() ?: return BACKEND_UNAVAILABLE_ATTACH_RESULT
    return command("attach project") { it.attachProject(projectId, path) } ?: BACKEND_UNAVAILABLE_ATTACH_RESULT
  }

  suspend fun detachProject(project: Project, workspaceId: SessionWorkspaceId): DetachProjectOutcome {
    // NOT_FOUND stands for a missing project id, a missing remote API or a genuinely unknown
    // workspace alike.
    val projectId = project.projectIdOrNull() ?: return DetachProjectOutcome.NOT_FOUND
    return command("detach project") { it.detachProject(projectId, workspaceId) } ?: DetachProjectOutcome.NOT_FOUND
  }

  /**
   * SharingStarted.Eagerly starts all three remote subscriptions as soon as the state is created,
   * and they live as long as the project scope. Their initial values match the fallbacks in the
   * public getters. distinctUntilChanged keeps equal consecutive attached-project lists from
   * calling ActivityTracker.inc(), which would otherwise trigger needless UI refreshes.
   */
  private fun state(project: Project): ProjectWorkspaceRpcState? = states.getOrCreate(project) { projectId, scope ->
    ProjectWorkspaceRpcState(
      attachedProjects = rpc.remoteFlow("attachedProjects") { it.attachedProjects(projectId) }
        .map(AgentThreadsToolWindowAttachedProjectsDto::toModel)
        .distinctUntilChanged()
        .onEach { ActivityTracker.getInstance().inc() }
        .stateIn(scope, SharingStarted.Eagerly, emptyList()),
      outgoingCommitsEnabled = rpc.remoteFlow("outgoingCommitsEnabled") { it.outgoingCommitsEnabled(projectId) }
        .stateIn(scope, SharingStarted.Eagerly, false),
      outgoingCommits = rpc.remoteFlow("outgoingCommitsSnapshot") { it.outgoingCommitsSnapshot(projectId) }
        .stateIn(scope, SharingStarted.Eagerly, AgentThreadsOutgoingCommitsSnapshot.EMPTY),
    )
  }

  suspend fun prepareCommit(
    project: Project,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceCommitPrepareResultDto? {
    // Null here means either no project id or a backend lacking the API, so callers cannot tell
    // the two apart.
    val projectId = project.projectIdOrNull() ?: return null
    return command("commit prepare") { it.prepareWorkspaceCommit(projectId, selection) }
  }

  suspend fun executeCommit(
    project: Project,
    token: String,
    message: String,
  ): AgentThreadsToolWindowWorkspaceCommitExecutionResultDto? {
    val projectId = project.projectIdOrNull() ?: return null
    // The token and message are passed to the backend unchanged; this class keeps no link between
    // a prepare result and this call.
    return command("commit execute") { it.executeWorkspaceCommit(projectId, token, message) }
  }

  suspend fun prepareRollback(
    project: Project,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto? {
    val projectId = project.projectIdOrNull() ?: return null
    return command("rollback prepare") { it.prepareWorkspaceRollback(projectId, selection) }
  }

  suspend fun executeRollback(
    project: Project,
    token: String,
  ): AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto? {
    // Like executeCommit, this holds no state between prepare and execute, so their order is up to
    // the caller.
    val projectId = project.projectIdOrNull() ?: return null
    return command("rollback execute") { it.executeWorkspaceRollback(projectId, token) }
  }

  // Returns null when the backend does not provide the remote API.
  private suspend fun <T> command(operation: String, block: suspend (AgentThreadsToolWindowModelApi) -> T): T? {
    // rpc.api() is called inside the try, so a missing-API failure raised while obtaining the API
    // also becomes null.
    return try {
      block(rpc.api())
    }
    catch (e: Throwable) {
      // Every other throwable is rethrown unchanged, so only the missing-API case is turned into
      // null.
      if (!e.isMissingRemoteApi()) {
        throw e
      }
      // The operation label only tags this debug message, which is the only trace left when a
      // command is skipped.
      LOG.debug("Agent Threads workspace mutation RPC $operation command is unavailable", e)
      null
    }
  }
}
