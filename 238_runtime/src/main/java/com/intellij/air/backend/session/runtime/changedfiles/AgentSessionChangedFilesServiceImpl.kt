/*
 * Project-level service that builds and publishes a per-agent-session snapshot of changed files,
 * and serves diff manifests, diff items and review reports from that snapshot. Each collaborator
 * shares one AgentSessionChangedFilesPipelineState: an inventory loop reacts to thread state,
 * rendered session keys, external ticks, enable toggles, recompute requests and awaiting bindings,
 * while a separate attribution loop collects the pipeline's workspace changes. Published results
 * live in pipelineState.changedFiles, which snapshotFlow exposes and the diff loader, diff
 * preparer and report builder read. Nothing runs until start() is called, and only the first call
 * to it has any effect.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidation
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationListener
import com.intellij.air.backend.session.api.AgentSessionAnalysisSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesKey
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffItemData
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffManifestResult
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffSelection
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.runtime.service.resolveExactThreadSource
import com.intellij.air.backend.session.runtime.service.showAgentSessionChangedFileDiff
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshotObserver
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.vcs.changes.Change
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration

/**
 * Every input is injected as a flow, provider lambda or helper object so it can be replaced. The
 * public constructor supplies most of them from a dependency bundle and leaves the rest at these
 * defaults. The default analysis facade resolves the exact thread source on every lookup, so it
 * always reads the current list from threadSourcesProvider.
 */
