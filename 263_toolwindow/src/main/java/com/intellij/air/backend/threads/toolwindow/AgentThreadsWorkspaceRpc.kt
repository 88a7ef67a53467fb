/*
 * Serves the backend side of the agent threads tool window by turning ProjectId-based calls into
 * calls on attachment, detachment, commit and symbol-source services, then mapping the results to
 * shared DTOs or ids. Every method except resolveSessionSymbolSourceProject first resolves the
 * host project and, if it is gone, returns a fixed fallback instead of failing: an empty DTO flow,
 * BACKEND_UNAVAILABLE, NOT_FOUND, a STALE_SOURCE rejection or null. Commit and rollback each run
 * in two calls: a prepare call over a changed-files selection, then an execute call that sends
 * back a string token. Attach and detach refresh the agent threads only when the returned outcome
 * shows that something changed.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.backend.session.api.AgentProjectDetachmentService
import com.intellij.air.backend.session.runtime.service.AgentAttachedProjectService
import com.intellij.air.backend.session.runtime.service.AgentThreadRefreshService
import com.intellij.air.backend.session.runtime.service.SessionSymbolSourceProjectService
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitOperationService
import com.intellij.air.backend.session.runtime.service.WorkspaceCommitToken
import com.intellij.air.backend.session.runtime.service.WorkspaceRollbackToken
import com.intellij.air.backend.session.runtime.service.resolveAttachedProjectRelation
import com.intellij.air.backend.session.runtime.service.resolveOpenProjectIdentityPath
import com.intellij.air.backend.session.runtime.service.toLegacySourceProjectPath
import com.intellij.air.backend.session.working.tree.api.WorkspaceCommitBlocker
import com.intellij.air.backend.session.working.tree.api.WorkspaceRollbackBlocker
import com.intellij.air.shared.core.AttachProjectOutcome
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.DetachProjectScope
import com.intellij.air.shared.core.WorkspaceProjectOpenMode
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.toolwindow.AgentThreadsChangedFilesSelection
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachProjectResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachedProjectDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachedProjectLibraryDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachedProjectsDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitPrepareResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectIdOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Used only by detachProject, to warn when a detach changed nothing.
 */
private val LOG = logger<AgentThreadsWorkspaceRpc>()

/**
 * Services arrive as lookup functions and are fetched on each call, not held. The project-scoped
 * ones take the host project resolved by that call.
 */
