/*
 * Acts as the application-level entry point that tool window UI code calls for agent threads: each
 * method either hands the work to one of three per-concern state holders (changed files,
 * workspace, sessions) or calls the RPC transport itself. Actions with no result go through
 * launchCommand or launchRefreshCommand and return at once. Queries are suspend functions that
 * await rpc.api() or the model API instance, and they often return null when the project has no id
 * or the remote API is missing. Undo and redo labels and per-target action capabilities come from
 * remote streams held as eagerly started StateFlows on the service scope, so actionCapability can
 * read the latest snapshot without suspending. Session ids become thread references by looking up
 * the workspace's project directory in the current sessions snapshot, with a legacy path string as
 * the fallback.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.core.AgentThreadPresentationStateService
import com.intellij.air.frontend.session.state.ChangedFilesSnapshot
import com.intellij.air.frontend.session.state.ChangedFilesStateWriter
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId
import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.frontend.session.state.SessionsSnapshot
import com.intellij.air.frontend.session.state.legacy.toLegacyBackendPathString
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.shared.core.AgentSessionAddress
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.DetachProjectOutcome
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentThreadOutgoingCommitsTarget
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.AgentThreadsNotification
import com.intellij.air.shared.session.AgentThreadsOutgoingCommitsSnapshot
import com.intellij.air.shared.session.toolwindow.AGENT_WORKSPACE_PROJECT_OPEN
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsChangedFilesSelection
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAgentActionCapabilitiesDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachProjectResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChainedSessionPredecessorDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateChainedSessionRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateChainedSessionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowOpenNewThreadViewHostRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowOutgoingCommitDiffRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadStartRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitPrepareResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto
import com.intellij.air.shared.session.toolwindow.AgentWorkspaceProjectOpenRequest
import com.intellij.air.shared.session.toolwindow.toAgentThreadsToolWindowPromptLaunchProfileDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentSessionSearchScope
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.air.thread.view.AgentSessionForkHandler
import com.intellij.air.thread.view.AgentSessionForkRef
import com.intellij.air.thread.view.AgentThreadViewResumePlaceholderService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.impl.ProjectUtil
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import com.intellij.platform.project.projectIdOrNull
import com.intellij.ui.awt.RelativePoint
import fleet.rpc.client.durable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

/**
 * The primary constructor takes every collaborator as a value, flow or function, so each one can
 * be supplied directly. presentationStateService defaults to a lambda that looks up the
 * application service, and markSessionsRead invokes it on every call rather than once at
 * construction.
 */
