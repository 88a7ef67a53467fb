/*
 * Declares the remote API between the tool window for agent threads and the model that serves it,
 * as an RPC interface whose implementation and transport are resolved through airRpc. Members
 * returning Flow are subscriptions that keep delivering updates. The other suspend members are
 * one-shot commands or queries. Several calls are keyed by the host ProjectId, so one model can
 * serve more than one project window. Some calls depend on an order: a window's token is reported
 * and updated before it is released, and commit, rollback and deferred thread creation each split
 * into a prepare call and a later execute call.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.airRpc
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.DetachProjectScope
import com.intellij.air.shared.core.identity.AgentSessionListWindowToken
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaceId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.project.ProjectId
import fleet.rpc.RemoteApi
import fleet.rpc.Rpc
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Rpc
interface AgentThreadsToolWindowModelApi : RemoteApi<Unit> {
  /**
   * This stream and the changed-files stream are scoped to one host project, so a caller must
   * subscribe again when it switches projects.
   */
  suspend fun attachedProjects(hostProjectId: ProjectId): Flow<AgentThreadsToolWindowAttachedProjectsDto>
  suspend fun changedFilesSnapshot(hostProjectId: ProjectId): Flow<AgentThreadsToolWindowChangedFilesSnapshotDto>
  suspend fun issueStates(): Flow<SessionIssueStates>
  /**
   * Returns Unit, so the caller gets no answer from this call itself; the urls list is passed
   * together with the token of the list window making the request.
   */
  suspend fun requestIssueStates(token: AgentSessionListWindowToken, urls: List<String>)
  /**
   * A null value means there is nothing to undo; this label pairs with undoLast, and redoLabel
   * pairs with redoLast.
   */
  suspend fun undoLabel(): Flow<String?>
  suspend fun redoLabel(): Flow<String?>
  suspend fun missingSessions(): Flow<Set<LocalSessionIdentity>>
  suspend fun agentActionCapabilities(): Flow<List<AgentThreadsToolWindowAgentActionCapabilitiesDto>>
  suspend fun agentSessionsWindowAvailable(): Flow<Boolean>
  /**
   * Answers with a stream of updates rather than a single list, so results for one request can
   * arrive in several steps.
   */
  suspend fun searchThreads(request: AgentThreadsToolWindowSearchRequestDto): Flow<AgentThreadsToolWindowSearchUpdateDto>
  suspend fun sessionBundle(
    thread: AgentThreadsToolWindowThreadRefDto,
    hostProjectId: ProjectId,
  ): AgentThreadsToolWindowSessionBundleDto
  suspend fun sessionLogLocation(
    thread: AgentThreadsToolWindowThreadRefDto,
  ): AgentThreadsToolWindowSessionLogLocationDto
  suspend fun cloudSessionUrl(thread: AgentThreadsToolWindowThreadRefDto): String?
  suspend fun ensureArchivedThreadsLoaded()
  /**
   * Takes no arguments and returns Unit, so whether archived threads are loaded is decided on the
   * serving side, not passed in by the caller.
   */
  suspend fun refreshArchivedThreadsIfLoaded()
  suspend fun refreshThreads()
  suspend fun refreshWorkspaceCatalog()
  suspend fun refreshThreadsBypassingSessionDiscoveryCache()
  /**
   * The project to attach is given as a plain path string, and the outcome comes back as a result
   * DTO instead of a thrown error.
   */
  suspend fun attachProject(hostProjectId: ProjectId, path: String): AgentThreadsToolWindowAttachProjectResultDto
  suspend fun detachProject(
    hostProjectId: ProjectId,
    workspaceId: SessionWorkspaceId,
    scope: DetachProjectScope,
  ): DetachProjectOutcome
  suspend fun resolveSessionSymbolSourceProject(workspaceId: SessionWorkspaceId): ProjectId?
  suspend fun setToolWindowVisible(token: AgentSessionListWindowToken, visible: Boolean)
  /**
   * Scoped by the same token as setToolWindowVisible and updateSessionListWindow;
   * releaseToolWindow ends that token's use, so these calls should come before the release.
   */
  suspend fun updateRenderedThreadRows(token: AgentSessionListWindowToken, mode: AgentThreadViewMode, rowIds: Set<SessionRowId>)
  suspend fun updateSessionListWindow(token: AgentSessionListWindowToken, window: AgentThreadsSessionListWindowDto)
  suspend fun releaseToolWindow(token: AgentSessionListWindowToken)
  suspend fun showChangedFileDiff(hostProjectId: ProjectId, request: AgentThreadsToolWindowChangedFileDiffRequestDto): Boolean
  /**
   * A null result means no report was produced for the given scope.
   */
  suspend fun prepareChangedFilesReport(hostProjectId: ProjectId, scope: AgentChangedFilesReportScope): AgentChangedFilesReport?
  suspend fun loadSessionDiffManifest(
    hostProjectId: ProjectId,
    request: AgentSessionDiffLoadRequestDto,
  ): AgentSessionDiffManifestResultDto
  suspend fun loadSessionDiffItem(
    hostProjectId: ProjectId,
    request: AgentSessionDiffItemLoadRequestDto,
  ): AgentSessionDiffItemLoadResultDto
  suspend fun loadSessionDiffHistory(
    hostProjectId: ProjectId,
    request: AgentSessionDiffHistoryRequestDto,
  ): AgentSessionDiffHistoryResultDto
  suspend fun loadSessionDiffLocalChanges(
    hostProjectId: ProjectId,
    request: AgentSessionDiffHistoryRequestDto,
  ): AgentSessionDiffChangeSizeDto?
  suspend fun ignoredPaths(
    hostProjectId: ProjectId,
    treePath: String,
  ): Flow<List<AgentSessionDiffIgnoredPathDto>?>
  /**
   * Returns null when no file id is resolved for filePath under treePath.
   */
  suspend fun findIgnoredFile(
    hostProjectId: ProjectId,
    treePath: String,
    filePath: String,
  ): VirtualFileId?
  suspend fun loadIgnoredDirectory(
    hostProjectId: ProjectId,
    treePath: String,
    directoryPath: String,
  ): List<AgentSessionDiffIgnoredPathDto>?
  suspend fun localChangeLines(
    hostProjectId: ProjectId,
    treePath: String,
  ): Flow<AgentThreadsToolWindowChangedFileLineCountsDto?>
  suspend fun sessionDiffLineCounts(
    hostProjectId: ProjectId,
    treePath: String,
    scope: AgentSessionDiffScope,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts>>
  suspend fun sessionDiffRepositoryChanges(
    hostProjectId: ProjectId,
    treePath: String,
  ): Flow<Unit>
  suspend fun moveChangedFiles(hostProjectId: ProjectId, request: AgentThreadsToolWindowMoveChangedFilesRequestDto): Boolean
  suspend fun resetChangedFileAssignments(hostProjectId: ProjectId): Boolean
  /**
   * Only this call receives the selection; executeWorkspaceCommit takes just a string token and a
   * message, so the selection reaches the model through this prepare step before any execute.
   */
  suspend fun prepareWorkspaceCommit(
    hostProjectId: ProjectId,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceCommitPrepareResultDto
  suspend fun executeWorkspaceCommit(
    hostProjectId: ProjectId,
    token: String,
    message: String,
  ): AgentThreadsToolWindowWorkspaceCommitExecutionResultDto
  suspend fun prepareWorkspaceRollback(
    hostProjectId: ProjectId,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto
  /**
   * Follows the same split as commit: the selection goes to prepareWorkspaceRollback, and this
   * call carries only the string token.
   */
  suspend fun executeWorkspaceRollback(
    hostProjectId: ProjectId,
    token: String,
  ): AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto
  suspend fun openNewThreadViewHost(
    request: AgentThreadsToolWindowOpenNewThreadViewHostRequestDto,
  ): AgentThreadsToolWindowNewThreadViewHostResultDto
  /**
   * turnId defaults to null for Kotlin callers; a null result means no new row id was returned for
   * the fork.
   */
  suspend fun forkSession(source: SessionRowId, turnId: String? = null): SessionRowId?
  suspend fun resumedSessionViewHost(
    thread: AgentThreadsToolWindowThreadRefDto,
    invokingProjectId: ProjectId,
  ): ProjectId?

  suspend fun openSession(
    rowId: SessionRowId,
    invokingProjectId: ProjectId?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
    requestedInteractionSurfaceId: AgentThreadInteractionSurfaceId? = null,
  )
  suspend fun reportThreadStartRequested(request: AgentThreadsToolWindowThreadStartRequestDto)
  suspend fun reportComposerOpened(request: AgentThreadsToolWindowComposerOpenedRequestDto)
  suspend fun createNewThread(request: AgentThreadsToolWindowCreateThreadRequestDto): AgentPromptLaunchResult
  /**
   * The deferred result is later matched by the handleId string that launchDeferredNewThread takes
   * together with the prompt launch request.
   */
  suspend fun createDeferredNewThread(
    request: AgentThreadsToolWindowCreateDeferredThreadRequestDto,
  ): AgentThreadsToolWindowDeferredThreadCreateResultDto
  suspend fun launchDeferredNewThread(handleId: String, request: AgentPromptLaunchRequest): AgentPromptLaunchResult
  suspend fun createChainedSession(
    request: AgentThreadsToolWindowCreateChainedSessionRequestDto,
  ): AgentThreadsToolWindowCreateChainedSessionResultDto
  /**
   * The nullable result lets the call return no archive result at all, as opposed to an empty one.
   */
  suspend fun archiveThreads(
    targets: List<AgentSessionArchiveTargetDto>,
    entryPoint: AgentEntryPoint,
  ): AgentSessionArchiveResultDto?
  suspend fun archiveSessionFolders(
    folderIds: List<SessionFolderId>,
    entryPoint: AgentEntryPoint,
    skipNotLoaded: Boolean,
  ): AgentSessionArchiveResultDto?
  suspend fun unarchiveThreads(targets: List<AgentSessionArchiveTargetDto>)
  suspend fun renameThread(target: AgentThreadsToolWindowThreadTargetDto, requestedName: String)
  suspend fun setThreadColor(target: AgentThreadsToolWindowThreadTargetDto, color: AgentThreadUserColor?)
  suspend fun markThreadsUnread(threads: List<AgentThreadsToolWindowThreadRefDto>)
  suspend fun markThreadsRead(threads: List<AgentThreadsToolWindowThreadRefDto>)
  /**
   * Each path maps to a revision or to null, whereas markChangedFilesUnread takes only a list of
   * paths.
   */
  suspend fun markChangedFilesRead(
    session: AgentSessionChangedFilesKey,
    reads: Map<String, AgentSessionChangedFileRevision?>,
  )
  suspend fun markChangedFilesUnread(session: AgentSessionChangedFilesKey, paths: List<String>)
  /**
   * The Boolean reports whether an undo was performed; redoLast does the same for redo.
   */
  suspend fun undoLast(): Boolean
  suspend fun redoLast(): Boolean

  companion object {
    @JvmStatic
    suspend fun getInstance(): AgentThreadsToolWindowModelApi = airRpc()
  }
}
