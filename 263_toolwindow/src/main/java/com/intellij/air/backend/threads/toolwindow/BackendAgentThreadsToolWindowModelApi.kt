/*
 * Serves the backend side of the agent threads tool window model by sending each call to one of
 * six backend services: tool window, sessions, changed files, workspace, new-thread view host and
 * issue states. Every service arrives as a Lazy handle, so none of them is created until a method
 * first needs it. Nearly every method is a one-line pass-through that returns the service's value
 * or Flow unchanged. Three methods differ: agentSessionsWindowAvailable reads a shared
 * availability state directly, releaseToolWindow also releases issue states when that service
 * exists, and launchDeferredNewThread marks the request as sent from the IDE before forwarding it.
 */
package com.intellij.air.backend.threads.toolwindow

import com.intellij.air.shared.core.AgentSessionsWindowAvailabilityState
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.DetachProjectScope
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.prompt.sentIn
import com.intellij.air.shared.prompt.SessionOriginClient
import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentSessionArchiveTargetDto
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsChangedFilesSelection
import com.intellij.air.shared.session.toolwindow.AgentThreadsSessionListWindowDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAgentActionCapabilitiesDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachProjectResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachedProjectsDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileDiffRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFileLineCountsDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChangedFilesSnapshotDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowComposerOpenedRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateChainedSessionRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateChainedSessionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateDeferredThreadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateThreadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowMoveChangedFilesRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowNewThreadViewHostResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowOpenNewThreadViewHostRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSessionBundleDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSessionLogLocationDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadStartRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadTargetDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowToken
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitPrepareResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentInteractionSurfaceId
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.platform.project.ProjectId

import kotlinx.coroutines.flow.Flow

/**
 * Holds no state beyond the six Lazy handles. Five of them are unwrapped through property
 * delegation. issueStates keeps the Lazy itself so releaseToolWindow can call isInitialized and
 * skip a service that was never created. Callers may invoke methods in any order, because each one
 * resolves its service on first use.
 */