@ApiStatus.Internal
@Service(Service.Level.APP)
class AgentThreadsToolWindowModelRpcFrontendService(
  private val scope: CoroutineScope,
  private val rpc: AgentThreadsToolWindowRpcTransport,
  private val sessions: StateFlow<SessionsSnapshot>,
  preferTerminalSurface: (AgentId) -> Boolean,
  projectScope: (Project) -> CoroutineScope,
  changedFilesWriter: (Project) -> ChangedFilesStateWriter,
  private val isForkCapable: (AgentSessionAddress) -> Boolean,
  private val undoNotifications: suspend (projectId: ProjectId) -> Flow<AgentThreadsNotification>,
  private val undoNotificationAction: suspend (actionId: String) -> Unit,
  resumePlaceholderService: AgentThreadViewResumePlaceholderService,
  private val notifyWorkspaceProjectUnavailable: (Project, String) -> Unit,
  notifySessionOpenUnavailable: (Project) -> Unit,
  private val notifyForkFailed: (Project) -> Unit,
  private val presentationStateService: () -> AgentThreadPresentationStateService = {
    service<AgentThreadPresentationStateService>()
  },
) {
  // The service can be built from the coroutine scope alone. This constructor asks the composition
  // root for every dependency and hands them to the private constructor below.
  @Suppress("unused")
  constructor(scope: CoroutineScope) : this(
    scope = scope,
    dependencies = AgentThreadsToolWindowModelRpcCompositionRoot.create(scope),
  )

  // Unpacks the dependency bundle into the primary constructor's parameters.
  // presentationStateService is not taken from the bundle, so its default service lookup applies.
  private constructor(
    scope: CoroutineScope,
    dependencies: AgentThreadsToolWindowModelRpcDependencies,
  ) : this(
    scope = scope,
    rpc = dependencies.rpc,
    sessions = dependencies.sessions,
    preferTerminalSurface = dependencies.preferTerminalSurface,
    projectScope = dependencies.projectScope,
    changedFilesWriter = dependencies.changedFilesWriter,
    isForkCapable = dependencies.isForkCapable,
    undoNotifications = dependencies.undoNotifications,
    undoNotificationAction = dependencies.undoNotificationAction,
    resumePlaceholderService = dependencies.resumePlaceholderService,
    notifyWorkspaceProjectUnavailable = dependencies.notifyWorkspaceProjectUnavailable,
    notifySessionOpenUnavailable = dependencies.notifySessionOpenUnavailable,
    notifyForkFailed = dependencies.notifyForkFailed,
  )

  // The three state holders are created once per service and share the same rpc transport and
  // projectScope function. Most project-specific operations below only delegate to them.
  private val changedFilesState = AgentThreadsChangedFilesRpcState(
    rpc = rpc,
    projectScope = projectScope,
    changedFilesWriter = changedFilesWriter,
  )
  private val workspaceState = AgentThreadsWorkspaceRpcState(rpc = rpc, projectScope = projectScope)
  // sessionState receives the same sessions flow that projectDirectoryFor reads here. It also
  // receives the placeholder service and the session-open notifier, which this class keeps no
  // reference to.
  private val sessionState = AgentThreadsSessionRpcState(
    rpc = rpc,
    sessions = sessions,
    preferTerminalSurface = preferTerminalSurface,
    projectScope = projectScope,
    resumePlaceholderService = resumePlaceholderService,
    notifySessionOpenUnavailable = notifySessionOpenUnavailable,
  )

  // The stream is collected from service creation on, because SharingStarted.Eagerly is used, so
  // UI code can read undoLabel.value synchronously. The value is null until the first label
  // arrives.
  val undoLabel: StateFlow<String?> = remoteFlow("undoLabel") { it.undoLabel() }
    .stateIn(scope, SharingStarted.Eagerly, initialValue = null)
  // Same eager collection as undoLabel; the value is null until the backend sends a redo label.
  val redoLabel: StateFlow<String?> = remoteFlow("redoLabel") { it.redoLabel() }
    .stateIn(scope, SharingStarted.Eagerly, initialValue = null)

  // Exposed directly from sessionState, so errors recorded there are visible here without being
  // copied.
  internal val archiveActionErrors: StateFlow<Map<SessionId, SessionTreeActionError>> = sessionState.archiveActionErrors
  // Backend entries are indexed by their (agentId, launchTargetId) pair, and associateBy keeps the
  // last entry when two share a pair. For example, entries for (A, local) and (A, remote) give a
  // map with two keys. The map starts empty, so every lookup is UNKNOWN until the first snapshot
  // arrives.
  val actionCapabilities: StateFlow<Map<Pair<AgentId, AgentLaunchTargetId>, AgentThreadsToolWindowAgentActionCapabilitiesDto>> =
    remoteFlow("actionCapabilities") { it.actionCapabilities() }
      .map { states -> states.associateBy { it.agentId to it.launchTargetId } }
      .stateIn(scope, SharingStarted.Eagerly, initialValue = emptyMap())

  // Holds the (agent, target, action) triples that have already been warned about as UNKNOWN. add
  // returns false for a repeat, which limits the warning to once per triple. The set is never
  // cleared, so a target that disappears again after being known is not reported a second time.
  private val reportedUnknownCapabilities = ConcurrentHashMap.newKeySet<Triple<AgentId, AgentLaunchTargetId, AgentTargetAction>>()

  // The nullable result comes straight from changedFilesState.snapshot; this method adds no
  // fallback.
  fun changedFilesSnapshot(project: Project): StateFlow<ChangedFilesSnapshot>? {
    return changedFilesState.snapshot(project)
  }

  internal fun attachedProjects(project: Project): StateFlow<List<AgentAttachedProject>> {
    return workspaceState.attachedProjects(project)
  }

  fun outgoingCommitsEnabled(project: Project): StateFlow<Boolean> {
    return workspaceState.outgoingCommitsEnabled(project)
  }

  fun outgoingCommitsSnapshot(project: Project): StateFlow<AgentThreadsOutgoingCommitsSnapshot> {
    return workspaceState.outgoingCommits(project)
  }

  fun undoNotifications(project: Project): Flow<AgentThreadsNotification> {
    // A project without an id gets an empty flow instead of an error. The injected flow is
    // collected inside durable from the fleet RPC client, and each item is passed on with
    // channelFlow's send. The catch below logs a failure and completes the flow without
    // rethrowing, so a collector sees a normal end. Collection runs on Dispatchers.Default.
    val projectId = project.projectIdOrNull() ?: return emptyFlow()
    return channelFlow {
      durable {
        undoNotifications.invoke(projectId).collect { send(it) }
      }
    }
      .catch { error -> LOG.warn("Failed to collect Agent Threads undo notifications", error) }
      .flowOn(Dispatchers.Default)
  }

  // The outgoing-commit operations only delegate to workspaceState, which holds the per-project
  // state; the target set is passed through as given.
  fun updateRenderedOutgoingCommitTargets(project: Project, targets: Set<AgentThreadOutgoingCommitsTarget>) {
    workspaceState.updateRenderedOutgoingCommitTargets(project, targets)
  }

  fun refreshOutgoingCommits(project: Project) {
    workspaceState.refreshOutgoingCommits(project)
  }

  fun showOutgoingCommitDiff(project: Project, request: AgentThreadsToolWindowOutgoingCommitDiffRequestDto) {
    workspaceState.showOutgoingCommitDiff(project, request)
  }

  // Lets the StateFlow initializers above name a stream and supply the API call. Both arguments go
  // to the transport unchanged.
  private fun <T> remoteFlow(
    streamName: String,
    flowProvider: suspend (AgentThreadsToolWindowModelApi) -> Flow<T>,
  ): Flow<T> = rpc.remoteFlow(streamName, flowProvider)

  /**
   * Capability states are keyed by (agent, target); a pair missing from the snapshot is UNKNOWN, which
   * keeps the action disabled. An unknown (agent, target, action) triple warns once so a stale catalog
   * does not flood the log.
   */
  internal fun actionCapability(
    agentId: AgentId,
    launchTargetId: AgentLaunchTargetId,
    action: AgentTargetAction,
  ): AgentActionCapabilityState {
    // Reads the current eager snapshot without suspending, so the answer reflects only what has
    // arrived so far and may already be stale when the caller acts on it.
    val snapshot = actionCapabilities.value
    val capabilities = snapshot[agentId to launchTargetId]
    // Example: the snapshot has (A, local) but not (A, remote). RENAME for (A, remote) gives
    // UNKNOWN. For (A, local) the result is SUPPORTED or UNSUPPORTED, depending on
    // action.isSupported for that entry.
    val state = when {
      capabilities == null -> AgentActionCapabilityState.UNKNOWN
      action.isSupported(capabilities) -> AgentActionCapabilityState.SUPPORTED
      else -> AgentActionCapabilityState.UNSUPPORTED
    }
    // Only UNKNOWN results can warn, and only when the triple is newly added. A second call with
    // the same triple stays silent even if the snapshot is still empty.
    if (state == AgentActionCapabilityState.UNKNOWN && reportedUnknownCapabilities.add(Triple(agentId, launchTargetId, action))) {
      LOG.warn("No agent action capability for $agentId/$launchTargetId; the tool window's capability snapshot holds ${snapshot.size} target(s). ${action.actionName} stays disabled until the backend announces a catalog generation carrying this target.")
    }
    return state
  }

  // These wrappers fix the action, so they share the once-only warning set with direct
  // actionCapability calls.
  fun archiveCapability(agentId: AgentId, launchTargetId: AgentLaunchTargetId): AgentActionCapabilityState =
    actionCapability(agentId, launchTargetId, AgentTargetAction.ARCHIVE)

  fun renameCapability(agentId: AgentId, launchTargetId: AgentLaunchTargetId): AgentActionCapabilityState =
    actionCapability(agentId, launchTargetId, AgentTargetAction.RENAME)

  // Returns immediately. The command runs later through the transport with no callbacks and
  // propagateFailure left at its default of true.
  fun ensureArchivedThreadsLoaded() {
    launchCommand { it.ensureArchivedThreadsLoaded() }
  }

  fun refreshArchivedThreadsIfLoaded() {
    launchCommand { it.refreshArchivedThreadsIfLoaded() }
  }

  // The three thread refreshes use the transport's separate launchRefreshCommand path. The
  // archived-thread and workspace-catalog calls use launchCommand.
  fun refreshThreads() {
    launchRefreshCommand { it.refreshThreads() }
  }

  fun ensureInitialRefresh() {
    launchRefreshCommand { it.ensureInitialRefresh() }
  }

  fun refreshWorkspaceCatalog() {
    launchCommand { it.refreshWorkspaceCatalog() }
  }

  fun refreshThreadsBypassingSessionDiscoveryCache() {
    launchRefreshCommand { it.refreshThreadsBypassingSessionDiscoveryCache() }
  }

  private fun launchRefreshCommand(command: suspend (AgentThreadsToolWindowModelApi) -> Unit) {
    rpc.launchRefreshCommand(command)
  }

  // Attach and detach only delegate to workspaceState. Attach returns null when workspaceState
  // produces no result.
  suspend fun attachProject(project: Project, path: String): AgentThreadsToolWindowAttachProjectResultDto? {
    return workspaceState.attachProject(project = project, path = path)
  }

  suspend fun detachProject(project: Project, workspaceId: SessionWorkspaceId): DetachProjectOutcome {
    return workspaceState.detachProject(project = project, workspaceId = workspaceId)
  }

  // Awaits rpc.api() and returns the backend's update flow as it is, with no catch. Errors from
  // getting the API or from the flow reach the caller.
  suspend fun searchThreads(
    projectId: ProjectId,
    query: String,
    searchScope: AgentSessionSearchScope,
  ): Flow<AgentThreadsToolWindowSearchUpdateDto> {
    return rpc.api().searchThreads(
      AgentThreadsToolWindowSearchRequestDto(
        projectId = projectId,
        query = query,
        scope = searchScope,
      ),
    )
  }

  // threadRefDto resolves the project directory from the current sessions snapshot. A null bundle
  // from the backend gives null here; otherwise only its bytes are returned.
  suspend fun loadSessionBundle(sessionId: SessionId): ByteArray? {
    return rpc.api().sessionBundle(threadRefDto(sessionId))?.bytes
  }

  suspend fun loadSessionEventsFilePath(sessionId: SessionId): String? {
    return rpc.api().sessionEventsFilePath(threadRefDto(sessionId))
  }

  // These loading calls are queued as commands and return before the backend finishes.
  // loadWorkspacesInOrder passes the list order unchanged.
  fun loadProjectThreadsOnDemand(workspaceId: SessionWorkspaceId) {
    launchCommand { it.loadProjectThreadsOnDemand(workspaceId) }
  }

  fun loadWorkspacesInOrder(workspaceIds: List<SessionWorkspaceId>) {
    launchCommand { it.loadWorkspacesInOrder(workspaceIds) }
  }

  fun loadWorktreeThreadsOnDemand(
    projectWorkspaceId: SessionWorkspaceId,
    worktreeWorkspaceId: SessionWorkspaceId,
  ) {
    launchCommand { it.loadWorktreeThreadsOnDemand(projectWorkspaceId, worktreeWorkspaceId) }
  }

  // Each set call has a release counterpart that takes the same token. Both only forward their
  // arguments to the backend as commands.
  fun setToolWindowVisible(token: String, visible: Boolean) {
    launchCommand { it.setToolWindowVisible(token, visible) }
  }

  fun releaseToolWindowVisibility(token: String) {
    launchCommand { it.releaseToolWindowVisibility(token) }
  }

  fun setThreadCostHydrationRequested(token: String, requested: Boolean) {
    launchCommand { it.setThreadCostHydrationRequested(token, requested) }
  }

  fun releaseThreadCostHydrationRequest(token: String) {
    launchCommand { it.releaseThreadCostHydrationRequest(token) }
  }

  // The session ids are mapped to thread refs inside the command lambda, so the project directory
  // is looked up when the command runs, not when this method is called.
  fun updateRenderedThreadRows(token: String, mode: AgentThreadViewMode, sessionIds: Set<SessionId>) {
    launchCommand { it.updateRenderedThreadRows(token, mode, sessionIds.map(::threadRefDto)) }
  }

  fun releaseRenderedThreadRows(token: String) {
    launchCommand { it.releaseRenderedThreadRows(token) }
  }

  internal fun showChangedFileDiff(project: Project, request: AgentChangedFileDiffRequest) {
    changedFilesState.showDiff(project = project, request = request)
  }

  internal suspend fun loadSessionDiffManifest(
    project: Project,
    request: AgentSessionDiffLoadRequestDto,
  ): AgentSessionDiffManifestResultDto? {
    // Calls the model API instance directly instead of rpc. CancellationException is rethrown
    // first so that cancellation is not turned into null. Any other error is rethrown unless
    // isMissingRemoteApi matches it, in which case it is logged at debug level and null is
    // returned.
    val projectId = project.projectIdOrNull() ?: return null
    return try {
      AgentThreadsToolWindowModelApi.getInstance().loadSessionDiffManifest(projectId, request)
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Throwable) {
      if (!error.isMissingRemoteApi()) throw error
      LOG.debug("Session diff manifest RPC is unavailable", error)
      null
    }
  }

  internal suspend fun loadSessionDiffItem(
    project: Project,
    request: AgentSessionDiffItemLoadRequestDto,
  ): AgentSessionDiffItemLoadResultDto? {
    // Same error rule as loadSessionDiffManifest: null for a project without an id or a missing
    // remote API, and every other failure propagates.
    val projectId = project.projectIdOrNull() ?: return null
    return try {
      AgentThreadsToolWindowModelApi.getInstance().loadSessionDiffItem(projectId, request)
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Throwable) {
      if (!error.isMissingRemoteApi()) throw error
      LOG.debug("Session diff item RPC is unavailable", error)
      null
    }
  }

  // Moving and resetting changed-file assignments only delegate to changedFilesState for the given
  // project.
  internal fun moveChangedFiles(project: Project, request: AgentChangedFilesMoveRequest) {
    changedFilesState.move(project = project, request = request)
  }

  fun resetChangedFileAssignments(project: Project) {
    changedFilesState.resetAssignments(project = project)
  }

  // Commit and rollback each have a prepare step and an execute step, and all four only delegate
  // to workspaceState. The selection goes only to prepare; execute takes a token string instead.
  suspend fun prepareWorkspaceCommit(
    project: Project,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceCommitPrepareResultDto? {
    return workspaceState.prepareCommit(project = project, selection = selection)
  }

  suspend fun executeWorkspaceCommit(
    project: Project,
    token: String,
    message: String,
  ): AgentThreadsToolWindowWorkspaceCommitExecutionResultDto? {
    return workspaceState.executeCommit(project = project, token = token, message = message)
  }

  suspend fun prepareWorkspaceRollback(
    project: Project,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto? {
    return workspaceState.prepareRollback(project = project, selection = selection)
  }

  suspend fun executeWorkspaceRollback(
    project: Project,
    token: String,
  ): AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto? {
    return workspaceState.executeRollback(project = project, token = token)
  }

  // Returns at once when the project has no id; otherwise the work runs through
  // rpc.launchOperation. If the operation returns nothing, or the returned id matches no open
  // project, the unavailable notification is shown with the workspace id's string value. Otherwise
  // the found project's window is focused.
  fun openWorkspaceProject(project: Project, workspaceId: SessionWorkspaceId, entryPoint: AgentEntryPoint) {
    val hostProjectId = project.projectIdOrNull() ?: return
    rpc.launchOperation {
      val request = workspaceProjectOpenRequest(
        hostProjectId,
        workspaceId,
        entryPoint,
        AgentWorkspaceProjectOpenRequest.Purpose.OPEN_PROJECT,
      )
      val workspaceProject = rpc.runOperation(AGENT_WORKSPACE_PROJECT_OPEN, request)?.findProjectOrNull()
      if (workspaceProject == null) {
        notifyWorkspaceProjectUnavailable(project, workspaceId.value)
        return@launchOperation
      }
      ProjectUtil.focusProjectWindow(workspaceProject, true)
    }
  }

  /**
   * Resolves [workspaceId] to a local project through the workspace project open operation with the
   * `RESOLVE_SESSION_LINK_HOST` purpose. Returns `null` when [project] has no id, the operation returns no
   * project id, or no open project matches it. The caller handles failures and user notification.
   */
  suspend fun resolveSessionLinkHostProject(
    project: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
  ): Project? {
    val hostProjectId = project.projectIdOrNull() ?: return null
    val request = workspaceProjectOpenRequest(
      hostProjectId,
      workspaceId,
      entryPoint,
      AgentWorkspaceProjectOpenRequest.Purpose.RESOLVE_SESSION_LINK_HOST,
    )
    // Uses the same request as openWorkspaceProject except for its purpose. Here the operation is
    // awaited rather than launched, and nothing is notified when it fails.
    val projectId = rpc.runOperation(AGENT_WORKSPACE_PROJECT_OPEN, request) ?: return null
    return projectId.findProjectOrNull()
  }

  // project may be null, and then the host project id is sent as null. Because the call goes
  // through launchOperation, this method returns before any window opens.
  fun openOrFocusAgentSessionsWindow(project: Project?, entryPoint: AgentEntryPoint) {
    rpc.launchOperation {
      AgentThreadsToolWindowModelApi.getInstance().openOrFocusAgentSessionsWindow(
        hostProjectId = project?.projectIdOrNull(),
        entryPoint = entryPoint,
      )
    }
  }

  // The request is sent even when project has no id, with a null host project id. The reply DTO is
  // converted by toNewThreadViewHostResult.
  suspend fun openNewThreadViewHost(
    workspaceId: SessionWorkspaceId,
    project: Project,
    preferredSessionsWindow: Boolean?,
  ): AgentThreadsNewThreadViewHostResult {
    val resultDto = rpc.api().openNewThreadViewHost(
      AgentThreadsToolWindowOpenNewThreadViewHostRequestDto(
        workspaceId = workspaceId,
        hostProjectId = project.projectIdOrNull(),
        preferredSessionsWindow = preferredSessionsWindow,
      ),
    )
    return resultDto.toNewThreadViewHostResult()
  }

  fun openSubAgent(
    sessionId: SessionId,
    subAgentId: SessionSubAgentId,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
  ) {
    // Delegates to sessionState; openMode defaults to OPEN_AND_FOCUS when the caller omits it.
    sessionState.openSubAgent(
      sessionId = sessionId,
      subAgentId = subAgentId,
      project = project,
      entryPoint = entryPoint,
      openMode = openMode,
    )
  }

  fun openThread(
    sessionId: SessionId,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
    destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
  ) {
    // Like openSubAgent, this passes every argument to sessionState unchanged; destination
    // defaults to AgentSessionViewDestination.Default.
    sessionState.openThread(
      sessionId = sessionId,
      project = project,
      entryPoint = entryPoint,
      openMode = openMode,
      destination = destination,
    )
  }

  /**
   * Forks [thread] into a new session. Failures are reported to [project] when it is not null.
   */
  fun forkThread(
    thread: AgentThreadsToolWindowThreadRefDto,
    project: Project?,
    popupPoint: RelativePoint? = null,
    handler: AgentSessionForkHandler? = null,
    destinationId: String? = null,
  ) {
    // Builds a fork ref from the DTO's workspace, directory and thread id, which launchFork uses
    // for its log context. The backend request forks the DTO itself and sends no message id.
    launchFork(
      project = project,
      ref = AgentSessionForkRef(
        workspaceId = thread.workspaceId,
        projectDirectory = thread.projectDirectory,
        threadId = thread.threadId,
      ),
      messageId = null,
      popupPoint = popupPoint,
      handler = handler,
      destinationId = destinationId,
      request = { api -> api.forkThread(thread) },
    )
  }

  // This overload gives no handler or destination, so launchFork receives null for both.
  fun forkThread(sessionId: SessionId, project: Project?, popupPoint: RelativePoint? = null) {
    forkThread(
      thread = threadRefDto(sessionId),
      project = project,
      popupPoint = popupPoint,
    )
  }

  /**
   * Forks the session addressed by [sessionId] and opens the result through [handler] at [destinationId].
   * Failure handling is the same as for the other [forkThread] overloads.
   */
  fun forkThread(
    sessionId: SessionId,
    project: Project?,
    handler: AgentSessionForkHandler,
    destinationId: String,
  ) {
    forkThread(
      thread = threadRefDto(sessionId),
      project = project,
      handler = handler,
      destinationId = destinationId,
    )
  }

  /**
   * Whether the session addressed by [sessionId] can be forked, as decided by the injected fork capability check.
   */
  fun canForkThread(sessionId: SessionId): Boolean =
    toAgentSessionAddress(sessionId)?.let(isForkCapable) == true

  /**
   * Forks the session addressed by [ref]; [messageId], when given, selects the message to fork from.
   * Failure handling is the same as for the other [forkThread] overloads.
   */
  fun forkThread(
    ref: AgentSessionForkRef,
    project: Project?,
    messageId: String? = null,
    popupPoint: RelativePoint? = null,
  ) {
    // Unlike the DTO overload, this one forwards messageId to the backend's forkThread(ref,
    // messageId) and always passes null for handler and destination.
    launchFork(
      project = project,
      ref = ref,
      messageId = messageId,
      popupPoint = popupPoint,
      handler = null,
      destinationId = null,
      request = { api -> api.forkThread(ref, messageId) },
    )
  }

  // Shared by every fork overload. Whichever overload started it, the forked session is opened
  // with OPEN_AND_FOCUS and the AGENT_THREADS_IDE_ROW entry point.
  private fun launchFork(
    project: Project?,
    ref: AgentSessionForkRef,
    messageId: String?,
    popupPoint: RelativePoint?,
    handler: AgentSessionForkHandler?,
    destinationId: String?,
    request: suspend (AgentThreadsToolWindowModelApi) -> AgentThreadsToolWindowThreadRefDto,
  ) {
    // The same context string goes into the info log and both warnings, so a failed fork can be
    // matched to its request. With no project, the hash part prints as null.
    val context = "session=${ref.threadId}, workspace=${ref.projectDirectory}, message=$messageId, project=${project?.locationHash}"
    LOG.info("Session fork requested: $context")

    // Notifies only when project is not null; with a null project a failure is only logged.
    val reportFailure = { project?.let { notifyForkFailed(it) } }
    // Passes propagateFailure = false, unlike the default true used by the other commands,
    // together with callbacks for both the unavailable-backend case and the failure case.
    launchCommand(
      onUnavailable = {
        LOG.warn("Session fork failed: the backend API is unavailable; $context")
        reportFailure()
      },
      onFailure = { error ->
        LOG.warn("Session fork failed: $context", error)
        reportFailure()
      },
      propagateFailure = false,
    ) { api ->
      val forked = request(api)
      // Opening runs in the same command lambda after the fork request returns, so it happens only
      // when the request produced a thread ref.
      openThread(
        thread = forked, project = project, entryPoint = AgentEntryPoint.AGENT_THREADS_IDE_ROW,
        openMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
      )
    }
  }

  /** Opens the session addressed by [ref]. */
  fun openThread(ref: AgentSessionForkRef, project: Project?) {
    // Sent to the backend's openForkedSession rather than to sessionState. The host project id is
    // null when project is null or has no id.
    launchCommand { api -> api.openForkedSession(ref, project?.projectIdOrNull()) }
  }

  fun openThread(
    thread: AgentThreadsToolWindowThreadRefDto,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
  ) {
    // Delegates to sessionState for a thread given as a DTO instead of a session id.
    sessionState.openThread(
      thread = thread,
      project = project,
      entryPoint = entryPoint,
      openMode = openMode,
    )
  }

  /**
   * Reports that a New Session action was invoked. Errors other than control-flow exceptions are logged
   * and swallowed, so the call never disturbs the UI.
   */
  suspend fun reportThreadStartRequested(request: AgentThreadsToolWindowThreadStartRequestDto) {
    try {
      rpc.api().reportThreadStartRequested(request)
    }
    catch (e: Throwable) {
      // rethrowControlFlowException lets cancellation and other control-flow exceptions escape, so
      // only other errors reach the warning.
      rethrowControlFlowException(e)
      LOG.warn("Failed to report a New Session ask from ${request.entryPoint}", e)
    }
  }

  fun createNewThread(
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
  ) {
    // Fire-and-forget creation handled entirely by sessionState.
    sessionState.launchNewThread(
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      profile = profile,
      project = project,
      entryPoint = entryPoint,
    )
  }

  internal suspend fun prepareChangedFilesReport(
    project: Project,
    scope: AgentChangedFilesReportScope,
  ): AgentChangedFilesReport? {
    // Null when the project has no id. Otherwise RPC errors propagate to the caller, unlike in the
    // diff loaders.
    val projectId = project.projectIdOrNull() ?: return null
    return rpc.api().prepareChangedFilesReport(projectId, scope)
  }

  /**
   * Creates a session chained after [predecessors], forwarding [triggerOnPredecessorUpdates] to the backend.
   * When the backend RPC is unavailable, returns a result carrying [AgentPromptLaunchError.INTERNAL_ERROR].
   */
  suspend fun createChainedSession(
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    predecessors: List<AgentThreadsToolWindowChainedSessionPredecessorDto>,
    title: String? = null,
    initialMessageRequest: AgentPromptInitialMessageRequest? = null,
    triggerOnPredecessorUpdates: Boolean = false,
  ): AgentThreadsToolWindowCreateChainedSessionResultDto? = try {
    // There is no separate CancellationException clause here. Every Throwable goes through the
    // isMissingRemoteApi check below, and anything that check does not match is rethrown.
    AgentThreadsToolWindowModelApi.getInstance().createChainedSession(
      AgentThreadsToolWindowCreateChainedSessionRequestDto(
        workspaceId = workspaceId,
        projectDirectory = projectDirectory,
        profile = profile.toAgentThreadsToolWindowPromptLaunchProfileDto(),
        hostProjectId = project.projectIdOrNull(),
        entryPoint = entryPoint,
        title = title,
        predecessors = predecessors,
        initialMessageRequest = initialMessageRequest,
        triggerOnPredecessorUpdates = triggerOnPredecessorUpdates,
      ),
    )
  }
  catch (error: Throwable) {
    if (!error.isMissingRemoteApi()) throw error
    LOG.debug("Agent Threads chained session RPC is unavailable", error)
    AgentThreadsToolWindowCreateChainedSessionResultDto(
      failure = AgentPromptLaunchError.INTERNAL_ERROR,
    )
  }

  suspend fun createDeferredNewThread(
    workspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    project: Project,
    entryPoint: AgentEntryPoint,
    surfaceKey: AgentThreadViewSurfaceKey,
    pendingThreadIdentity: String?,
    waitingTitle: String,
    preferredSessionsWindow: Boolean?,
  ): AgentThreadsToolWindowDeferredThreadCreateResultDto? {
    // The deferred creation is handled entirely by sessionState; every argument is passed through
    // unchanged.
    return sessionState.createDeferredNewThread(
      workspaceId = workspaceId,
      projectDirectory = projectDirectory,
      profile = profile,
      project = project,
      entryPoint = entryPoint,
      surfaceKey = surfaceKey,
      pendingThreadIdentity = pendingThreadIdentity,
      waitingTitle = waitingTitle,
      preferredSessionsWindow = preferredSessionsWindow,
    )
  }

  suspend fun launchDeferredNewThread(
    handleId: String,
    request: AgentPromptLaunchRequest,
  ): AgentPromptLaunchResult? {
    // Pairs with createDeferredNewThread; both delegate to sessionState, and this step returns
    // null when sessionState produces no result.
    return sessionState.launchDeferredNewThread(handleId = handleId, request = request)
  }

  fun archiveSessions(
    project: Project,
    sessionIds: List<SessionId>,
    entryPoint: AgentEntryPoint,
    onComplete: ((AgentSessionArchiveResultDto) -> Unit)? = null,
  ) {
    // onComplete is optional and is handed to sessionState unchanged.
    sessionState.archiveSessions(
      project = project,
      sessionIds = sessionIds,
      entryPoint = entryPoint,
      onComplete = onComplete,
    )
  }

  // Each target pairs a session id with its local identity; the list goes to sessionState as it
  // is.
  fun unarchiveSessions(sessionTargets: List<Pair<SessionId, LocalSessionIdentity>>) {
    sessionState.unarchiveSessions(sessionTargets)
  }

  fun markSessionsUnread(sessionIds: List<SessionId>) {
    // Duplicates are dropped before mapping; for example, [s1, s1, s2] gives two refs. Here the
    // refs are built at call time, before the command is launched, and an empty input sends
    // nothing.
    val threads = sessionIds.distinct().map(::threadRefDto)
    if (threads.isEmpty()) return
    launchCommand { it.markSessionsUnread(threads) }
  }

  fun markSessionsRead(sessionIds: List<SessionId>) {
    // The presentation service is obtained on each call through the injected function.
    val presentations = presentationStateService()
    val threads = sessionIds.distinct().map { sessionId ->
      val ref = threadRefDto(sessionId)
      // The address is built from the ref's directory, agent, target and thread id so the
      // session's presentation can be looked up. When create returns null, or the service resolves
      // nothing, the ref carries a null activityOccurrence.
      val address = AgentSessionAddress.create(
        workspacePathString = ref.projectDirectory,
        agentId = ref.agentId,
        launchTargetId = ref.launchTargetId,
        identity = ref.threadId,
      )
      val activityOccurrence = address?.let { presentations.resolve(it)?.activityOccurrence }
      // copy keeps every other field of the ref and fills only activityOccurrence.
      ref.copy(activityOccurrence = activityOccurrence)
    }
    // Mapping is one-to-one, so this list is empty exactly when sessionIds is.
    if (threads.isEmpty()) return
    launchCommand { it.markSessionsRead(threads) }
  }

  fun renameThread(session: SessionSummary, requestedName: String) {
    // Rename and color changes take the full SessionSummary and are handled entirely by
    // sessionState.
    sessionState.renameThread(session = session, requestedName = requestedName)
  }

  fun setThreadColor(session: SessionSummary, color: AgentThreadUserColor?) {
    sessionState.setThreadColor(session = session, color = color)
  }

  fun undoLast() {
    // Undo and redo are commands without arguments and use the default failure handling.
    launchCommand { it.undoLast() }
  }

  fun redoLast() {
    launchCommand { it.redoLast() }
  }

  /**
   * Runs the undo notification action for each distinct entry of [entryIds] on [scope].
   */
  fun undoNotificationEntries(entryIds: List<String>) {
    // distinct keeps the order of first occurrence, and the actions run one after another in that
    // order within a single coroutine.
    val distinctEntryIds = entryIds.distinct()
    if (distinctEntryIds.isEmpty()) return
    scope.launch {
      for (entryId in distinctEntryIds) {
        // When one entry fails, the error is logged and the loop moves on to the next entry; only
        // cancellation stops the remaining entries.
        try {
          undoNotificationAction(entryId)
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Throwable) {
          LOG.error("Failed to run the Agent Sessions undo notification action: $entryId", e)
        }
      }
    }
  }

  // The project directory is resolved from the sessions snapshot current at the moment of this
  // call.
  private fun threadRefDto(sessionId: SessionId): AgentThreadsToolWindowThreadRefDto =
    sessionId.toThreadRefDto(projectDirectoryFor(sessionId.workspaceId))

  private fun projectDirectoryFor(workspaceId: SessionWorkspaceId): String {
    // Uses the workspace's project directory when it is present and not blank. It falls back to
    // the legacy backend path string of workspaceId when the workspace is missing from the
    // snapshot or its directory is null or whitespace only.
    val workspace = sessions.value.getWorkspace(workspaceId)
    workspace?.projectDirectory?.value
      ?.takeIf { it.isNotBlank() }
      ?.let { return it }
    return workspaceId.toLegacyBackendPathString()
  }

  private fun launchCommand(
    onUnavailable: () -> Unit = {},
    onFailure: (Throwable) -> Unit = {},
    propagateFailure: Boolean = true,
    command: suspend (AgentThreadsToolWindowModelApi) -> Unit,
  ) {
    // Wraps command in a new lambda and passes the callbacks through. With the defaults there are
    // no callbacks and failure propagation stays on.
    rpc.launchCommand(
      onUnavailable = onUnavailable,
      onFailure = onFailure,
      propagateFailure = propagateFailure,
    ) { api -> command(api) }
  }
}