internal class AgentThreadsWorkspaceRpc(
  private val findProject: (ProjectId) -> Project?,
  private val refreshService: () -> AgentThreadRefreshService,
  private val attachedProjectService: (Project) -> AgentAttachedProjectService,
  private val projectDetachmentService: () -> AgentProjectDetachmentService,
  private val commitOperationService: (Project) -> WorkspaceCommitOperationService,
  private val openWorkspaceProject: suspend (
    ownerProject: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
    openMode: WorkspaceProjectOpenMode,
  ) -> Project?,
  private val symbolSourceProjects: () -> SessionSymbolSourceProjectService,
) {
  // If the host project is missing, the flow emits one empty DTO and completes. Otherwise, each
  // attachment update is copied field by field into DTOs, including the libraries of every
  // attached project, and the recent projects pass through unchanged.
  fun attachedProjects(hostProjectId: ProjectId): Flow<AgentThreadsToolWindowAttachedProjectsDto> {
    val hostProject = findProject(hostProjectId)
                      ?: return flowOf(AgentThreadsToolWindowAttachedProjectsDto())
    return attachedProjectService(hostProject).attachedProjectUpdates.map { update ->
      AgentThreadsToolWindowAttachedProjectsDto(
        attachments = update.attachedProjects.map { project ->
          AgentThreadsToolWindowAttachedProjectDto(
            path = project.path,
            markerCommitHash = project.markerCommitHash,
            libraries = project.libraries.map { library ->
              AgentThreadsToolWindowAttachedProjectLibraryDto(
                name = library.name,
                url = library.url,
                kind = library.kind,
                scope = library.scope,
                attachedToWorkspaceRoot = library.attachedToWorkspaceRoot,
              )
            },
          )
        },
        recentProjects = update.recentProjects,
      )
    }
  }

  // A missing host yields BACKEND_UNAVAILABLE with no relation.
  suspend fun attachProject(hostProjectId: ProjectId, path: String): AgentThreadsToolWindowAttachProjectResultDto {
    val hostProject = findProject(hostProjectId)
                      ?: return AgentThreadsToolWindowAttachProjectResultDto(AttachProjectOutcome.BACKEND_UNAVAILABLE)
    val outcome = attachedProjectService(hostProject).attach(path)
    // Threads are refreshed only on ATTACHED. Any other outcome leaves them as they are.
    if (outcome == AttachProjectOutcome.ATTACHED) {
      refreshService().refresh()
    }
    // The relation is computed for every outcome, comparing the requested path with the host's
    // open-project identity path, so a failed attach still reports how the path relates to the
    // active project.
    val relation = resolveAttachedProjectRelation(
      currentPath = path,
      activePath = resolveOpenProjectIdentityPath(hostProject),
    )
    return AgentThreadsToolWindowAttachProjectResultDto(outcome, relation)
  }

  fun detachProject(hostProjectId: ProjectId, workspaceId: SessionWorkspaceId, scope: DetachProjectScope): DetachProjectOutcome {
    // A missing host also returns NOT_FOUND, but this path skips the warning below.
    val hostProject = findProject(hostProjectId) ?: return DetachProjectOutcome.NOT_FOUND
    val outcome = projectDetachmentService().detach(hostProject, workspaceId, scope)
    // NOT_FOUND only logs and does not refresh. Removing an attachment or a recent entry both
    // trigger a refresh before the outcome is returned.
    when (outcome) {
      DetachProjectOutcome.NOT_FOUND -> LOG.warn("Detach did nothing: $workspaceId has no attachment or recent project in the $scope scope of ${hostProject.name}")
      DetachProjectOutcome.DETACHED_ATTACHMENT,
      DetachProjectOutcome.REMOVED_RECENT,
        -> refreshService().refresh()
    }
    return outcome
  }

  // The selection's workspace id is converted to the legacy source-project path the commit service
  // expects. The selected file paths and renames are forwarded as given.
  suspend fun prepareWorkspaceCommit(
    hostProjectId: ProjectId,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceCommitPrepareResultDto {
    // A vanished host is reported as a stale source, so the client gets a normal rejection DTO
    // rather than an error.
    val hostProject = findProject(hostProjectId)
                      ?: return rejectedWorkspaceCommitPreparation(WorkspaceCommitBlocker.STALE_SOURCE)
    return commitOperationService(hostProject)
      .prepareCommit(
        toLegacySourceProjectPath(selection.workspaceId),
        selectedFilePaths = selection.filePaths,
        selectedRenames = selection.renames,
      )
      .toAgentThreadsToolWindowWorkspaceCommitPrepareResultDto()
  }

  // The token is the string form of a commit token and is wrapped back into WorkspaceCommitToken
  // before being passed, together with the commit message, to the host's commit service.
  suspend fun executeWorkspaceCommit(
    hostProjectId: ProjectId,
    token: String,
    message: String,
  ): AgentThreadsToolWindowWorkspaceCommitExecutionResultDto {
    val hostProject = findProject(hostProjectId)
                      ?: return rejectedWorkspaceCommitExecution(WorkspaceCommitBlocker.STALE_SOURCE)
    return commitOperationService(hostProject)
      .commit(WorkspaceCommitToken(token), message)
      .toAgentThreadsToolWindowWorkspaceCommitExecutionResultDto()
  }

  // This mirrors prepareWorkspaceCommit but asks for a rollback plan over the same kind of
  // selection, and it rejects with the rollback blocker type when the host is missing.
  suspend fun prepareWorkspaceRollback(
    hostProjectId: ProjectId,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto {
    val hostProject = findProject(hostProjectId)
                      ?: return rejectedWorkspaceRollbackPreparation(WorkspaceRollbackBlocker.STALE_SOURCE)
    return commitOperationService(hostProject)
      .prepareRollback(
        toLegacySourceProjectPath(selection.workspaceId),
        selectedFilePaths = selection.filePaths,
        selectedRenames = selection.renames,
      )
      .toAgentThreadsToolWindowWorkspaceRollbackPrepareResultDto()
  }

  // Rollback takes only the token and no message. A missing host is rejected as STALE_SOURCE.
  suspend fun executeWorkspaceRollback(
    hostProjectId: ProjectId,
    token: String,
  ): AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto {
    val hostProject = findProject(hostProjectId)
                      ?: return rejectedWorkspaceRollbackExecution(WorkspaceRollbackBlocker.STALE_SOURCE)
    return commitOperationService(hostProject)
      .rollback(WorkspaceRollbackToken(token))
      .toAgentThreadsToolWindowWorkspaceRollbackExecutionResultDto()
  }

  // Returns null in three cases: the host is missing, the opener returns no project, or the opened
  // project has no ProjectId.
  suspend fun openWorkspaceProject(
    hostProjectId: ProjectId,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
    openMode: WorkspaceProjectOpenMode,
  ): ProjectId? {
    val hostProject = findProject(hostProjectId) ?: return null
    return openWorkspaceProject(hostProject, workspaceId, entryPoint, openMode)
      ?.projectIdOrNull()
  }

  // The host project is not needed here. The source project is looked up by workspace id alone and
  // is null if none is known or it has no ProjectId.
  fun resolveSessionSymbolSourceProject(workspaceId: SessionWorkspaceId): ProjectId? {
    return symbolSourceProjects().sourceProject(workspaceId)?.projectIdOrNull()
  }
}
