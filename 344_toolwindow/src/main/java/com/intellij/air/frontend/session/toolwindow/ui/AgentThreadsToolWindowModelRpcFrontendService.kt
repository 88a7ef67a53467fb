/*
 * Acts as the application-wide frontend for the agent threads tool window: UI code calls it, and
 * it forwards each request to the backend model API, either itself or through three helper states
 * for changed files, workspace commit/rollback and sessions. Per-window reports (visibility,
 * rendered rows, list window, issue demand) go through token-keyed senders, and releaseToolWindow
 * finishes all of them before telling the backend. Backend streams become lazily started
 * StateFlows, and startActionState keeps the capability and undo/redo streams collected. Diff,
 * ignored-file and chained-session calls return null or an error result when the remote API is
 * missing, and pass every other failure on to the caller.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.catalog.ChangedFilesSnapshot
import com.intellij.air.frontend.session.catalog.ChangedFilesStateWriter
import com.intellij.air.frontend.session.catalog.SessionId
import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.air.frontend.session.catalog.SessionsSnapshot
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeActionError
import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.core.WorkspaceProjectOpenMode
import com.intellij.air.shared.core.identity.AgentSessionListWindowToken
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.isMissingRemoteApi
import com.intellij.air.shared.core.operation.RemoteOperationEventKind
import com.intellij.air.shared.core.operation.RemoteOperationFailedException
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.air.shared.core.thread.isAcpLaunchTarget
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchError
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentSessionArchiveResultDto
import com.intellij.air.shared.session.AgentThreadsNotification
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.session.state.AgentSessionLiveRuntimeDto
import com.intellij.air.shared.session.toolwindow.AGENT_SESSION_LINK_OPEN_IN_SOURCE_PROJECT
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffChangeSizeDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffHistoryResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffIgnoredPathDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffItemLoadResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffLoadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentSessionDiffManifestResultDto
import com.intellij.air.shared.session.toolwindow.AgentSessionLinkSourceOpenRequest
import com.intellij.air.shared.session.toolwindow.AgentThreadsChangedFilesSelection
import com.intellij.air.shared.session.toolwindow.AgentThreadsSessionListWindowDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAgentActionCapabilitiesDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowChainedSessionPredecessorDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowComposerOpenedRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateChainedSessionRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateChainedSessionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateDeferredThreadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateThreadRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowDeferredThreadCreateResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowNewSessionLaunchDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowOpenNewThreadViewHostRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSearchUpdateDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSessionBundleDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowSessionLogLocationDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadStartRequestDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceCommitPrepareResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto
import com.intellij.air.shared.session.toolwindow.SessionIssueStates
import com.intellij.air.shared.session.toolwindow.toAgentThreadsToolWindowPromptLaunchProfileDto
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.SessionLinkSourceOpen
import com.intellij.air.shared.threads.SessionLinkTarget
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFileRevision
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.air.shared.threads.model.AgentSessionSearchScope
import com.intellij.air.shared.threads.model.AgentThreadViewMode
import com.intellij.air.shared.threads.model.AgentThreadViewOpenMode
import com.intellij.air.thread.view.AgentSessionForkHandler
import com.intellij.air.thread.view.AgentThreadViewResumePlaceholderService
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.vfs.VirtualFileId
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.findProjectOrNull
import com.intellij.platform.project.projectId
import com.intellij.platform.project.projectIdOrNull
import com.intellij.ui.awt.RelativePoint
import fleet.rpc.client.durable
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Implements the window reporter, issue-state source, changed-file read marks and row opener
 * interfaces. All collaborators are constructor parameters, so each one can be replaced through
 * the primary constructor. The service instance itself comes from the one-argument constructor.
 */