@Service(Service.Level.PROJECT)
class AgentSessionChangedFilesServiceImpl private constructor(
  serviceScope: CoroutineScope,
  threadsStateFlowProvider: () -> StateFlow<AgentThreadsState>,
  renderedSessionKeysFlow: StateFlow<Set<AgentSessionChangedFilesKey>> = MutableStateFlow(emptySet()),
  threadSourcesProvider: () -> List<AgentSessionSource>,
  analysisFacade: AgentSessionAnalysisFacade = AgentSessionAnalysisFacade(
    { agentId, launchTargetId ->
      resolveExactThreadSource<AgentSessionAnalysisSource>(threadSourcesProvider(), agentId, launchTargetId)
    },
    ::loadSessionAnalysis,
  ),
  workspaceWorkingTreeSnapshotsProvider: suspend (Collection<WorkspaceBinding>, String?) -> Map<String, WorkspaceWorkingTreeSnapshot>,
  workspaceWorkingTreeSnapshotUpdatesProvider: (Collection<WorkspaceBinding>, String?) -> Flow<Map<String, WorkspaceWorkingTreeSnapshot>> = { bindings, forceTreePath ->
    flow {
      // Wrapping the collector in a flow builder means it is only created when the flow is
      // collected, and each collection gets its own collector.
      emitAll(
        workspaceSnapshotsCollector(
          workspaceWorkingTreeSnapshotsProvider,
          bindings,
          forceTreePath,
        )
      )
    }
  },
  changedFileDiffInvalidator: (WorkspaceBinding, String) -> Unit = { _, _ -> },
  externalTicksProvider: () -> Flow<Unit>,
  registerSessionAnalysisInvalidationListener: ((AgentSessionAnalysisInvalidationListener) -> Unit)? = null,
  sessionAnalysisInvalidationSnapshotProvider: () -> Collection<AgentSessionAnalysisInvalidation> = { emptyList() },
  awaitingPathsObserver: (Set<String>, (Set<String>) -> Unit, (Set<String>) -> Unit) -> Unit = { _, _, _ -> },
  enabled: StateFlow<Boolean>,
  fileSystemCaseSensitivityResolver: (String) -> Boolean = fileSystemCaseSensitivityHook(),
  recomputeDebounceMs: Long = 500L,
  diffManifestRefreshTimeout: Duration = DEFAULT_DIFF_MANIFEST_REFRESH_TIMEOUT,
  recomputeRetryDelayMs: Long = 500L,
  recomputeRetryDelay: AgentSessionChangedFilesRetryDelay = CoroutineAgentSessionChangedFilesRetryDelay,
  evidencePathFence: AwaitingEvidencePathFence = AwaitingEvidencePathFence(),
  attributionCheckpointStorage: AgentSessionAttributionCheckpointStorage = InMemoryAgentSessionAttributionCheckpointStorage,
  fileAssignmentsFlow: StateFlow<List<AgentSessionFileAssignmentService.FileAssignmentState>> = MutableStateFlow(emptyList()),
  assignmentSnapshotReconcilerWithRetainedTrees: suspend (AgentSessionsChangedFilesSnapshot, Set<AgentSessionChangedFilesKey>, Set<String>, (() -> Unit) -> Boolean) -> Boolean = assignmentSnapshotReconcilerHook(),
  beforeBackendStatePublication: suspend () -> Unit = beforeBackendStatePublicationHook(),
  workspaceAdmission: ChangedFilesWorkspaceAdmission = ChangedFilesWorkspaceAdmission.ALL,
  snapshotObserver: WorkspaceWorkingTreeSnapshotObserver = WorkspaceWorkingTreeSnapshotObserver { emptyFlow() },
) : AgentSessionChangedFilesService {
  // Entry point for the platform's project-service creation: the composition root builds every
  // dependency from the project and the service scope, then the private constructors take over.
  constructor(project: Project, serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    dependencies = AgentSessionChangedFilesCompositionRoot.create(project, serviceScope),
  )

  // Maps the dependency bundle onto the primary constructor. Parameters not passed here keep their
  // defaults: the case-sensitivity resolver, debounce, refresh timeout, retry delays, evidence
  // fence and pre-publication hook. threadsState and externalTicks are wrapped in lambdas so they
  // are read each time the provider is invoked.
  private constructor(
    serviceScope: CoroutineScope,
    dependencies: AgentSessionChangedFilesDependencies,
  ) : this(
    serviceScope = serviceScope,
    threadsStateFlowProvider = { dependencies.threadsState },
    renderedSessionKeysFlow = dependencies.renderedSessionKeys,
    threadSourcesProvider = dependencies.threadSources,
    analysisFacade = dependencies.analysisFacade,
    workspaceWorkingTreeSnapshotsProvider = dependencies.workspaceWorkingTreeSnapshots,
    workspaceWorkingTreeSnapshotUpdatesProvider = dependencies.workspaceWorkingTreeSnapshotUpdates,
    snapshotObserver = dependencies.snapshotObserver,
    changedFileDiffInvalidator = dependencies.changedFileDiffInvalidator,
    externalTicksProvider = { dependencies.externalTicks },
    registerSessionAnalysisInvalidationListener = dependencies.registerSessionAnalysisInvalidationListener,
    sessionAnalysisInvalidationSnapshotProvider = dependencies.sessionAnalysisInvalidationSnapshot,
    awaitingPathsObserver = dependencies.awaitingPathsObserver,
    enabled = dependencies.enabled,
    workspaceAdmission = dependencies.workspaceAdmission,
    attributionCheckpointStorage = dependencies.checkpointStorage,
    fileAssignmentsFlow = dependencies.assignments,
    assignmentSnapshotReconcilerWithRetainedTrees = dependencies.reconcileAssignments,
  )

  // Constructor parameters that methods need after construction are kept as properties; the others
  // are only handed to the helpers built below.
  private val threadsStateFlowProvider = threadsStateFlowProvider
  private val renderedSessionKeysFlow = renderedSessionKeysFlow
  private val externalTicksProvider = externalTicksProvider
  private val registerSessionAnalysisInvalidationListener = registerSessionAnalysisInvalidationListener
  private val enabled = enabled
  private val recomputeDebounceMs: Long = recomputeDebounceMs
  private val diffManifestRefreshTimeout = diffManifestRefreshTimeout

  private val serviceScope = serviceScope
  // Set by the first start() call so the listener and both loops are installed only once.
  private val started = AtomicBoolean(false)
  // Shared state for every helper below. Property initializers run top to bottom, so it has to
  // stay above all of the helpers that receive it.
  private val pipelineState = AgentSessionChangedFilesPipelineState(this.serviceScope, fileAssignmentsFlow)
  // Replays retained invalidations on demand and forwards each invalidation into the pipeline
  // state through the callback.
  private val analysisInvalidations = AgentSessionAnalysisInvalidations(
    sessionAnalysisInvalidationSnapshotProvider,
    analysisInvalidationsCallback(pipelineState),
  )
  // Built before the inventory and attribution helpers because both take it: the inventory through
  // inventoryRetryHook and attribution directly.
  private val retry = AgentSessionChangedFilesRetry(
    serviceScope = this.serviceScope,
    recomputeRetryDelayMs = recomputeRetryDelayMs,
    callback = retryCallback(pipelineState),
    delayer = recomputeRetryDelay,
  )
  // Caches analyses loaded through the facade. requestRecompute forces a refresh of this cache.
  private val analysisCache = AgentSessionAnalysisCache(analysisFacade)
  private val attributionWorkingSet = AgentSessionAttributionWorkingSet(attributionCheckpointStorage)
  private val diagnostics = AgentSessionChangedFilesDiagnostics()
  // Turns working-tree snapshots from the provider, update flow and observer into pipeline
  // workspace data, limited by workspaceAdmission.
  private val inventory = AgentSessionChangedFilesWorkspaceInventory(
    serviceScope = this.serviceScope,
    pipelineState = pipelineState,
    workspaceWorkingTreeSnapshotsProvider = workspaceWorkingTreeSnapshotsProvider,
    workspaceWorkingTreeSnapshotUpdatesProvider = workspaceWorkingTreeSnapshotUpdatesProvider,
    fileSystemCaseSensitivityResolver = fileSystemCaseSensitivityResolver,
    inventoryRetryHook = inventoryRetryHook(retry),
    workspaceAdmission = workspaceAdmission,
    snapshotObserver = snapshotObserver,
  )
  // Assigns changed files to sessions using cached analyses, checkpoints, invalidations, the
  // evidence fence and file assignments. It consults the enabled flag and retries through retry.
  private val attribution = AgentSessionChangedFilesAttribution(
    pipelineState = pipelineState,
    enabled = this.enabled,
    analysisCache = analysisCache,
    attributionWorkingSet = attributionWorkingSet,
    analysisInvalidations = analysisInvalidations,
    evidencePathFence = evidencePathFence,
    fileSystemCaseSensitivityResolver = fileSystemCaseSensitivityResolver,
    awaitingPathsObserver = awaitingPathsObserver,
    reconcileAssignments = assignmentSnapshotReconcilerWithRetainedTrees,
    beforeBackendStatePublication = beforeBackendStatePublication,
    retry = retry,
    diagnostics = diagnostics,
  )
  private val diffPreparer = AgentSessionChangedFileDiffPreparer(pipelineState, changedFileDiffInvalidator)
  // Receives the service itself through its callback. As the last property initializer, it runs
  // after every other field has been assigned.
  private val diffLoader = AgentSessionDiffLoader(pipelineState, diffLoaderCallback(this))

  // Exposes the pipeline's snapshot flow directly, so subscribers see each publication as it
  // happens.
  override val snapshotFlow: StateFlow<AgentSessionsChangedFilesSnapshot> = pipelineState.changedFiles.snapshot

  @get:TestOnly
  internal val publishedState: StateFlow<ChangedFilesStateSnapshot>
    get() = pipelineState.changedFiles.state

  // The cache refresh is requested before the pipeline recompute, so the recompute that follows
  // already sees the refresh.
  override fun requestRecompute() {
    analysisCache.forceRefresh()
    pipelineState.requestRecompute()
  }

  override fun start() {
    // compareAndSet lets exactly one caller through, even under concurrent calls. Later calls
    // return without restarting anything.
    if (!started.compareAndSet(false, true)) {
      return
    }
    // Each live invalidation is paired with the thread state current at the moment it arrives.
    registerSessionAnalysisInvalidationListener?.invoke(AgentSessionAnalysisInvalidationListener { invalidation ->
      analysisInvalidations.onInvalidated(invalidation, threadsStateFlowProvider().value)
    })
    // Runs after the listener is registered, so invalidations retained before registration are
    // also applied, against the current thread state.
    analysisInvalidations.replayRetained(threadsStateFlowProvider().value)
    LOG.info("Agent session changed-files pipeline started (enabled=${enabled.value})")
    // Both loops are launched into serviceScope and stop when that scope is cancelled.
    startInventoryLoop()
    startAttributionLoop()
  }

  override suspend fun loadSessionDiffManifest(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    scope: AgentSessionDiffScope,
    preferredFilePath: String?,
  ): AgentSessionDiffManifestResult? {
    return diffLoader.loadManifest(treePath, sessionKey, scope, preferredFilePath)
  }

  // Only a SessionUnavailable result triggers a refresh; any other result is returned as is.
  // Example: if the published revision is 7, the method requests a recompute, waits up to
  // diffManifestRefreshTimeout for a revision of 8 or more, then loads the manifest once more. If
  // that second load still fails, its result is returned.
  override suspend fun refreshSessionDiffManifest(
    sessionKey: AgentSessionChangedFilesKey,
  ): AgentSessionDiffManifestResult {
    val diffResult = diffLoader.loadSessionChangesManifest(sessionKey)
    if (diffResult != AgentSessionDiffManifestResult.SessionUnavailable) {
      return diffResult
    }
    val selection = collectChangedFilesSessionSelection(
      state = threadsStateFlowProvider().value,
      renderedSessionKeys = renderedSessionKeysFlow.value,
    )
    // A session that is not currently selectable would not appear after a recompute either, so the
    // method returns without scheduling one.
    if (sessionKey !in selection.availableSessionKeys) {
      return diffResult
    }
    // Captured before requestRecompute so that a snapshot published by this recompute counts as
    // newer.
    val previousRevision = pipelineState.changedFiles.state.value.workspace.revision
    LOG.info("Session diff scopes need a newer changed-files snapshot; scheduling refresh for $sessionKey")
    requestRecompute()
    val refreshed = withTimeoutOrNull(diffManifestRefreshTimeout) {
      // first checks the current value before waiting, so a revision published between the capture
      // and this point is accepted at once.
      pipelineState.changedFiles.state.first { it.workspace.revision > previousRevision }
    }
    // A timeout yields null. The original SessionUnavailable result is then returned without
    // another load.
    if (refreshed == null) {
      LOG.warn("Timed out waiting for a changed-files snapshot while refreshing $sessionKey")
      return diffResult
    }
    return diffLoader.loadSessionChangesManifest(sessionKey)
  }

  override suspend fun loadSessionDiffItem(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    expectedGeneration: Long,
    filePath: String,
    scope: AgentSessionDiffScope,
  ): AgentSessionDiffItemData? {
    return diffLoader.loadItem(treePath, sessionKey, expectedGeneration, filePath, scope)
  }

  override suspend fun scopeHolding(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
  ): AgentSessionDiffScope {
    return diffLoader.scopeHolding(treePath, sessionKey, filePath)
  }

  private fun startInventoryLoop() {
    // Skip the current value so only later toggles of the flag trigger a tick
    val enabledTicks = enabled.drop(1).map { Unit }
    // External ticks and later enable toggles both act only as signals; their values are
    // discarded.
    val externalTicksWithEnabledChanges = merge(externalTicksProvider(), enabledTicks)
    serviceScope.launch(Dispatchers.Default) {
      // combine emits only once every input has produced a value. The onStart tick lets the first
      // trigger fire without waiting for an external tick. The tick and recomputeGeneration values
      // are ignored, but any change in them still produces a new trigger. distinctUntilChanged
      // drops thread-state updates whose recompute inputs are unchanged, and conflate means a slow
      // collector handles only the newest trigger.
      combine(
        threadsStateFlowProvider().distinctUntilChanged(::haveSameChangedFilesRecomputeInputs),
        renderedSessionKeysFlow,
        externalTicksWithEnabledChanges.onStart { emit(Unit) },
        pipelineState.recomputeGeneration,
        pipelineState.awaitingObservationBindings,
      ) { state, renderedSessionKeys, _, _, awaitingBindings ->
        InventoryLoopTrigger(
          state = state,
          renderedSessionKeys = renderedSessionKeys,
          awaitingBindings = awaitingBindings,
        )
      }.conflate()
        .collect(inventoryCollector(this@AgentSessionChangedFilesServiceImpl))
    }
  }

  private fun startAttributionLoop() {
    serviceScope.launch(Dispatchers.Default) {
      try {
        // The attribution collector consumes the workspace changes held in the pipeline state.
        pipelineState.workspaceChanges.collect(attributionCollector(this@AgentSessionChangedFilesServiceImpl))
      } finally {
        // Cleanup runs on completion, failure or cancellation. NonCancellable lets it finish even
        // when serviceScope is being cancelled.
        withContext(NonCancellable + Dispatchers.IO) {
          attributionCleanup(this@AgentSessionChangedFilesServiceImpl)
        }
        // Publishes an empty set of awaiting bindings once attribution has stopped, so none remain
        // recorded in the pipeline state.
        pipelineState.publishAwaitingObservationBindings(emptySet())
      }
    }
  }

  // Synchronous delegate to the diff preparer. requestId defaults to 0 when the caller has no
  // request to track.
  @ApiStatus.Internal
  fun prepareChangedFileDiff(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
    requestId: Long = 0,
  ): AgentSessionDiffSelection<Change>? {
    return diffPreparer.prepare(treePath, sessionKey, filePath, requestId)
  }

  // Builds the report from the currently published state without waiting for a pending recompute.
  override suspend fun prepareReviewReport(scope: AgentChangedFilesReportScope): AgentChangedFilesReport {
    return prepareChangedFilesReport(
      snapshot = pipelineState.changedFiles.state.value,
      scope = scope,
    )
  }

  // Returns false when no diff selection can be prepared, or when text changes are required but
  // the check finds none. Otherwise it returns whatever showAgentSessionChangedFileDiff reports.
  // The tree path is taken from the row.
  override suspend fun showChangedFileDiff(
    project: Project,
    row: AgentSessionChangedFileDiffRow,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
    requestId: Long,
    requireTextChanges: Boolean,
  ): Boolean {
    val workingPath = row.treePath
    val selection = prepareChangedFileDiff(
      treePath = workingPath,
      sessionKey = sessionKey,
      filePath = filePath,
      requestId = requestId,
    ) ?: return false
    // Because of the short-circuit, the availability check runs on the IO dispatcher only when
    // requireTextChanges is true.
    if (requireTextChanges && !withContext(Dispatchers.IO) {
        changedFileDiffAvailable(selection, workingPath, filePath)
      }
    ) {
      return false
    }
    return showAgentSessionChangedFileDiff(project = project, selection = selection, row = row)
  }

}
