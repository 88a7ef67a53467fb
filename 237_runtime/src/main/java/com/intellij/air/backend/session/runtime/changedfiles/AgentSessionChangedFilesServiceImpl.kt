/*
 * Computes which files each agent session changed and serves diffs, line counts and review reports
 * from the resulting snapshot. Every collaborator is built around one shared pipeline state, which
 * holds recompute requests, awaiting observation bindings, workspace changes and the published
 * changed-files state. start() launches three background loops: a workspace inventory pass, a
 * results pass for results-owned sessions, and an attribution pass that follows the attribution
 * setting. Diff queries rebuild the session selection on demand from the latest flow values.
 * Callers that need a fresher snapshot request a recompute and wait for the published revision to
 * advance.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidation
import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidationListener
import com.intellij.air.backend.session.api.AgentSessionAnalysisSource
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.findOpenSourceProject
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import com.intellij.air.backend.session.runtime.service.AgentSessionChangedFilesService
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffItemData
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffManifestResult
import com.intellij.air.backend.session.runtime.service.AgentSessionDiffSelection
import com.intellij.air.backend.session.runtime.service.AgentSessionFileAssignmentService
import com.intellij.air.backend.session.runtime.service.AgentSessionLocalChanges
import com.intellij.air.backend.session.runtime.service.AgentSessionsChangedFilesSnapshot
import com.intellij.air.backend.session.runtime.service.resolveExactThreadSource
import com.intellij.air.backend.session.working.tree.api.AgentSessionResultsChangesSource
import com.intellij.air.backend.session.working.tree.api.WorkspaceBinding
import com.intellij.air.backend.session.working.tree.api.WorkspaceChangesSince
import com.intellij.air.backend.session.working.tree.api.WorkspaceHistorySource
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshot
import com.intellij.air.backend.session.working.tree.api.WorkspaceWorkingTreeSnapshotObserver
import com.intellij.air.shared.core.normalizeAirPath
import com.intellij.air.shared.core.identity.SessionRowId
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.threads.model.AgentChangedFilesReport
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.air.shared.threads.model.AgentSessionChangedFileDiffRow
import com.intellij.air.shared.threads.model.AgentSessionChangedFileLineCounts
import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffOwner
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.vcs.changes.Change
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.jetbrains.annotations.ApiStatus
import org.jetbrains.annotations.TestOnly
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Every input arrives as a function, flow or collaborator, and most have defaults. The default
 * analysis facade resolves the exact analysis source for an agent id and launch target from the
 * current thread sources. The default update provider emits one map from the one-shot snapshot
 * provider and then completes.
 */