internal class BackendAgentThreadsToolWindowModelApi(
  toolWindow: Lazy<AgentThreadsToolWindowRpc>,
  sessions: Lazy<AgentThreadsSessionRpc>,
  changedFiles: Lazy<AgentThreadsChangedFilesRpc>,
  workspace: Lazy<AgentThreadsWorkspaceRpc>,
  newThreadViewHost: Lazy<AgentThreadsNewThreadViewHostBackend>,
  private val issueStates: Lazy<AgentThreadsIssueStatesRpc>,
) : AgentThreadsToolWindowModelApi {
  /**
   * Delegating to the Lazy means the first read of toolWindowRpc initializes the handle. Later
   * reads return the value the Lazy already holds.
   */
  private val toolWindowRpc by toolWindow
  private val sessionsRpc by sessions
  private val changedFilesRpc by changedFiles
  private val workspaceRpc by workspace
  /**
   * Used only by openNewThreadViewHost, so this backend is never resolved unless a new-thread view
   * host is opened.
   */
  private val newThreadViewHostBackend by newThreadViewHost

  /**
   * The Flow comes straight from the workspace service and is not collected here. Collection, and
   * any cost it has, happens at the caller.
   */
  override suspend fun attachedProjects(hostProjectId: ProjectId): Flow<AgentThreadsToolWindowAttachedProjectsDto> =
    workspaceRpc.attachedProjects(hostProjectId)

  override suspend fun changedFilesSnapshot(
    hostProjectId: ProjectId,
  ): Flow<AgentThreadsToolWindowChangedFilesSnapshotDto> {
    return changedFilesRpc.changedFilesSnapshot(hostProjectId)
  }

  /**
   * Reading issueStates.value initializes the Lazy. From then on, releaseToolWindow will also
   * release issue states for each token it is given.
   */
  override suspend fun issueStates(): Flow<SessionIssueStates> =
    issueStates.value.issueStates()

  /**
   * Also forces the issue states service into existence. The token ties the request to one tool
   * window instance, which is what releaseToolWindow later hands back to release.
   */
  override suspend fun requestIssueStates(token: AgentThreadsToolWindowToken, urls: List<String>) {
    issueStates.value.requestIssueStates(token, urls)
  }

  /**
   * Undo and redo labels are Flows of nullable strings taken from the same tool window service
   * that runs undoLast and redoLast at the end of the class.
   */
  override suspend fun undoLabel(): Flow<String?> = toolWindowRpc.undoLabel()

  override suspend fun redoLabel(): Flow<String?> = toolWindowRpc.redoLabel()

  override suspend fun missingSessions(): Flow<Set<LocalSessionIdentity>> = toolWindowRpc.missingSessions()

  override suspend fun agentActionCapabilities(): Flow<List<AgentThreadsToolWindowAgentActionCapabilitiesDto>> =
    sessionsRpc.agentActionCapabilities()

  /**
   * The only method that touches no RPC service: it returns the shared availability Flow as is, so
   * every caller sees the same source.
   */
  override suspend fun agentSessionsWindowAvailable(): Flow<Boolean> =
    AgentSessionsWindowAvailabilityState.available

  override suspend fun searchThreads(request: AgentThreadsToolWindowSearchRequestDto): Flow<AgentThreadsToolWindowSearchUpdateDto> =
    sessionsRpc.searchThreads(request)

  /**
   * A null bundle from the sessions service is passed back unchanged, with no fallback added here.
   */
  override suspend fun sessionBundle(
    thread: AgentThreadsToolWindowThreadRefDto,
    hostProjectId: ProjectId,
  ): AgentThreadsToolWindowSessionBundleDto? =
    sessionsRpc.sessionBundle(thread, hostProjectId)

  override suspend fun sessionLogLocation(thread: AgentThreadsToolWindowThreadRefDto): AgentThreadsToolWindowSessionLogLocationDto? =
    sessionsRpc.sessionLogLocation(thread)

  override suspend fun cloudSessionUrl(thread: AgentThreadsToolWindowThreadRefDto): String? =
    sessionsRpc.cloudSessionUrl(thread)

  /**
   * The archived-thread loading calls go to the sessions service, while refreshThreads and the
   * other refresh calls below go to the tool window service.
   */
  override suspend fun ensureArchivedThreadsLoaded() {
    sessionsRpc.ensureArchivedThreadsLoaded()
  }

  override suspend fun refreshArchivedThreadsIfLoaded() {
    sessionsRpc.refreshArchivedThreadsIfLoaded()
  }

  override suspend fun refreshThreads() {
    toolWindowRpc.refreshThreads()
  }

  override suspend fun refreshWorkspaceCatalog() {
    toolWindowRpc.refreshWorkspaceCatalog()
  }

  /**
   * Same target service as refreshThreads; the two differ only in which service method is called.
   */
  override suspend fun refreshThreadsBypassingSessionDiscoveryCache() {
    toolWindowRpc.refreshThreadsBypassingSessionDiscoveryCache()
  }

  /**
   * The path is forwarded as the raw string given; no normalization or validation happens in this
   * class.
   */
  override suspend fun attachProject(hostProjectId: ProjectId, path: String): AgentThreadsToolWindowAttachProjectResultDto =
    workspaceRpc.attachProject(hostProjectId, path)

  override suspend fun detachProject(
    hostProjectId: ProjectId,
    workspaceId: SessionWorkspaceId,
    scope: DetachProjectScope,
  ): DetachProjectOutcome =
    workspaceRpc.detachProject(hostProjectId, workspaceId, scope)

  /**
   * May return null; the workspace service's answer is passed through unchanged.
   */
  override suspend fun resolveSessionSymbolSourceProject(workspaceId: SessionWorkspaceId): ProjectId? {
    return workspaceRpc.resolveSessionSymbolSourceProject(workspaceId)
  }

  /**
   * Written as an expression body, so the return type is whatever the tool window service method
   * returns.
   */
  override suspend fun setToolWindowVisible(token: AgentThreadsToolWindowToken, visible: Boolean) =
    toolWindowRpc.setToolWindowVisible(token, visible)

  /**
   * The mode and the set of row ids go to the tool window service together under the caller's
   * token. An empty set is forwarded like any other.
   */
  override suspend fun updateRenderedThreadRows(token: AgentThreadsToolWindowToken, mode: AgentThreadViewMode, rowIds: Set<SessionRowId>) =
    toolWindowRpc.updateRenderedThreadRows(token, mode, rowIds)

  override suspend fun updateSessionListWindow(token: AgentThreadsToolWindowToken, window: AgentThreadsSessionListWindowDto) =
    toolWindowRpc.updateSessionListWindow(token, window)

  override suspend fun releaseToolWindow(token: AgentThreadsToolWindowToken) {
    // Releases the tool window token first. An exception thrown here ends the method before the
    // issue-state release below.
    toolWindowRpc.releaseToolWindow(token)
    // Issue states are only released if they were ever requested.
    if (issueStates.isInitialized()) {
      issueStates.value.release(token)
    }
  }

  override suspend fun showChangedFileDiff(
    hostProjectId: ProjectId,
    request: AgentThreadsToolWindowChangedFileDiffRequestDto,
  ): Boolean = changedFilesRpc.showChangedFileDiff(hostProjectId, request)

  /**
   * Sent to a service method named prepareReport. A null report is returned to the caller as is.
   */
  override suspend fun prepareChangedFilesReport(
    hostProjectId: ProjectId,
    scope: AgentChangedFilesReportScope,
  ): AgentChangedFilesReport? = changedFilesRpc.prepareReport(hostProjectId, scope)

  /**
   * The diff-loading methods up to loadSessionDiffLocalChanges each forward the host project id
   * and request to the changed files service and return its result as is.
   */
  override suspend fun loadSessionDiffManifest(
    hostProjectId: ProjectId,
    request: AgentSessionDiffLoadRequestDto,
  ): AgentSessionDiffManifestResultDto? = changedFilesRpc.loadSessionDiffManifest(hostProjectId, request)

  /**
   * Returns a live Flow of ignored paths for one tree path, while loadIgnoredDirectory below
   * returns a one-time list for a single directory under that tree path.
   */
  override suspend fun ignoredPaths(
    hostProjectId: ProjectId,
    treePath: String,
  ): Flow<List<AgentSessionDiffIgnoredPathDto>> = changedFilesRpc.ignoredPaths(hostProjectId, treePath)

  /**
   * Returns null when the changed files service gives no file id for the given tree and file path.
   */
  override suspend fun findIgnoredFile(
    hostProjectId: ProjectId,
    treePath: String,
    filePath: String,
  ): VirtualFileId? = changedFilesRpc.findIgnoredFile(hostProjectId, treePath, filePath)

  override suspend fun loadIgnoredDirectory(
    hostProjectId: ProjectId,
    treePath: String,
    directoryPath: String,
  ): List<AgentSessionDiffIgnoredPathDto> = changedFilesRpc.loadIgnoredDirectory(hostProjectId, treePath, directoryPath)

  override suspend fun loadSessionDiffItem(
    hostProjectId: ProjectId,
    request: AgentSessionDiffItemLoadRequestDto,
  ): AgentSessionDiffItemLoadResultDto = changedFilesRpc.loadSessionDiffItem(hostProjectId, request)

  override suspend fun loadSessionDiffHistory(
    hostProjectId: ProjectId,
    request: AgentSessionDiffHistoryRequestDto,
  ): AgentSessionDiffHistoryResultDto? = changedFilesRpc.loadSessionDiffHistory(hostProjectId, request)

  /**
   * Takes the same request type as loadSessionDiffHistory but returns a non-null change-size
   * result instead of a nullable history.
   */
  override suspend fun loadSessionDiffLocalChanges(
    hostProjectId: ProjectId,
    request: AgentSessionDiffHistoryRequestDto,
  ): AgentSessionDiffChangeSizeDto = changedFilesRpc.loadSessionDiffLocalChanges(hostProjectId, request)

  override suspend fun localChangeLines(
    hostProjectId: ProjectId,
    treePath: String,
  ): Flow<AgentThreadsToolWindowChangedFileLineCountsDto> {
    return changedFilesRpc.localChangeLines(hostProjectId, treePath)
  }

  /**
   * The map comes from the changed files service unchanged, keyed by the strings that service
   * emits.
   */
  override suspend fun sessionDiffLineCounts(
    hostProjectId: ProjectId,
    treePath: String,
    scope: AgentSessionDiffScope,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts>> = changedFilesRpc.sessionDiffLineCounts(hostProjectId, treePath, scope)

  /**
   * Emissions carry no data: each Unit is only a signal. Collectors must reload whatever state
   * they need when one arrives.
   */
  override suspend fun sessionDiffRepositoryChanges(
    hostProjectId: ProjectId,
    treePath: String,
  ): Flow<Unit> {
    return changedFilesRpc.sessionDiffRepositoryChanges(hostProjectId, treePath)
  }

  /**
   * The Boolean result comes from the changed files service; this class does not interpret it.
   */
  override suspend fun moveChangedFiles(
    hostProjectId: ProjectId,
    request: AgentThreadsToolWindowMoveChangedFilesRequestDto,
  ): Boolean {
    return changedFilesRpc.moveChangedFiles(hostProjectId, request)
  }

  override suspend fun resetChangedFileAssignments(hostProjectId: ProjectId): Boolean {
    return changedFilesRpc.resetChangedFileAssignments(hostProjectId)
  }

  /**
   * Commit and rollback each take two calls, prepare then execute. This class keeps no record
   * between the two steps.
   */
  override suspend fun prepareWorkspaceCommit(
    hostProjectId: ProjectId,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceCommitPrepareResultDto {
    return workspaceRpc.prepareWorkspaceCommit(hostProjectId, selection)
  }

  /**
   * The token string and commit message go to the workspace service unchanged, and nothing here
   * checks that a matching prepareWorkspaceCommit call came first.
   */
  override suspend fun executeWorkspaceCommit(
    hostProjectId: ProjectId,
    token: String,
    message: String,
  ): AgentThreadsToolWindowWorkspaceCommitExecutionResultDto {
    return workspaceRpc.executeWorkspaceCommit(hostProjectId, token, message)
  }

  override suspend fun prepareWorkspaceRollback(
    hostProjectId: ProjectId,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto {
    return workspaceRpc.prepareWorkspaceRollback(hostProjectId, selection)
  }

  /**
   * As with commits, the rollback token is passed through without any check in this class.
   */
  override suspend fun executeWorkspaceRollback(
    hostProjectId: ProjectId,
    token: String,
  ): AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto {
    return workspaceRpc.executeWorkspaceRollback(hostProjectId, token)
  }

  /**
   * The only method that uses newThreadViewHostBackend.
   */
  override suspend fun openNewThreadViewHost(
    request: AgentThreadsToolWindowOpenNewThreadViewHostRequestDto,
  ): AgentThreadsToolWindowNewThreadViewHostResultDto =
    newThreadViewHostBackend.openNewThreadViewHost(request)

  /**
   * turnId may be null and is passed on as null. The new row id comes from the sessions service.
   */
  override suspend fun forkSession(
    source: SessionRowId,
    turnId: String?,
  ): SessionRowId =
    sessionsRpc.forkSession(source, turnId)

  /**
   * Takes a non-null invoking project id and may return null, while openSession below accepts a
   * nullable invoking project id.
   */
  override suspend fun resumedSessionViewHost(
    thread: AgentThreadsToolWindowThreadRefDto,
    invokingProjectId: ProjectId,
  ): ProjectId? =
    sessionsRpc.resumedSessionViewHost(thread, invokingProjectId)

  /**
   * All five arguments, including a null interaction surface id, go to the sessions service in the
   * same order.
   */
  override suspend fun openSession(
    rowId: SessionRowId,
    invokingProjectId: ProjectId?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode,
    requestedInteractionSurfaceId: AgentInteractionSurfaceId?,
  ) = sessionsRpc.openSession(rowId, invokingProjectId, entryPoint, openMode, requestedInteractionSurfaceId)

  /**
   * The report methods return nothing, so callers learn of a failure only through an exception
   * thrown by the sessions service.
   */
  override suspend fun reportThreadStartRequested(request: AgentThreadsToolWindowThreadStartRequestDto) {
    sessionsRpc.reportThreadStartRequested(request)
  }

  override suspend fun reportComposerOpened(request: AgentThreadsToolWindowComposerOpenedRequestDto) {
    sessionsRpc.reportComposerOpened(request)
  }

  /**
   * Unlike launchDeferredNewThread, this request is forwarded without stamping an origin client.
   */
  override suspend fun createNewThread(request: AgentThreadsToolWindowCreateThreadRequestDto): AgentPromptLaunchResult =
    sessionsRpc.createNewThread(request)

  /**
   * Creating a deferred thread is the first step. launchDeferredNewThread then takes a handle id
   * and a prompt request to start it.
   */
  override suspend fun createDeferredNewThread(
    request: AgentThreadsToolWindowCreateDeferredThreadRequestDto,
  ): AgentThreadsToolWindowDeferredThreadCreateResultDto =
    sessionsRpc.createDeferredNewThread(request)

  override suspend fun createChainedSession(
    request: AgentThreadsToolWindowCreateChainedSessionRequestDto,
  ): AgentThreadsToolWindowCreateChainedSessionResultDto =
    sessionsRpc.createChainedSession(request)

  override suspend fun launchDeferredNewThread(
    handleId: String,
    request: AgentPromptLaunchRequest,
  ): AgentPromptLaunchResult? {
    // sentIn(SessionOriginClient.IDE) replaces the incoming request with one marked as sent from
    // the IDE, so the sessions service always sees the IDE as origin for deferred launches made
    // through this class. A null launch result is passed back unchanged.
    return sessionsRpc.launchDeferredNewThread(handleId, request.sentIn(SessionOriginClient.IDE))
  }

  /**
   * The entry point is forwarded with the targets so the sessions service receives both together.
   */
  override suspend fun archiveThreads(
    targets: List<AgentSessionArchiveTargetDto>,
    entryPoint: AgentEntryPoint,
  ): AgentSessionArchiveResultDto =
    sessionsRpc.archiveThreads(targets, entryPoint)

  /**
   * skipNotLoaded is passed through untouched. Whether folders that are not loaded are skipped is
   * decided by the sessions service.
   */
  override suspend fun archiveSessionFolders(
    folderIds: List<SessionFolderId>,
    entryPoint: AgentEntryPoint,
    skipNotLoaded: Boolean,
  ): AgentSessionArchiveResultDto =
    sessionsRpc.archiveSessionFolders(folderIds, entryPoint, skipNotLoaded)

  /**
   * Unlike archiveThreads, this takes no entry point and returns no result.
   */
  override suspend fun unarchiveThreads(targets: List<AgentSessionArchiveTargetDto>) {
    sessionsRpc.unarchiveThreads(targets)
  }

  override suspend fun renameThread(target: AgentThreadsToolWindowThreadTargetDto, requestedName: String) {
    sessionsRpc.renameThread(target, requestedName)
  }

  /**
   * A null color is forwarded as is to the sessions service.
   */
  override suspend fun setThreadColor(target: AgentThreadsToolWindowThreadTargetDto, color: AgentThreadUserColor?) {
    sessionsRpc.setThreadColor(target, color)
  }

  /**
   * Read and unread marking for threads goes to the sessions service, while the changed-file
   * variants below go to the changed files service.
   */
  override suspend fun markThreadsUnread(threads: List<AgentThreadsToolWindowThreadRefDto>) {
    sessionsRpc.markThreadsUnread(threads)
  }

  override suspend fun markThreadsRead(threads: List<AgentThreadsToolWindowThreadRefDto>) {
    sessionsRpc.markThreadsRead(threads)
  }

  /**
   * reads pairs each string key with a revision, whereas markChangedFilesUnread takes plain
   * strings without revisions. Both send the session key along.
   */
  override suspend fun markChangedFilesRead(
    session: AgentSessionChangedFilesKey,
    reads: Map<String, AgentSessionChangedFileRevision>,
  ) {
    changedFilesRpc.markChangedFilesRead(session, reads)
  }

  override suspend fun markChangedFilesUnread(session: AgentSessionChangedFilesKey, paths: List<String>) {
    changedFilesRpc.markChangedFilesUnread(session, paths)
  }

  /**
   * Returns the tool window service's Boolean unchanged. This class keeps no undo stack of its
   * own.
   */
  override suspend fun undoLast(): Boolean = toolWindowRpc.undoLast()

  override suspend fun redoLast(): Boolean = toolWindowRpc.redoLast()
}