@Service(Service.Level.APP)
@ApiStatus.Internal
internal class AgentThreadsToolWindowModelRpcFrontendService(
  private val scope: CoroutineScope,
  private val rpc: AgentThreadsToolWindowRpcTransport,
  private val sessions: StateFlow<SessionsSnapshot>,
  preferTerminalSurface: (AgentId) -> Boolean,
  projectScope: (Project) -> CoroutineScope,
  changedFilesWriter: (Project) -> ChangedFilesStateWriter,
  private val liveRuntime: (LocalSessionIdentity) -> AgentSessionLiveRuntimeDto?,
  private val undoNotifications: suspend (ProjectId) -> Flow<AgentThreadsNotification>,
  private val undoNotificationAction: suspend (String) -> Unit,
  resumePlaceholderService: AgentThreadViewResumePlaceholderService,
  private val notifyWorkspaceProjectUnavailable: (Project, String) -> Unit,
  notifySessionOpenUnavailable: (Project) -> Unit,
  private val notifyForkFailed: (Project) -> Unit,
) : AgentSessionListWindowReporter, SessionIssueStatesSource, AgentSessionChangedFileReadMarks, AgentSessionRowOpener {
  /**
   * Has no callers in this code; the service container calls it with the service scope. It builds
   * every dependency with AgentThreadsToolWindowModelRpcCompositionRoot.create(scope) and hands
   * them to the private constructor.
   */
  @Suppress("unused")
  constructor(scope: CoroutineScope) :
    this(scope, AgentThreadsToolWindowModelRpcCompositionRoot.create(scope))

  /**
   * Copies each field of the dependencies bundle by name into the primary constructor. The scope
   * given to create and the scope kept by the service are the same object.
   */
  private constructor(scope: CoroutineScope, dependencies: AgentThreadsToolWindowModelRpcDependencies) : this(
    scope = scope,
    rpc = dependencies.rpc,
    sessions = dependencies.sessions,
    preferTerminalSurface = dependencies.preferTerminalSurface,
    projectScope = dependencies.projectScope,
    changedFilesWriter = dependencies.changedFilesWriter,
    liveRuntime = dependencies.liveRuntime,
    undoNotifications = dependencies.undoNotifications,
    undoNotificationAction = dependencies.undoNotificationAction,
    resumePlaceholderService = dependencies.resumePlaceholderService,
    notifyWorkspaceProjectUnavailable = dependencies.notifyWorkspaceProjectUnavailable,
    notifySessionOpenUnavailable = dependencies.notifySessionOpenUnavailable,
    notifyForkFailed = dependencies.notifyForkFailed,
  )

  /**
   * Holds per-project changed-files state. changedFilesSnapshot, showChangedFileDiff,
   * moveChangedFiles and resetChangedFileAssignments all delegate here.
   */
  private val changedFilesState = AgentThreadsChangedFilesRpcState(
    rpc = rpc,
    projectScope = projectScope,
    changedFilesWriter = changedFilesWriter,
  )
  /**
   * Serves the prepare and execute steps of workspace commit and rollback.
   */
  private val workspaceState = AgentThreadsWorkspaceRpcState(rpc)
  /**
   * Each latestValueSender is named for its stream, and its lambda turns a published (token,
   * value) into one backend call, here setToolWindowVisible. releaseToolWindow later collects a
   * last report from every sender through finish(token).
   */
  private val toolWindowVisibility = rpc.latestValueSender("toolWindowVisibility") { api, token, visible ->
    api.setToolWindowVisible(token, visible)
  }
  /**
   * The published value is a RenderedThreadRows, which the lambda splits into mode and row ids for
   * the backend call.
   */
  private val renderedThreadRows = rpc.latestValueSender("renderedThreadRows") { api, token, rendered ->
    api.updateRenderedThreadRows(token, rendered.mode, rendered.rowIds)
  }
  private val sessionListWindow = rpc.latestValueSender("sessionListWindow") { api, token, window ->
    api.updateSessionListWindow(token, window)
  }
  /**
   * Fed only by requestIssueStates; the URL list goes to requestSessionIssueStates for the same
   * token.
   */
  private val issueDemand = rpc.latestValueSender("issueDemand") { api, token, urls -> api.requestSessionIssueStates(token, urls) }
  /**
   * Lists the senders that releaseToolWindow finishes, in this order. A sender left out of this
   * list would not be finished or reported on release.
   */
  private val toolWindowReports = listOf(toolWindowVisibility, renderedThreadRows, sessionListWindow, issueDemand)
  /**
   * Handles thread opening, new and deferred launches, archiving, unarchiving, renaming, colouring
   * and archive action errors. It reads the same sessions snapshot and liveRuntime lookup that
   * this service uses.
   */
  private val sessionState = AgentThreadsSessionRpcState(
    rpc = rpc,
    sessions = sessions,
    liveRuntime = liveRuntime,
    preferTerminalSurface = preferTerminalSurface,
    projectScope = projectScope,
    resumePlaceholderService = resumePlaceholderService,
    notifySessionOpenUnavailable = notifySessionOpenUnavailable,
  )
  /**
   * Stores the (agent, launch target, action) triples already warned about. add returns false for
   * a triple that is already present, so each triple is logged at most once while the service
   * lives.
   */
  private val reportedUnknownCapabilities = ConcurrentHashMap.newKeySet<Triple<AgentId, AgentLaunchTargetId, AgentTargetAction>>()
  /**
   * Set by the first successful compareAndSet in startActionState and never cleared.
   */
  private val actionStateStarted = AtomicBoolean()

  /**
   * Lazily sharing starts the backend stream at the first collector and keeps it running in the
   * service scope. The label is null until the stream emits. redoLabel below follows the same
   * rule.
   */
  val undoLabel: StateFlow<String?> = remoteFlow("undoLabel") { it.undoLabel() }
    .stateIn(scope, SharingStarted.Lazily, initialValue = null)

  val redoLabel: StateFlow<String?> = remoteFlow("redoLabel") { it.redoLabel() }
    .stateIn(scope, SharingStarted.Lazily, initialValue = null)

  /** Local session identities the backend reports missing. */
  internal val missingSessions: StateFlow<Set<LocalSessionIdentity>> =
    remoteFlow("missingSessions") { it.missingSessions() }
      .stateIn(scope, SharingStarted.Lazily, initialValue = emptySet())

  /**
   * Read straight from sessionState; this service only exposes the flow and never writes to it.
   */
  internal val archiveActionErrors: StateFlow<Map<LocalSessionIdentity, SessionTreeActionError>> = sessionState.archiveActionErrors

  /**
   * Holds SessionIssueStates.DISABLED until the backend stream sends its first value.
   */
  override val issueStates: StateFlow<SessionIssueStates> = remoteFlow("issueStates") { it.sessionIssueStates() }
    .stateIn(scope, SharingStarted.Lazily, initialValue = SessionIssueStates.DISABLED)

  /**
   * Action capabilities keyed by `(agentId, launchTargetId)`. A lookup for a pair absent from this
   * snapshot fails closed via [actionCapability].
   */
  val actionCapabilities: StateFlow<Map<Pair<AgentId, AgentLaunchTargetId>, AgentThreadsToolWindowAgentActionCapabilitiesDto>> =
    remoteFlow("actionCapabilities") { it.agentActionCapabilities() }
      .map { view -> view.catalog.associateBy { it.agentId to it.launchTargetId } }
      .stateIn(scope, SharingStarted.Lazily, initialValue = emptyMap())

  /**
   * Only records the demand. The backend call runs in the issueDemand sender, keyed by the same
   * token.
   */
  override fun requestIssueStates(token: AgentSessionListWindowToken, urls: List<String>) {
    issueDemand.publish(token, urls)
  }

  /**
   * Only the caller that wins compareAndSet launches the three collectors; every later call
   * returns false at once. The collectors force the Lazily started StateFlows to begin and keep
   * running until the service scope ends. actionCapability uses the return value to tell its own
   * first call apart from later ones.
   */
  internal fun startActionState(): Boolean {
    if (!actionStateStarted.compareAndSet(false, true)) return false
    // collect { } and collect() behave the same here: every value is dropped, and only the
    // subscription matters.
    scope.launch { actionCapabilities.collect { } }
    scope.launch { undoLabel.collect() }
    scope.launch { redoLabel.collect() }
    return true
  }

  /**
   * A null result means changedFilesState holds no snapshot for this project.
   */
  fun changedFilesSnapshot(project: Project): StateFlow<ChangedFilesSnapshot>? = changedFilesState.snapshot(project)

  /** Undo notifications for [project]; empty when [project] has no id or the RPC fails. */
  fun undoNotifications(project: Project): Flow<AgentThreadsNotification> {
    // A project without an id gets a flow that completes at once without emitting. The fully
    // qualified emptyFlow is the same function as the imported one.
    val projectId = project.projectIdOrNull() ?: return kotlinx.coroutines.flow.emptyFlow()
    // Each backend notification is sent into the channel one by one, inside durable, until the
    // backend flow completes.
    return channelFlow { durable { undoNotifications.invoke(projectId).collect { send(it) } } }
      .catch { cause ->
        if (cause is CancellationException) throw cause
        // Cancellation is rethrown above so it still reaches the collector. Any other failure is
        // logged and ends the flow without emitting anything more.
        LOG.warn("Undo notifications request failed", cause)
      }
      .flowOn(Dispatchers.Default)
  }

  /**
   * Emits exactly one value and then completes: the backend line counts, or null when the project
   * has no id or the call fails.
   */
  fun localChangeLines(
    project: Project,
    treePath: String,
  ): Flow<AgentSessionChangedFileLineCounts?> {
    val projectId = project.projectIdOrNull() ?: return flowOf(null)
    // Asks the backend once; the flow sends that single answer, which may itself be null.
    return channelFlow { durable { send(AgentThreadsToolWindowModelApi.getInstance().localChangeLines(projectId, treePath)) } }
      .catch { cause ->
        if (cause is CancellationException) throw cause
        LOG.warn("Local change line counts request failed", cause)
        // Failure gives null, the same as a missing project id, so collectors cannot tell the two
        // cases apart.
        emit(null)
      }
      .flowOn(Dispatchers.Default)
  }

  /**
   * Unlike localChangeLines, a failure here is not caught. A missing project id gives an empty
   * flow rather than a null emission.
   */
  fun sessionDiffLineCounts(
    project: Project,
    treePath: String,
    scope: AgentSessionDiffScope,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts>> =
    project.projectIdOrNull()?.let { projectId ->
      remoteFlow("sessionDiffLineCounts") { it.sessionDiffLineCounts(projectId, treePath, scope) }
    } ?: emptyFlow()

  /**
   * The backend emits Unit values that serve only as signals. A project without an id gets an
   * empty flow.
   */
  fun sessionDiffRepositoryChanges(project: Project, treePath: String): Flow<Unit> =
    project.projectIdOrNull()?.let { projectId ->
      remoteFlow("sessionDiffRepositoryChanges") { it.sessionDiffRepositoryChanges(projectId, treePath) }
    } ?: emptyFlow()

  /**
   * Passes the stream name and provider to the transport. Every remote stream of this service goes
   * through this method.
   */
  private fun <T> remoteFlow(
    streamName: String,
    flowProvider: suspend (AgentThreadsToolWindowModelApi) -> Flow<T>,
  ): Flow<T> =
    rpc.remoteFlow(streamName, flowProvider)

  /**
   * Whether [action] is supported for the agent/launch-target pair a row uses. A pair absent from the
   * backend snapshot is [AgentActionCapabilityState.UNKNOWN], keeping the action disabled.
   */
  internal fun actionCapability(agentId: AgentId, launchTargetId: AgentLaunchTargetId, action: AgentTargetAction): AgentActionCapabilityState {
    // Any capability lookup starts the subscription. subscribedNow is true only for the call that
    // actually started it.
    val subscribedNow = startActionState()
    // Right after subscribing, this can still be the initial empty map, because collection starts
    // in a separate coroutine.
    val snapshot = actionCapabilities.value
    val capabilities = snapshot[agentId to launchTargetId]
    // A missing pair gives UNKNOWN before isSupported is even checked. For example, if the
    // snapshot holds only (A, T1), then (A, T2, RENAME) is UNKNOWN, and (A, T1, RENAME) is
    // SUPPORTED or UNSUPPORTED depending on capabilities.
    val state = when {
      capabilities == null -> AgentActionCapabilityState.UNKNOWN
      action.isSupported(capabilities) -> AgentActionCapabilityState.SUPPORTED
      else -> AgentActionCapabilityState.UNSUPPORTED
    }
    // Logged once per unknown pair, and only after the capability state was already subscribed.
    if (state == AgentActionCapabilityState.UNKNOWN && !subscribedNow && reportedUnknownCapabilities.add(Triple(agentId, launchTargetId, action))) {
      // The warning names the pair, the snapshot size and the action name. It fires only on the
      // UNKNOWN path that passed the once-per-triple check above.
      LOG.warn(
        "No agent action capability for $agentId/$launchTargetId; the tool window's capability snapshot holds ${snapshot.size} " +
        "target(s). ${action.actionName} stays disabled until the backend announces a catalog generation carrying this target.",
      )
    }
    return state
  }

  /**
   * This and the next two wrappers each fix one action. They share actionCapability's subscription
   * start and its once-per-triple warning.
   */
  fun archiveCapability(agentId: AgentId, launchTargetId: AgentLaunchTargetId): AgentActionCapabilityState =
    actionCapability(agentId, launchTargetId, AgentTargetAction.ARCHIVE)

  fun unarchiveCapability(agentId: AgentId, launchTargetId: AgentLaunchTargetId): AgentActionCapabilityState =
    actionCapability(agentId, launchTargetId, AgentTargetAction.UNARCHIVE)

  fun renameCapability(agentId: AgentId, launchTargetId: AgentLaunchTargetId): AgentActionCapabilityState =
    actionCapability(agentId, launchTargetId, AgentTargetAction.RENAME)

  /**
   * Fire-and-forget. It uses launchCommand defaults, so no unavailable or failure handler runs and
   * failures propagate.
   */
  fun ensureArchivedThreadsLoaded() {
    launchCommand { sessions -> sessions.ensureArchivedThreadsLoaded() }
  }

  fun refreshArchivedThreadsIfLoaded() {
    launchCommand { sessions -> sessions.refreshArchivedThreadsIfLoaded() }
  }

  /**
   * Uses the transport's refresh path, not launchCommand; the cache-bypassing variant below does
   * the same.
   */
  fun refreshThreads() {
    launchRefreshCommand { sessions -> sessions.refreshThreads() }
  }

  /**
   * Unlike the two thread refreshes, the workspace catalog refresh goes through launchCommand.
   */
  fun refreshWorkspaceCatalog() {
    launchCommand { sessions -> sessions.refreshWorkspaceCatalog() }
  }

  fun refreshThreadsBypassingSessionDiscoveryCache() {
    launchRefreshCommand { sessions -> sessions.refreshThreadsBypassingSessionDiscoveryCache() }
  }

  /**
   * Hands the command to the transport's refresh launcher without any handlers.
   */
  private fun launchRefreshCommand(command: suspend (AgentThreadsToolWindowModelApi) -> Unit) {
    rpc.launchRefreshCommand(command)
  }

  /**
   * Suspends only while rpc.api() resolves the API. The returned flow is the backend's stream of
   * search updates for the request built from the three arguments.
   */
  suspend fun searchThreads(
    projectId: ProjectId,
    query: String,
    searchScope: AgentSessionSearchScope,
  ): Flow<AgentThreadsToolWindowSearchUpdateDto> {
    return rpc.api().searchThreads(AgentThreadsToolWindowSearchRequestDto(projectId, query, searchScope))
  }

  /** The session bundle for a materialized sessions-list row. */
  suspend fun loadSessionBundle(project: Project, rowId: SessionRowId): AgentThreadsToolWindowSessionBundleDto? =
    rowThreadRefDto(rowId)?.let { rpc.api().sessionBundle(it, project.projectId()) }

  /** The local session-log location DTO for a materialized sessions-list row. */
  suspend fun loadSessionLogLocation(rowId: SessionRowId): AgentThreadsToolWindowSessionLogLocationDto? =
    rowThreadRefDto(rowId)?.let { rpc.api().sessionLogLocation(it) }

  /** The cloud session URL for a materialized sessions-list row. */
  suspend fun cloudSessionUrl(rowId: SessionRowId): String? =
    rowThreadRefDto(rowId)?.let { rpc.api().cloudSessionUrl(it) }

  /**
   * Publishes through the visibility sender; the backend call happens inside the sender.
   */
  fun setToolWindowVisible(token: AgentSessionListWindowToken, visible: Boolean) {
    toolWindowVisibility.publish(token, visible)
  }

  /**
   * Wraps mode and row ids into one RenderedThreadRows value, so they are published together for
   * the token.
   */
  fun updateRenderedThreadRows(token: AgentSessionListWindowToken, mode: AgentThreadViewMode, rowIds: Set<SessionRowId>) {
    renderedThreadRows.publish(token, RenderedThreadRows(mode, rowIds))
  }

  /**
   * Implements AgentSessionListWindowReporter by publishing the window under its token.
   */
  override fun updateSessionListWindow(token: AgentSessionListWindowToken, window: AgentThreadsSessionListWindowDto) {
    sessionListWindow.publish(token, window)
  }

  /**
   * Finishes every sender for the token first, so the release command carries each one's last
   * report. The release itself is a durable command labelled "tool window release".
   */
  fun releaseToolWindow(token: AgentSessionListWindowToken) {
    // map keeps the order of toolWindowReports, so lastReports lines up with visibility, rendered
    // rows, list window and issue demand.
    val lastReports = toolWindowReports.map { report -> report.finish(token) }
    rpc.launchDurableCommand("tool window release") { api -> api.releaseToolWindow(token, lastReports) }
  }

  /**
   * Delegates diff display to changedFilesState.
   */
  internal fun showChangedFileDiff(project: Project, request: AgentChangedFileDiffRequest) {
    changedFilesState.showDiff(project, request)
  }

  /**
   * Returns null when the project has no id or the backend lacks the manifest API. Every other
   * error reaches the caller. The call goes through AgentThreadsToolWindowModelApi.getInstance(),
   * not rpc.api().
   */
  internal suspend fun loadSessionDiffManifest(
    project: Project,
    request: AgentSessionDiffLoadRequestDto,
  ): AgentSessionDiffManifestResultDto? {
    val projectId = project.projectIdOrNull() ?: return null
    return try {
      AgentThreadsToolWindowModelApi.getInstance().loadSessionDiffManifest(projectId, request)
    }
    catch (e: CancellationException) {
      // Propagate cancellation so the structured parent sees it.
      throw e
    }
    catch (e: Throwable) {
      // A missing remote API counts as "unavailable": it is logged at debug level and returned as
      // null.
      if (isMissingRemoteApi(e)) {
        LOG.debug("Session diff manifest RPC is unavailable", e)
        return null
      }
      // Any other failure is rethrown unchanged.
      throw e
    }
  }

  /**
   * Follows the same rules as loadSessionDiffManifest, but for a single diff item: null for a
   * missing id or API, and everything else rethrown.
   */
  internal suspend fun loadSessionDiffItem(
    project: Project,
    request: AgentSessionDiffItemLoadRequestDto,
  ): AgentSessionDiffItemLoadResultDto? {
    val projectId = project.projectIdOrNull() ?: return null
    return try {
      AgentThreadsToolWindowModelApi.getInstance().loadSessionDiffItem(projectId, request)
    }
    catch (e: CancellationException) {
      // Propagate cancellation so the structured parent sees it.
      throw e
    }
    catch (e: Throwable) {
      if (isMissingRemoteApi(e)) {
        LOG.debug("Session diff item RPC is unavailable", e)
        return null
      }
      throw e
    }
  }

  /**
   * A missing backend API maps to `null` (unavailable); control-flow exceptions and every other
   * failure propagate.
   */
  internal suspend fun loadSessionDiffHistory(
    project: Project,
    request: AgentSessionDiffHistoryRequestDto,
  ): AgentSessionDiffHistoryResultDto? {
    val projectId = project.projectIdOrNull() ?: return null
    return try {
      AgentThreadsToolWindowModelApi.getInstance().loadSessionDiffHistory(projectId, request)
    }
    catch (e: Throwable) {
      // This must stay first in the catch, so a control-flow exception is rethrown before the
      // missing-API check could turn it into null.
      rethrowControlFlowException(e)
      if (isMissingRemoteApi(e)) {
        LOG.debug("Session diff history RPC is unavailable", e)
        // null becomes the value of the try expression, and so the method's result.
        null
      }
      else {
        throw e
      }
    }
  }

  /** A missing backend API maps to `null`; control-flow exceptions and every other failure propagate. */
  internal suspend fun loadSessionDiffLocalChanges(
    project: Project,
    request: AgentSessionDiffHistoryRequestDto,
  ): AgentSessionDiffChangeSizeDto? {
    val projectId = project.projectIdOrNull() ?: return null
    return try {
      // Works like loadSessionDiffHistory, with the same request type, but asks for local change
      // sizes.
      AgentThreadsToolWindowModelApi.getInstance().loadSessionDiffLocalChanges(projectId, request)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      if (isMissingRemoteApi(e)) {
        LOG.debug("Session diff local changes RPC is unavailable", e)
        null
      }
      else {
        throw e
      }
    }
  }

  /** Ignored paths for [treePath]; `null` when the project is gone or on RPC failure. */
  internal fun ignoredPaths(project: Project, treePath: String): Flow<List<AgentSessionDiffIgnoredPathDto>?> {
    // Gives one emission: the backend list, or null when the project has no id or the call fails.
    val projectId = project.projectIdOrNull() ?: return flowOf(null)
    // A single request. The flow sends its answer once and completes.
    return channelFlow { durable { send(AgentThreadsToolWindowModelApi.getInstance().ignoredPaths(projectId, treePath)) } }
      .catch { cause ->
        if (cause is CancellationException) throw cause
        LOG.warn("Ignored paths request failed", cause)
        // A failure is logged and shown to collectors as null, the same as a missing project.
        emit(null)
      }
      .flowOn(Dispatchers.Default)
  }

  /** The backend ignored file for activation; `null` when the project is gone or the API is missing. */
  internal suspend fun findIgnoredFile(project: Project, treePath: String, filePath: String): VirtualFileId? =
    ignoredFilesRpc(project, "Ignored file") { api, projectId -> api.findIgnoredFile(projectId, treePath, filePath) }

  /** One backend directory level of ignored paths for [treePath]. */
  internal suspend fun loadIgnoredDirectory(
    project: Project,
    treePath: String,
    directoryPath: String,
  ): List<AgentSessionDiffIgnoredPathDto>? =
    ignoredFilesRpc(project, "Ignored directory") { api, projectId ->
      api.loadIgnoredDirectory(projectId, treePath, directoryPath)
    }

  /** Control-flow exceptions and RPC failures propagate; a missing project or missing API degrades to `null`. */
  private suspend fun <T : Any> ignoredFilesRpc(
    project: Project,
    what: String,
    call: suspend (AgentThreadsToolWindowModelApi, ProjectId) -> T?,
  ): T? {
    val projectId = project.projectIdOrNull() ?: return null
    return try {
      // The lambda receives the API instance and the resolved project id. The label what is used
      // only in the debug message.
      call(AgentThreadsToolWindowModelApi.getInstance(), projectId)
    }
    catch (e: Throwable) {
      // Control-flow exceptions are rethrown before the missing-API check, which is the only
      // failure that becomes null.
      rethrowControlFlowException(e)
      if (isMissingRemoteApi(e)) {
        LOG.debug("$what RPC is unavailable", e)
        null
      }
      else {
        throw e
      }
    }
  }

  /**
   * Delegates to changedFilesState; resetChangedFileAssignments below does the same for resets.
   */
  internal fun moveChangedFiles(project: Project, request: AgentChangedFilesMoveRequest) {
    changedFilesState.move(project, request)
  }

  fun resetChangedFileAssignments(project: Project) {
    changedFilesState.resetAssignments(project)
  }

  /**
   * Commit and rollback are each split into a prepare call on a selection and an execute call on a
   * string token. All four go to workspaceState and may return null.
   */
  suspend fun prepareWorkspaceCommit(project: Project, selection: AgentThreadsChangedFilesSelection): AgentThreadsToolWindowWorkspaceCommitPrepareResultDto? =
    workspaceState.prepareCommit(project, selection)

  suspend fun executeWorkspaceCommit(
    project: Project,
    token: String,
    message: String,
  ): AgentThreadsToolWindowWorkspaceCommitExecutionResultDto? =
    workspaceState.executeCommit(project, token, message)

  suspend fun prepareWorkspaceRollback(
    project: Project,
    selection: AgentThreadsChangedFilesSelection,
  ): AgentThreadsToolWindowWorkspaceRollbackPrepareResultDto? = workspaceState.prepareRollback(project, selection)

  suspend fun executeWorkspaceRollback(project: Project, token: String): AgentThreadsToolWindowWorkspaceRollbackExecutionResultDto? =
    workspaceState.executeRollback(project, token)

  /**
   * Does nothing when the project has no id. openMode defaults to IDE_SETTING.
   */
  fun openWorkspaceProject(
    project: Project,
    workspaceId: SessionWorkspaceId,
    entryPoint: AgentEntryPoint,
    openMode: WorkspaceProjectOpenMode = WorkspaceProjectOpenMode.IDE_SETTING,
  ) {
    val projectId = project.projectIdOrNull() ?: return
    // openWorkspaceProjectCommand builds a suspend function from the arguments, this service and
    // the project. That function is then applied to the API inside the launched operation.
    rpc.launchOperation { api -> openWorkspaceProjectCommand(projectId, workspaceId, entryPoint, openMode, this, project)(api) }
  }

  /**
   * Opens the source project of [workspaceId] for [target]. Answers [SessionLinkSourceOpen.PROJECT_REFUSED]
   * when [project] has no id; a backend cancellation surfaces as a [CancellationException].
   */
  suspend fun openSessionLinkInSourceProject(
    project: Project,
    workspaceId: SessionWorkspaceId,
    target: SessionLinkTarget,
    entryPoint: AgentEntryPoint,
  ): SessionLinkSourceOpen {
    val projectId = project.projectIdOrNull() ?: return SessionLinkSourceOpen.PROJECT_REFUSED
    val request = AgentSessionLinkSourceOpenRequest(projectId, workspaceId, entryPoint, target)
    // The backend reports its cancellation as `RemoteOperationFailedException(CANCELLED)`;
    // rethrow it as a `CancellationException`, every other kind as the original error.
    return try {
      // The operation key selects the backend operation. A successful run returns the backend's
      // SessionLinkSourceOpen answer.
      rpc.runOperation(AGENT_SESSION_LINK_OPEN_IN_SOURCE_PROJECT, request)
    } catch (error: RemoteOperationFailedException) {
      // Kinds other than CANCELLED rethrow the same exception object, so callers still see its
      // kind.
      throw when (error.kind) {
        RemoteOperationEventKind.CANCELLED -> CancellationException("The open of the source project of $workspaceId was declined")
        else -> error
      }
    }
  }

  /** The project the backend resolves as the source of [workspaceId], or `null`. */
  suspend fun resolveSessionSymbolSourceProject(workspaceId: SessionWorkspaceId): Project? =
    rpc.api().resolveSessionSymbolSourceProject(workspaceId)?.let { id -> id.findProjectOrNull() }

  /**
   * Accepts a null project and launches the open as a transport operation.
   */
  fun openOrFocusAgentSessionsWindow(project: Project?, entryPoint: AgentEntryPoint) {
    rpc.launchOperation { api -> openOrFocusAgentSessionsWindowCommand(project, entryPoint)(api) }
  }

  suspend fun openNewThreadViewHost(
    workspaceId: SessionWorkspaceId,
    project: Project,
    preferredSessionsWindow: Boolean?,
  ): AgentThreadsNewThreadViewHostResult {
    // Unlike most methods here, a missing project id does not stop the call; the request carries a
    // null projectId instead. The DTO answer is converted with toNewThreadViewHostResult.
    val api = rpc.api()
    return api.openNewThreadViewHost(
      AgentThreadsToolWindowOpenNewThreadViewHostRequestDto(
        workspaceId = workspaceId,
        projectId = project.projectIdOrNull(),
        preferredSessionsWindow = preferredSessionsWindow,
      )
    ).toNewThreadViewHostResult()
  }

  /** Opens the thread of [rowId]; [openMode], [destination] and [agentUi] are passed on to the session state. */
  fun openThread(
    rowId: SessionRowId,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
    destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
    agentUi: Boolean? = null,
  ) {
    // Delegates the row-based open to sessionState with all options unchanged.
    sessionState.openThread(rowId, project, entryPoint, openMode, destination, agentUi)
  }

  fun openThread(
    sessionId: SessionId,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
    destination: AgentSessionViewDestination = AgentSessionViewDestination.Default,
    agentUi: Boolean? = null,
  ) {
    // The SessionId overload takes the same options and delegates the same way.
    sessionState.openThread(sessionId, project, entryPoint, openMode, destination, agentUi)
  }

  /**
   * Whether the row's session can be forked: the live runtime answers when present, otherwise the
   * launch target decides.
   */
  fun canForkThread(rowId: SessionRowId): Boolean {
    // A row missing from the current snapshot cannot be forked. supportsFork false also gives
    // false before any runtime lookup.
    val session = sessions.value.getSession(rowId) ?: return false
    if (!session.supportsFork) return false
    // For example, with supportsFork true, no live runtime and an ACP launch target, the result is
    // true. A live runtime whose canFork is false gives false whatever the launch target is.
    return liveRuntime(session.localSessionIdentity)?.canFork ?: isAcpLaunchTarget(session.id.launchTargetId)
  }

  /**
   * Asks the backend to fork the session anchored at [source], optionally at the transcript turn
   * [turnId]. Fire-and-forget: a failure is logged and reported through [notifyForkFailed] for [project].
   */
  fun forkSession(source: SessionRowId, project: Project?, turnId: String? = null, popupPoint: RelativePoint? = null, handler: AgentSessionForkHandler? = null, destinationId: String? = null) {
    // Built once and reused in all three log messages. A null project shows as "project=null".
    val context = "session=${source.localSessionIdentity}, workspace=${source.workspaceId.value}, turn=$turnId, project=${project?.locationHash}"
    LOG.info("Session fork requested: $context")
    // Notifies only when a project is given; the trailing Unit makes the lambda return Unit.
    val reportFailure = { project?.let(notifyForkFailed); Unit }
    // propagateFailure is false, so a failure stops at onFailure. Both the unavailable and the
    // failure paths log with the context and then call reportFailure.
    launchCommand(
      propagateFailure = false,
      onUnavailable = {
        LOG.warn("Session fork failed: the backend API is unavailable; $context")
        reportFailure()
      },
      onFailure = { error ->
        LOG.warn("Session fork failed: $context", error)
        reportFailure()
      },
    ) { api ->
      api.forkSession(source, turnId, popupPoint, project, project?.agentProjectId(), handler?.predecessorAncestryVerdict, destinationId)
    }
  }

  /**
   * Implements AgentSessionRowOpener through launchCommand, not through sessionState like
   * openThread.
   */
  override fun openSession(rowId: SessionRowId, project: Project?) {
    launchCommand { sessions -> sessions.openSession(rowId, project) }
  }

  fun openThread(
    thread: AgentThreadsToolWindowThreadRefDto,
    project: Project?,
    entryPoint: AgentEntryPoint,
    openMode: AgentThreadViewOpenMode = AgentThreadViewOpenMode.OPEN_AND_FOCUS,
  ) {
    // This overload passes no destination or agentUi, so sessionState uses its own defaults for
    // them.
    sessionState.openThread(thread, project, entryPoint, openMode)
  }

  /**
   * Best effort. Control-flow exceptions are rethrown out of onFailure, and every other failure is
   * only logged.
   */
  suspend fun reportThreadStartRequested(request: AgentThreadsToolWindowThreadStartRequestDto) {
    runCatching { rpc.api().reportThreadStartRequested(request) }
      .onFailure { error ->
        rethrowControlFlowException(error)
        LOG.warn("Failed to report a New Session ask from ${request.entryPoint}", error)
      }
  }

  /**
   * Follows the same rule as reportThreadStartRequested: rethrow control flow, log and swallow the
   * rest.
   */
  suspend fun reportComposerOpened(request: AgentThreadsToolWindowComposerOpenedRequestDto) {
    runCatching { rpc.api().reportComposerOpened(request) }
      .onFailure { error ->
        rethrowControlFlowException(error)
        LOG.warn("Failed to report a New Session composer from ${request.entryPoint}", error)
      }
  }

  /**
   * Delegates to sessionState.launchNewThread; a null result comes from there.
   */
  suspend fun createNewThread(request: AgentThreadsToolWindowCreateThreadRequestDto): AgentPromptLaunchResult?
    = sessionState.launchNewThread(request)

  /** The changed-files report for [scope]; `null` when the project has no id. */
  internal suspend fun prepareChangedFilesReport(project: Project, scope: AgentChangedFilesReportScope): AgentChangedFilesReport? =
    project.projectIdOrNull()?.let { projectId -> rpc.api().prepareChangedFilesReport(projectId, scope) }

  /**
   * Forwards a multi-source chained-session launch to the backend [AgentThreadsToolWindowModelApi.createChainedSession]
   * and returns its [AgentThreadsToolWindowCreateChainedSessionResultDto]. A missing backend API surfaces an
   * [AgentPromptLaunchError.INTERNAL_ERROR] result.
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
  ): AgentThreadsToolWindowCreateChainedSessionResultDto {
    // runCatching catches everything, including cancellation, but getOrElse rethrows anything that
    // is not a missing remote API, so cancellation still propagates. The launch DTO's projectId is
    // null for a project without an id.
    return runCatching {
      AgentThreadsToolWindowModelApi.getInstance().createChainedSession(
        AgentThreadsToolWindowCreateChainedSessionRequestDto(
          launch = AgentThreadsToolWindowNewSessionLaunchDto(
            workspaceId = workspaceId,
            projectDirectory = projectDirectory,
            profile = profile.toAgentThreadsToolWindowPromptLaunchProfileDto(),
            projectId = project.projectIdOrNull(),
            entryPoint = entryPoint,
          ),
          title = title,
          predecessors = predecessors,
          initialMessageRequest = initialMessageRequest,
          triggerOnPredecessorUpdates = triggerOnPredecessorUpdates,
        )
      )
    }.getOrElse { error ->
      if (!isMissingRemoteApi(error)) throw error
      LOG.debug("Agent Threads chained session RPC is unavailable", error)
      // Only launchError is set; every other field of the result keeps its constructor default.
      AgentThreadsToolWindowCreateChainedSessionResultDto(
        launchError = AgentPromptLaunchError.INTERNAL_ERROR,
      )
    }
  }

  /**
   * Creation and the later launch by handleId both delegate to sessionState.
   */
  suspend fun createDeferredNewThread(
    request: AgentThreadsToolWindowCreateDeferredThreadRequestDto,
  ): AgentThreadsToolWindowDeferredThreadCreateResultDto? = sessionState.createDeferredNewThread(request)

  /** Launches the deferred new thread behind [handleId]. */
  suspend fun launchDeferredNewThread(
    handleId: String,
    request: AgentPromptLaunchRequest,
    awaitSessionIdentity: Boolean = false,
    onAccepted: suspend () -> Unit = {},
  ): AgentPromptLaunchResult? =
    sessionState.launchDeferredNewThread(handleId, request, awaitSessionIdentity, onAccepted)

  /**
   * onComplete is optional here but required for archiveSessionFolders. Both delegate to
   * sessionState.
   */
  fun archiveSessions(
    project: Project,
    localIdentities: List<LocalSessionIdentity>,
    entryPoint: AgentEntryPoint,
    onComplete: ((AgentSessionArchiveResultDto) -> Unit)? = null,
  ) {
    sessionState.archiveSessions(project, localIdentities, entryPoint, onComplete)
  }

  fun archiveSessionFolders(
    project: Project,
    folderIds: List<SessionFolderId>,
    entryPoint: AgentEntryPoint,
    skipNotLoaded: Boolean,
    onComplete: (AgentSessionArchiveResultDto) -> Unit,
  ) {
    // skipNotLoaded is passed through unchanged; this method does not look at it.
    sessionState.archiveSessionFolders(project, folderIds, entryPoint, skipNotLoaded, onComplete)
  }

  /**
   * Delegates to sessionState without a project or entry point.
   */
  fun unarchiveSessions(localIdentities: List<LocalSessionIdentity>) {
    sessionState.unarchiveSessions(localIdentities)
  }

  /**
   * Duplicate rows are merged, and rows missing from the snapshot are dropped. No command is sent
   * when none resolve. For example, [r1, r1, r9] with r9 absent sends one thread ref.
   */
  fun markSessionsUnread(rowIds: List<SessionRowId>) {
    val threads = rowIds.distinct().mapNotNull(::rowThreadRefDto)
    if (threads.isEmpty()) return
    launchCommand { sessions -> sessions.markSessionsUnread(threads) }
  }

  /**
   * An empty map sends nothing to the backend.
   */
  override fun markChangedFilesRead(session: AgentSessionChangedFilesKey, reads: Map<String, AgentSessionChangedFileRevision>) {
    if (reads.isEmpty()) return
    launchCommand { sessions -> sessions.markChangedFilesRead(session, reads) }
  }

  /**
   * An empty path collection sends nothing.
   */
  override fun markChangedFilesUnread(session: AgentSessionChangedFilesKey, paths: Collection<String>) {
    if (paths.isEmpty()) return
    launchCommand { sessions -> sessions.markChangedFilesUnread(session, paths) }
  }

  fun markSessionsRead(rowIds: List<SessionRowId>) {
    // Reads the snapshot once, so every ref comes from the same state. rowThreadRefDto instead
    // reads sessions.value on each call.
    val snapshot = sessions.value
    val threads = rowIds.distinct().mapNotNull { rowId ->
      val session = snapshot.getSession(rowId) ?: return@mapNotNull null
      // Unlike markSessionsUnread, each ref carries the session's activityOccurrence from this
      // snapshot.
      threadRefDto(snapshot, session).copy(activityOccurrence = session.activityOccurrence)
    }
    if (threads.isEmpty()) return
    launchCommand { sessions -> sessions.markSessionsRead(threads) }
  }

  /**
   * Renaming and colouring delegate to sessionState.
   */
  fun renameThread(session: SessionSummary, requestedName: String) {
    sessionState.renameThread(session, requestedName)
  }

  fun setThreadColor(session: SessionSummary, color: AgentThreadUserColor?) {
    sessionState.setThreadColor(session, color)
  }

  /**
   * Undo and redo go through launchCommand. Their labels are exposed by undoLabel and redoLabel.
   */
  fun undoLast() {
    launchCommand { sessions -> sessions.undo() }
  }

  fun redoLast() {
    launchCommand { sessions -> sessions.redo() }
  }

  /**
   * Duplicate ids are merged, and an empty list launches nothing.
   */
  fun undoNotificationEntries(entryIds: List<String>) {
    val distinctEntryIds = entryIds.distinct()
    if (distinctEntryIds.isEmpty()) return
    // A single coroutine runs the actions in list order, awaiting each one before starting the
    // next.
    scope.launch {
      for (entryId in distinctEntryIds) {
        undoNotificationAction(entryId)
      }
    }
  }

  /**
   * Reads the current snapshot and returns null for a row it does not contain.
   */
  private fun rowThreadRefDto(rowId: SessionRowId): AgentThreadsToolWindowThreadRefDto? {
    val snapshot = sessions.value
    val session = snapshot.getSession(rowId) ?: return null
    return threadRefDto(snapshot, session)
  }

  /**
   * Defaults are no-op handlers with propagateFailure true. forkSession is the only caller here
   * that overrides them.
   */
  private fun launchCommand(
    onUnavailable: () -> Unit = {},
    onFailure: (Throwable) -> Unit = {},
    propagateFailure: Boolean = true,
    command: suspend (AgentThreadsToolWindowModelApi) -> Unit,
  ) {
    rpc.launchCommand(onUnavailable, onFailure, propagateFailure, command = command)
  }

}

/**
 * Carries the mode and row ids as one published value for the renderedThreadRows sender, with
 * data-class equality.
 */
private data class RenderedThreadRows(
  val mode: AgentThreadViewMode,
  val rowIds: Set<SessionRowId>,
)