@Service(Service.Level.PROJECT)
class AgentSessionChangedFilesServiceImpl private constructor(
  serviceScope: CoroutineScope,
  private val threadsStateFlowProvider: () -> StateFlow<AgentThreadsState>,
  private val renderedSessionKeysFlow: StateFlow<Set<SessionRowId>?> = MutableStateFlow(null),
  private val heldSessionKeysFlow: StateFlow<Set<SessionRowId>> = MutableStateFlow(emptySet()),
  threadSourcesProvider: () -> List<AgentSessionSource>,
  analysisFacade: AgentSessionAnalysisFacade =
    AgentSessionAnalysisFacade({ agentId, launchTargetId ->
      resolveExactThreadSource<AgentSessionAnalysisSource>(threadSourcesProvider(), agentId, launchTargetId)
    }, analysisSourceFilter()),
  workspaceWorkingTreeSnapshotsProvider: suspend (Collection<WorkspaceBinding>, String?) -> Map<String, WorkspaceWorkingTreeSnapshot>,
  workspaceWorkingTreeSnapshotUpdatesProvider: (Collection<WorkspaceBinding>, String?) -> Flow<Map<String, WorkspaceWorkingTreeSnapshot>> = { bindings, forceTreePath ->
    flow { emit(workspaceWorkingTreeSnapshotsProvider(bindings, forceTreePath)) }
  },
  changedFileDiffInvalidator: (WorkspaceBinding, String) -> Unit = { _, _ -> },
  private val externalTicksProvider: () -> Flow<Unit>,
  private val registerSessionAnalysisInvalidationListener: ((CoroutineScope, AgentSessionAnalysisInvalidationListener) -> Unit)? = null,
  sessionAnalysisInvalidationSnapshotProvider: () -> Collection<AgentSessionAnalysisInvalidation> = { emptyList() },
  awaitingPathsObserver: (Set<String>, changedFilesCollector: (Set<String>) -> Unit, snapshotObserver: (Set<String>) -> Unit) -> Unit = { _, _, _ -> },
  attributionSetting: StateFlow<Boolean> = MutableStateFlow(true),
  fileSystemCaseSensitivityResolver: (String) -> Boolean = { SystemInfo.isFileSystemCaseSensitive },
  recomputeDebounceMs: Long = 500,
  private val diffManifestRefreshTimeout: Long = DEFAULT_DIFF_MANIFEST_REFRESH_TIMEOUT,
  recomputeRetryDelayMs: Long = 500,
  recomputeRetryDelay: AgentSessionChangedFilesRetryDelay = CoroutineAgentSessionChangedFilesRetryDelay,
  evidencePathFence: AwaitingEvidencePathFence = AwaitingEvidencePathFence(),
  attributionCheckpointStorage: AgentSessionAttributionCheckpointStorage = InMemoryAgentSessionAttributionCheckpointStorage,
  fileAssignmentsFlow: StateFlow<List<AgentSessionFileAssignmentService.FileAssignmentState>> = MutableStateFlow(emptyList()),
  assignmentSnapshotReconcilerWithRetainedTrees: suspend (AgentSessionsChangedFilesSnapshot, Set<AgentSessionChangedFilesKey>, Set<String>, (() -> Unit) -> Boolean) -> Boolean = { _, _, _, _ -> true },
  beforeBackendStatePublication: suspend () -> Unit = {},
  private val workspaceAdmission: ChangedFilesWorkspaceAdmission = ChangedFilesWorkspaceAdmission.ALL,
  snapshotObserver: WorkspaceWorkingTreeSnapshotObserver = WorkspaceWorkingTreeSnapshotObserver { emptyFlow() },
  resultsChangesSourcesProvider: () -> List<AgentSessionResultsChangesSource> = AgentSessionResultsChangesSource.Companion::sources,
  openSourceProjectResolver: (String) -> Project? = { projectDirectory -> findOpenSourceProject(projectDirectory) },
  committedChangesSince: suspend (String, String) -> WorkspaceChangesSince? = { _, _ -> null },
  headRevisions: (String) -> Flow<String?> = { flowOf(null) },
  historySource: () -> WorkspaceHistorySource? = { null },
) : AgentSessionChangedFilesService {
  // The platform creates the service through this constructor. The composition root supplies the
  // dependencies, and any parameter the private constructor does not map keeps its default, such
  // as the 500 ms retry delay, the case-sensitivity resolver and the diff-manifest refresh
  // timeout.
  constructor(project: Project, serviceScope: CoroutineScope) : this(
    serviceScope = serviceScope,
    dependencies = AgentSessionChangedFilesCompositionRoot.create(project, serviceScope),
  )

  private constructor(
    serviceScope: CoroutineScope,
    dependencies: AgentSessionChangedFilesDependencies,
  ) : this(
    serviceScope = serviceScope,
    threadsStateFlowProvider = { dependencies.threadsState },
    renderedSessionKeysFlow = dependencies.renderedSessionKeys,
    heldSessionKeysFlow = dependencies.heldSessionKeys,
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
    attributionSetting = dependencies.attributionSetting,
    workspaceAdmission = dependencies.workspaceAdmission,
    attributionCheckpointStorage = dependencies.checkpointStorage,
    fileAssignmentsFlow = dependencies.assignments,
    assignmentSnapshotReconcilerWithRetainedTrees = dependencies.reconcileAssignments,
    resultsChangesSourcesProvider = dependencies.resultsChangesSources,
    openSourceProjectResolver = dependencies.openSourceProject,
    committedChangesSince = dependencies.committedChangesSince,
    headRevisions = dependencies.headRevisions,
    historySource = dependencies.historySource,
  )

  // The constructor parameters are copied into fields in declaration order. These fields must stay
  // above pipelineState, retry and inventory, because those initializers read this.serviceScope
  // and this.attributionSetting and would see null if the fields were declared later.
  private val serviceScope: CoroutineScope = serviceScope
  private val attributionSetting: StateFlow<Boolean> = attributionSetting
  private val recomputeDebounceMs: Long = recomputeDebounceMs
  // This flag lets start() launch the three loops at most once, even when it is called
  // concurrently.
  private val started = AtomicBoolean(false)
  // This is the single state that the inventory, attribution, diff loader, diff preparer, retry
  // and invalidations share. A recompute requested through any of them reaches the same
  // generation.
  private val pipelineState: AgentSessionChangedFilesPipelineState =
    AgentSessionChangedFilesPipelineState(this.serviceScope, fileAssignmentsFlow, this.attributionSetting)
  // The lookup runs against the current sources list on every call, so a source registered after
  // construction is seen by the next lookup.
  private val resultsOwner: (AgentLaunchTargetId) -> AgentSessionResultsChangesSource =
    { launchTargetId -> resultsOwnerOf(resultsChangesSourcesProvider(), launchTargetId) }
  // This is seeded from the invalidation snapshot provider, and each invalidation it accepts turns
  // into a pipeline recompute request.
  private val analysisInvalidations: AgentSessionAnalysisInvalidations =
    AgentSessionAnalysisInvalidations(sessionAnalysisInvalidationSnapshotProvider, pipelineState::requestRecompute)
  // Requests a delayed recompute through the given delay strategy. Inventory and attribution share
  // it, and both stop paths reset it.
  private val retry: AgentSessionChangedFilesRetry = AgentSessionChangedFilesRetry(
    this.serviceScope,
    recomputeRetryDelayMs,
    pipelineState::requestRecompute,
    recomputeRetryDelay,
  )

  // The cache is force-refreshed by requestRecompute while attribution is on, and cleared whenever
  // attribution stops.
  private val analysisCache: AgentSessionAnalysisCache = AgentSessionAnalysisCache(analysisFacade)
  // Backed by the checkpoint storage, and cleared off the main thread whenever attribution stops.
  private val attributionWorkingSet: AgentSessionAttributionWorkingSet = AgentSessionAttributionWorkingSet(attributionCheckpointStorage)

  private val diagnostics = AgentSessionChangedFilesDiagnostics()
  // The inventory receives retry::retryRecompute, so a failed pass can schedule another recompute
  // instead of waiting for the next input change.
  private val inventory: AgentSessionChangedFilesWorkspaceInventory = AgentSessionChangedFilesWorkspaceInventory(
    this.serviceScope,
    pipelineState,
    workspaceWorkingTreeSnapshotUpdatesProvider,
    fileSystemCaseSensitivityResolver,
    retry::retryRecompute,
    this.workspaceAdmission,
    snapshotObserver,
    resultsOwner,
  )
  private val resultsInventory: AgentSessionChangedFilesResultsInventory = AgentSessionChangedFilesResultsInventory(
    pipelineState,
    resultsChangesSourcesProvider,
    openSourceProjectResolver,
  )
  // Attribution holds the same cache, working set, invalidations and retry objects that the stop
  // paths in this class reset. Replacing any of them here would leave those resets acting on a
  // different instance.
  private val attribution: AgentSessionChangedFilesAttribution = AgentSessionChangedFilesAttribution(
    pipelineState,
    analysisCache,
    attributionWorkingSet,
    analysisInvalidations,
    evidencePathFence,
    fileSystemCaseSensitivityResolver,
    awaitingPathsObserver,
    assignmentSnapshotReconcilerWithRetainedTrees,
    beforeBackendStatePublication,
    retry,
    diagnostics,
    resultsOwner,
  )
  private val diffPreparer: AgentSessionChangedFileDiffPreparer =
    AgentSessionChangedFileDiffPreparer(pipelineState, changedFileDiffInvalidator)
  // The selection is passed as a function, so each load sees the current threads state and key
  // flows. The results-owned check rebuilds the whole selection on every call.
  private val diffLoader: AgentSessionDiffLoader = AgentSessionDiffLoader(
    pipelineState,
    ::currentSessionSelection,
    { sessionKey -> currentSessionSelection().resultsOwnedSessions.containsKey(sessionKey) },
    committedChangesSince,
    historySource,
  )

  // Line counts and repository changes come from the snapshot observer, the committed-changes
  // lookup and the head revision flows, not from the published snapshot.
  private val diffLineCounts: AgentSessionDiffLineCounts = AgentSessionDiffLineCounts(
    ::currentSessionSelection,
    snapshotObserver,
    committedChangesSince,
    headRevisions,
  )

  // Exposes the pipeline's published snapshot directly; this class adds no buffering or
  // transformation.
  override val snapshotFlow: StateFlow<AgentSessionsChangedFilesSnapshot> =
    pipelineState.changedFiles.snapshot

  @TestOnly
  internal fun getPublishedState(): StateFlow<ChangedFilesStateSnapshot> = pipelineState.changedFiles.state

  override fun requestRecompute() {
    // With attribution on, the analysis cache is invalidated before the recompute is bumped, so
    // the next pass re-reads analysis data instead of reusing cached results.
    if (attributionSetting.value) {
      analysisCache.forceRefresh()
    }
    pipelineState.requestRecompute()
  }

  override fun start() {
    // compareAndSet makes a second or concurrent call return without launching duplicate loops.
    if (!started.compareAndSet(false, true)) return
    LOG.info("Agent session changed-files pipeline started (attributionEnabled=${attributionSetting.value})")

    startInventoryLoop()
    startResultsLoop()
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

  override suspend fun loadLocalChanges(treePath: String): AgentSessionLocalChanges? {
    return diffLoader.loadLocalChanges(treePath)
  }

  override fun isResultsOwned(sessionKey: AgentSessionChangedFilesKey): Boolean = diffLoader.isResultsOwned(sessionKey)

  // Any result other than SessionUnavailable is returned at once, including null.
  override suspend fun refreshSessionDiffManifest(sessionKey: AgentSessionChangedFilesKey): AgentSessionDiffManifestResult? {
    val manifest = diffLoader.loadSessionChangesManifest(sessionKey)
    if (manifest != AgentSessionDiffManifestResult.SessionUnavailable) {
      return manifest
    }

    // A session that is not selected cannot become available through a newer snapshot.
    if (sessionKey !in currentSessionSelection().availableSessionKeys) {
      return manifest
    }

    // Request a recompute and retry once a snapshot newer than the current revision is published.
    val previousRevision = pipelineState.changedFiles.state.value.workspace.revision
    LOG.info("Session diff scopes need a newer changed-files snapshot; scheduling refresh for $sessionKey")
    requestRecompute()
    // On timeout the original SessionUnavailable result is returned. After a successful wait the
    // manifest is loaded exactly once more, and that result is returned even if it is still
    // SessionUnavailable.
    val refreshed = withTimeoutOrNull(diffManifestRefreshTimeout) {
      pipelineState.changedFiles.state.first { it.workspace.revision > previousRevision }
    }
    if (refreshed == null) {
      LOG.warn("Timed out waiting for a changed-files snapshot while refreshing $sessionKey")
      return manifest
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

  override suspend fun loadSessionDiffChanges(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    scope: AgentSessionDiffScope,
  ): Map<String, Change>? {
    // Keys are normalized Air paths. If two files normalize to the same key, associate keeps the
    // later change. A null from the loader stays null.
    return diffLoader.loadChanges(treePath, sessionKey, scope)
      ?.associate { (file, change) -> normalizeAirPath(file.path) to change }
  }

  override fun sessionDiffLineCounts(
    treePath: String,
    scope: AgentSessionDiffScope,
  ): Flow<Map<String, AgentSessionChangedFileLineCounts>> =
    diffLineCounts.lineCounts(treePath, scope)

  override fun sessionDiffRepositoryChanges(treePath: String): Flow<Unit> =
    diffLineCounts.repositoryChanges(treePath)

  /**
   * The session selection derived on demand from the current threads state and session key flows.
   */
  private fun currentSessionSelection(): ChangedFilesSessionSelection =
    collectChangedFilesSessionSelection(
      threadsState = threadsStateFlowProvider().value,
      renderedSessionKeys = renderedSessionKeysFlow.value,
      heldSessionKeys = heldSessionKeysFlow.value,
      workspaceAdmission = workspaceAdmission,
      resultsOwner = resultsOwner,
    )

  override suspend fun scopeHolding(
    workspaceId: SessionWorkspaceId,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
  ): AgentSessionDiffScope =
    diffLoader.scopeHolding(workspaceId, sessionKey, filePath)

  /**
   * The inventory loop: threads state, rendered and held session keys, external ticks, recompute
   * requests and awaiting observation bindings feed one conflated workspace inventory pass.
   */
  private fun startInventoryLoop() {
    // Threads-state updates that haveSameChangedFilesRecomputeInputs considers equal are dropped,
    // so unrelated thread changes do not start a new inventory pass.
    serviceScope.launch(Dispatchers.Default) {
      val threadsState = threadsStateFlowProvider()
        .distinctUntilChanged(::haveSameChangedFilesRecomputeInputs)
      val sessionKeys = combine(renderedSessionKeysFlow, heldSessionKeysFlow) { rendered, held ->
        rendered to held
      }
      // The initial tick triggers the first inventory pass.
      val ticks = externalTicksProvider().onStart { emit(Unit) }

      // combine emits only after all five inputs have produced a value. The tick and recompute
      // generation values are ignored; they only re-trigger the pass.
      combine(
        threadsState,
        sessionKeys,
        ticks,
        pipelineState.recomputeGeneration,
        pipelineState.awaitingObservationBindings,
      ) { root, keys, _, _, awaitingVirtualBindings ->
        inventoryInputs(root, keys, awaitingVirtualBindings)
      }.conflate().collect(object : FlowCollector<InventoryInputs> {
        override suspend fun emit(value: InventoryInputs) {
          inventory.runInventory(value)
        }
      })
    }
  }

  /**
   * The results loop: results-owned sessions are resolved in a coroutine separate from the inventory.
   */
  private fun startResultsLoop() {
    serviceScope.launch(Dispatchers.Default) {
      // The results pass runs in its own coroutine, so a failure here leaves the inventory and
      // attribution loops running.
      try {
        resultsInventory.run()
      }
      catch (t: Throwable) {
        // Control-flow exceptions such as cancellation are rethrown. Any other failure is logged
        // and ends this loop, which nothing in this class relaunches.
        rethrowControlFlowException(t)
        LOG.warn("Failed to read the results of the results-owned sessions; their rows keep the last results", t)
      }
    }
  }

  private fun startAttributionLoop() {
    serviceScope.launch(Dispatchers.Default) {
      // collectLatest cancels a running runAttribution when the setting turns off. That run's
      // catch block cleans up and rethrows, and then this else branch resets the same state again.
      // Turning the setting back on starts a fresh run with a new listener and a full replay.
      attributionSetting.collectLatest { enabled ->
        if (enabled) {
          runAttribution()
        }
        else {
          // NonCancellable lets the reset finish even if a newer setting value cancels this block
          // partway through. Dispatchers.IO keeps the storage and cache clearing off the Default
          // dispatcher.
          withContext(NonCancellable + Dispatchers.IO) {
            analysisInvalidations.reset()
            retry.reset()
            pipelineState.markAttributionStopped()
            pipelineState.publishAwaitingObservationBindings(emptySet())
            attributionWorkingSet.clear()
            analysisCache.clear()
          }
        }
      }
    }
  }

  private suspend fun runAttribution() {
    LOG.info("Agent session change attribution started")
    try {
      // coroutineScope ties the listener registration to this run, so the listener's scope is
      // cancelled when attribution stops.
      coroutineScope {
        // The listener is registered before the replay, so an invalidation that arrives during the
        // replay still reaches onInvalidated against the latest threads state.
        registerSessionAnalysisInvalidationListener?.invoke(this, AgentSessionAnalysisInvalidationListener { invalidation ->
          analysisInvalidations.onInvalidated(invalidation, threadsStateFlowProvider().value)
        })
        analysisInvalidations.replayAllRetained(threadsStateFlowProvider().value)

        // Change batches are attributed one at a time, and this call returns only if
        // workspaceChanges completes.
        pipelineState.workspaceChanges.collect { changes ->
          attribution.attribute(changes)
        }
      }
    }
    catch (e: Throwable) {
      pipelineState.markAttributionStopped()
      analysisInvalidations.reset()
      retry.reset()
      pipelineState.publishAwaitingObservationBindings(emptySet())
      // The clearing calls run under NonCancellable because a cancelled coroutine could not
      // otherwise finish these suspending steps on the IO dispatcher.
      withContext(NonCancellable + Dispatchers.IO) {
        attributionWorkingSet.clear()
        analysisCache.clear()
        LOG.info("Agent session change attribution stopped")
      }
      throw e
    }
  }

  // Prepares the diff selection for one file of a tree or session; requestId defaults to 0.
  @ApiStatus.Internal
  fun prepareChangedFileDiff(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    filePath: String,
    requestId: Long = 0,
  ): AgentSessionDiffSelection<Change>? =
    diffPreparer.prepare(treePath, sessionKey, filePath, requestId)

  // The report is built from the state published at the moment of the call and does not wait for a
  // pending recompute.
  override suspend fun prepareReviewReport(scope: AgentChangedFilesReportScope): AgentChangedFilesReport =
    prepareChangedFilesReport(pipelineState.changedFiles.state.value, scope)

  override suspend fun showChangedFileDiff(
    project: Project,
    row: AgentSessionChangedFileDiffRow,
    filePath: String,
    requestId: Long,
    requireTextChanges: Boolean,
  ): Boolean {
    val treePath = row.treePath
    // Rows other than Session have no session key, so they resolve the diff for the tree path
    // alone.
    val sessionKey = (row as? AgentSessionChangedFileDiffRow.Session)?.sessionKey
    // The method returns false when no selection can be prepared, or when text changes are
    // required but none are available, and otherwise returns the result of showing the diff.
    val selection = prepareChangedFileDiff(treePath, sessionKey, filePath, requestId) ?: return false
    val vcsDiffs = AgentSessionVcsDiffs.getInstance()
    if (requireTextChanges) {
      // The text-change check runs on Dispatchers.IO.
      val hasTextChanges = withContext(Dispatchers.IO) {
        vcsDiffs.isTextChangesAvailable(selection, treePath, filePath)
      }
      if (!hasTextChanges) return false
    }
    val owner = AgentSessionDiffOwner(row)
    return vcsDiffs.showChangedFileDiff(project, selection, owner)
  }
}

/**
 * The inventory loop collects values of this alias.
 */
private typealias InventoryInputs = PendingInventoryOwnership

/** Maps the inventory inputs to the ownership value the inventory pass works on. */
private fun inventoryInputs(
  threadsState: AgentThreadsState,
  sessionKeys: Pair<Set<SessionRowId>?, Set<SessionRowId>>,
  awaitingObservationBindings: AwaitingObservationBindingState,
): InventoryInputs {
  val (renderedSessionKeys, heldSessionKeys) = sessionKeys
  // Unlike currentSessionSelection, this roster is built without workspaceAdmission or
  // resultsOwner, and with null assignment references and compatible agent paths.
  val roster = collectChangedFilesSessionSelection(
    threadsState,
    renderedSessionKeys,
    assignmentReferences = null,
    compatibleAgentPaths = null,
    heldSessionKeys,
  )
  // Only the local worktree workspace ids, the desired workspace bindings and the awaiting
  // bindings go to the inventory pass; the rest of the roster is discarded.
  return PendingInventoryOwnership(
    localWorkspaceIds = roster.localWorktreeWorkspaces.keys,
    desiredBindings = roster.desiredWorkspaceBindings,
    awaitingObservationBindings = awaitingObservationBindings,
  )
}

/**
 * Being a data class, equal bindings collapse to one entry in the awaitingVirtualBindings set.
 */
data class AwaitingVirtualBinding(
  val observer: String,
  val changedFilesName: String,
  val workspaceId: SessionWorkspaceId,
)

/**
 * The default value means nothing is awaiting: no session keys, no virtual bindings, and no
 * pending observation.
 */
internal data class AwaitingObservationBindingState(
  val awaitingSessionKeys: Set<SessionRowId> = emptySet(),
  val awaitingVirtualBindings: Set<AwaitingVirtualBinding> = emptySet(),
  val virtualBindingObservationsAwaiting: Boolean = false,
)
