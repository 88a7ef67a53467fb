/*
 * Loads agent session threads for one workspace and turns discovery output into rows backed by the
 * structured session catalog. loadSourcesIncrementally groups sources into per-agent load units.
 * It starts an optional priority unit, waits a bounded time for it, and then loads the other units
 * concurrently. Each unit goes through loadLogicalAgentUnit, which loads every inventory source
 * via loadAndWrapSourceResult, falls back to the materialized catalog when no complete
 * authoritative result arrived, and enriches rows against the catalog. The shared
 * archiveTransitionSuppressions state is applied to per-source rows, to progress rows and to every
 * merged result, and it is updated from archived catalog rows.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.backend.session.api.AgentSessionInventorySource
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceRefreshResult
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.SessionIdentityRegistryService
import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.StructuredSessionCatalogService
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.getSourceKey
import com.intellij.air.backend.session.api.isAgentSessionDiscoveryUnavailable
import com.intellij.air.backend.session.api.isListingCliUnavailable
import com.intellij.air.backend.session.api.isSessionDiscoveryEnabled
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.air.backend.session.runtime.util.isAgentCliMissingError
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.session.CLAUDE_AGENT_ID
import com.intellij.diagnostic.rethrowControlFlowException
import java.nio.file.Path
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Dependencies are injected as functions with production defaults. The two error-message resolvers
 * are only forwarded to mergeAgentThreadSourceLoadResults, and agentDescriptorProvider is used for
 * CLI-availability checks.
 */
internal class AgentThreadLoadSupport(
  private val archiveTransitionSuppressions: AgentThreadArchiveTransitionSuppressions,
  private val resolveErrorMessage: (AgentId, Throwable) -> String?,
  private val resolveProviderErrorMessage: (AgentId, Throwable) -> String?,
  private val agentDescriptorProvider: (AgentId) -> AgentDescriptor? = Agents::descriptor,
  internal val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
  private val structuredSessionCatalogServiceProvider: () -> StructuredSessionCatalogService = StructuredSessionCatalogService::getInstance,
  private val sessionIdentityRegistryServiceProvider: () -> SessionIdentityRegistryService = SessionIdentityRegistryService::getInstance,
) {
  /**
   * Built once from the two service providers. Every register, enrich, redirect and
   * materialized-listing call in this class goes through this helper.
   */
  private val structuredSessionCatalogRows: StructuredSessionCatalogRows =
    StructuredSessionCatalogRows(
      structuredSessionCatalogServiceProvider = structuredSessionCatalogServiceProvider,
      sessionIdentityRegistryServiceProvider = sessionIdentityRegistryServiceProvider,
    )

  /**
   * Converts descriptors from a descriptor discovery source into rows, resolving namespaces with
   * namespaceResolver, and returns whatever the catalog registration produces.
   */
  suspend fun registerDiscoveredSessionDescriptors(
    source: AgentSessionDescriptorDiscoverySource,
    mode: AgentSessionDiscoveryMode,
    projectDirectory: Path,
    descriptors: List<AgentSessionDescriptor>,
  ): RegisteredAgentThreadRows =
    structuredSessionCatalogRows.register(
      rows = descriptors.toDiscoveredSessionRows(
        source = source,
        mode = mode,
        projectDirectory = projectDirectory,
        namespaceResolver = namespaceResolver,
      ),
    )

  /**
   * Same as registerDiscoveredSessionDescriptors, but for sources that already return AgentThread
   * objects. There is no discovery mode here.
   */
  suspend fun registerLegacySessionRows(
    source: AgentSessionSource,
    projectDirectory: Path,
    threads: List<AgentThread>,
  ): RegisteredAgentThreadRows =
    structuredSessionCatalogRows.register(
      rows = threads.toLegacyDiscoveredSessionRows(
        source = source,
        projectDirectory = projectDirectory,
        namespaceResolver = namespaceResolver,
      ),
    )

  /**
   * Drops sessions that the catalog reports as redirected and reports them as removed instead. For
   * example, if path "/p" has threads a and b and redirectedSessionIds returns {b}, then "/p"
   * keeps only a in both thread maps, and b is added to removedThreadIdsByPath["/p"].
   */
  suspend fun withoutRedirectedSessions(
    source: AgentSessionSource,
    projectDirectoriesByPath: Map<String, String>,
    refreshResult: AgentSessionSourceRefreshResult,
  ): AgentSessionSourceRefreshResult {
    // Only the Claude agent is checked for redirects, so every other agent gets the input object
    // back unchanged.
    if (source.agentId != CLAUDE_AGENT_ID) {
      return refreshResult
    }
    // Key sets are combined with plus on a Set, so a path present in both maps is queried once,
    // with its complete and partial threads concatenated.
    val redirectedIdsByPath = refreshResult.completeThreadsByPath.keys
      .plus(refreshResult.partialThreadsByPath.keys)
      .mapNotNull { sourcePath ->
        val threads = refreshResult.completeThreadsByPath[sourcePath].orEmpty() +
          refreshResult.partialThreadsByPath[sourcePath].orEmpty()
        if (threads.isEmpty()) {
          return@mapNotNull null
        }
        // A path with no mapped project directory uses the source path itself, both for the store
        // key and for the Path given to row conversion.
        val projectDirectory = projectDirectoriesByPath[sourcePath] ?: sourcePath
        sourcePath to structuredSessionCatalogRows.redirectedSessionIds(
          storeKey = SessionLogPathKey.ofProjectDirectory(projectDirectory),
          agentId = source.agentId,
          rows = threads.toLegacyDiscoveredSessionRows(
            source = source,
            projectDirectory = Path.of(projectDirectory),
            namespaceResolver = namespaceResolver,
          ),
        )
      }
      .filter { (_, redirectedIds) -> redirectedIds.isNotEmpty() }
      .toMap()
    // Returning the original result when nothing was redirected avoids copying all three maps.
    if (redirectedIdsByPath.isEmpty()) {
      return refreshResult
    }
    return refreshResult.copy(
      completeThreadsByPath = refreshResult.completeThreadsByPath.mapValues { (sourcePath, threads) ->
        val redirectedIds = redirectedIdsByPath[sourcePath].orEmpty()
        // Filtering is per path, so an id redirected under one path is not removed from another
        // path.
        threads.filterNot { thread -> thread.id in redirectedIds }
      },
      partialThreadsByPath = refreshResult.partialThreadsByPath.mapValues { (sourcePath, threads) ->
        val redirectedIds = redirectedIdsByPath[sourcePath].orEmpty()
        threads.filterNot { thread -> thread.id in redirectedIds }
      },
      removedThreadIdsByPath = refreshResult.removedThreadIdsByPath.toMutableMap().apply {
        // Existing removed ids for a path are kept and the redirected ids are appended. Paths that
        // had no removed entry get a new one.
        redirectedIdsByPath.forEach { (sourcePath, redirectedIds) ->
          put(sourcePath, this[sourcePath].orEmpty() + redirectedIds)
        }
      },
    )
  }

  /**
   * Every inventory source is loaded as authoritative. Descriptor discovery sources go through the
   * batcher in ACTIVE mode and may stream progress rows. All other sources are listed in one
   * listThreads call.
   */
  private suspend fun loadInventorySourceResult(
    source: AgentSessionInventorySource,
    loadTarget: AgentThreadWorkspaceLoadTarget,
    sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
    cliAvailabilityByAgent: Map<AgentId, Boolean>? = null,
    onProgressRows: (suspend (List<DiscoveredSessionRow>) -> Unit)? = null,
  ): LoadedInventorySourceResult? {
    // The result of this cast selects the loading path for the whole call.
    val descriptorSource = source as? AgentSessionDescriptorDiscoverySource
    return loadAndWrapSourceResult(
      source = source,
      loadTarget = loadTarget,
      cliAvailabilityByAgent = cliAvailabilityByAgent,
      isAuthoritative = true,
    ) { projectDirectory ->
      if (descriptorSource != null) {
        // Batched discovery can publish partial batches before finishing, so the total is not
        // treated as exact.
        LoadedSourceRows(
          rows = loadDescriptorDiscoveryRows(
            source = descriptorSource,
            mode = AgentSessionDiscoveryMode.ACTIVE,
            directory = Path.of(projectDirectory),
            loadTarget = loadTarget,
            sessionDiscoveryBatcher = sessionDiscoveryBatcher,
            onProgressRows = onProgressRows,
          ),
          hasExactTotal = false,
        )
      }
      else {
        // A single listing returns the whole set, so this path reports an exact total.
        val threads = source.listThreads(path = projectDirectory, openProject = loadTarget.openProject)
        LoadedSourceRows(
          rows = threads.toLegacyDiscoveredSessionRows(
            source = source,
            projectDirectory = Path.of(projectDirectory),
            namespaceResolver = namespaceResolver,
          ),
          hasExactTotal = true,
        )
      }
    }
  }

  /**
   * Wraps one source load with gating, timing, suppressions and error classification. A null
   * return means the source contributes nothing: discovery is disabled, the CLI is missing before
   * loading, or a CLI-missing error is thrown. Discovery unavailability yields a dedicated result
   * with an empty row list. Any other error yields a failure result with null rows, which later
   * enrichment passes through untouched.
   */
  private suspend fun loadAndWrapSourceResult(
    source: AgentSessionInventorySource,
    loadTarget: AgentThreadWorkspaceLoadTarget,
    cliAvailabilityByAgent: Map<AgentId, Boolean>? = null,
    isAuthoritative: Boolean,
    loadRows: suspend (String) -> LoadedSourceRows,
  ): LoadedInventorySourceResult? {
    val projectDirectory = loadTarget.projectDirectory
    val workspaceId = loadTarget.workspaceId
    val sourceLabel = source.discoveryLogLabel()
    // Checked before any work, so a disabled source is not timed or logged as started.
    if (!source.isSessionDiscoveryEnabled()) {
      LOG.debug("Session discovery source skipped: source=$sourceLabel, workspaceId=${workspaceId.value}, reason=discoveryDisabled")
      return null
    }
    if (isSourceProviderCliMissing(source, cliAvailabilityByAgent)) {
      LOG.debug("Session discovery source skipped: source=$sourceLabel, workspaceId=${workspaceId.value}, reason=cliMissing")
      return null
    }
    val startedAt = System.currentTimeMillis()
    LOG.debug("Session discovery source started: source=$sourceLabel, workspaceId=${workspaceId.value}, projectDirectory=$projectDirectory")
    return try {
      val loadedRows = loadRows(projectDirectory)
      // Rows are rebuilt with the threads returned by applyActiveAuthoritative, so suppressed
      // archive transitions also apply to the rows later handed to catalog enrichment.
      val rows = loadedRows.rows.withThreads(
        archiveTransitionSuppressions.applyActiveAuthoritative(
          workspaceId = workspaceId,
          agentId = source.agentId,
          launchTargetId = source.launchTargetId,
          threads = loadedRows.rows.map(DiscoveredSessionRow::thread),
        ),
      )
      LOG.debug(
        "Session discovery source finished: source=$sourceLabel, workspaceId=${workspaceId.value}, rows=${rows.size}, authoritative=$isAuthoritative, unknownTotal=${!loadedRows.hasExactTotal}, durationMs=${System.currentTimeMillis() - startedAt}",
      )
      // Threads are taken from the suppressed rows, so sourceResult and rows describe the same
      // set.
      LoadedInventorySourceResult(
        sourceResult = AgentThreadSourceLoadResult(
          agentId = source.agentId,
          threads = Result.success(rows.map(DiscoveredSessionRow::thread)),
          hasUnknownTotal = !loadedRows.hasExactTotal,
          discoverySourceKind = source.discoverySourceKind(),
          sourceKey = source.getSourceKey(),
          isAuthoritative = isAuthoritative,
        ),
        rows = rows,
      )
    } catch (t: Throwable) {
      // Cancellation and other control-flow exceptions propagate instead of being turned into a
      // failure result.
      rethrowControlFlowException(t)
      // Unavailability is logged only at debug level. It returns an empty row list, not null, so
      // enrichment still runs on zero rows.
      if (isAgentSessionDiscoveryUnavailable(t)) {
        LOG.debug(
          "Session discovery source skipped: source=$sourceLabel, workspaceId=${workspaceId.value}, reason=discoveryUnavailable, durationMs=${System.currentTimeMillis() - startedAt}, detail=${t.message}",
        )
        return LoadedInventorySourceResult(
          sourceResult = source.discoveryUnavailableSourceLoadResult(),
          rows = emptyList(),
        )
      }
      // A missing CLI found only at run time is handled like the pre-check and drops the source
      // silently.
      if (isAgentCliMissingError(source.agentId, t, agentDescriptorProvider)) {
        LOG.debug(
          "Session discovery source skipped: source=$sourceLabel, workspaceId=${workspaceId.value}, reason=cliMissingError, durationMs=${System.currentTimeMillis() - startedAt}, detail=${t.message}",
        )
        return null
      }
      // The guard avoids building the detailed message when debug logging is off. The warning
      // below is always logged.
      if (LOG.isDebugEnabled) {
        LOG.debug(
          "Session discovery source failed: source=$sourceLabel, workspaceId=${workspaceId.value}, durationMs=${System.currentTimeMillis() - startedAt}, error=${t.javaClass.simpleName}: ${t.message}",
        )
      }
      LOG.warn("Failed to load ${source.agentId} threads for workspaceId=${workspaceId.value}", t)
      // Rows are null, so enrichSourceResult returns this failure result as is.
      LoadedInventorySourceResult(
        sourceResult = AgentThreadSourceLoadResult(
          agentId = source.agentId,
          threads = Result.failure(t),
          discoverySourceKind = source.discoverySourceKind(),
          sourceKey = source.getSourceKey(),
          isAuthoritative = isAuthoritative,
        ),
        rows = null,
      )
    }
  }

  /**
   * Runs batched discovery for one directory and converts the final descriptors to rows. Progress
   * batches are converted as well and, when a callback is given, forwarded with archive
   * suppressions already applied. The returned final rows are not suppressed here, because
   * loadAndWrapSourceResult applies suppressions to them.
   */
  private suspend fun loadDescriptorDiscoveryRows(
    source: AgentSessionDescriptorDiscoverySource,
    mode: AgentSessionDiscoveryMode,
    directory: Path,
    loadTarget: AgentThreadWorkspaceLoadTarget,
    sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
    onProgressRows: (suspend (List<DiscoveredSessionRow>) -> Unit)?,
  ): List<DiscoveredSessionRow> {
    suspend fun publishProgress(descriptors: List<AgentSessionDescriptor>) {
      val rows = descriptors.toDiscoveredSessionRows(
        source = source,
        mode = mode,
        projectDirectory = directory,
        namespaceResolver = namespaceResolver,
      )
      // Progress rows never pass through loadAndWrapSourceResult, so suppressions must be applied
      // here before publishing.
      if (onProgressRows != null) {
        onProgressRows(
          rows.withThreads(
            archiveTransitionSuppressions.applyActiveAuthoritative(
              workspaceId = loadTarget.workspaceId,
              agentId = source.agentId,
              launchTargetId = source.launchTargetId,
              threads = rows.map(DiscoveredSessionRow::thread),
            ),
          ),
        )
      }
    }

    // The trailing lambda receives each progress batch from the batcher. The return value is the
    // final descriptor list.
    val descriptors = sessionDiscoveryBatcher.discover(
      source = source,
      mode = mode,
      target = AgentSessionDiscoveryTarget(
        directory = directory,
        openProject = loadTarget.openProject,
      ),
    ) { progressDescriptors -> publishProgress(progressDescriptors) }
    return descriptors.toDiscoveredSessionRows(
      source = source,
      mode = mode,
      projectDirectory = directory,
      namespaceResolver = namespaceResolver,
    )
  }

  /**
   * Loads every source of one logical agent and enriches the results against the catalog.
   * catalogLookupState is reused across all enrichment calls of this unit.
   * supersededLocalIdentities accumulates across progress and final enrichment, and a copy of its
   * current contents is attached to each enriched result.
   */
  private suspend fun loadLogicalAgentUnit(
    unit: AgentThreadSourceLoadUnit,
    loadTarget: AgentThreadWorkspaceLoadTarget,
    sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher,
    cliAvailabilityByAgent: Map<AgentId, Boolean>?,
    onProgressSourceResults: (List<AgentThreadSourceLoadResult>) -> Unit,
    onSourceLoaded: (AgentSessionSource, AgentThreadSourceLoadResult?) -> Unit,
    onAuthorityResolved: () -> Unit,
  ): AgentThreadSourceLoadUnitResult {
    val catalogLookupState = StructuredSessionCatalogLookupState()
    val projectDirectory = loadTarget.projectDirectory
    // Archived projections are keyed by the directory resolved from the workspace id, which may
    // differ from loadTarget.projectDirectory.
    val archivedProjectionProjectDirectory = loadTarget.workspaceId.resolveSourceProjectDirectory()
    // Insertion-ordered and deduplicated, so repeated batches do not grow the set with duplicates.
    val supersededLocalIdentities = LinkedHashSet<LocalSessionIdentity>()

    // With no materialized replica sources, rows are only registered. Otherwise they are merged
    // with catalog data for all replica launch targets, and only the active rows are returned,
    // while archived rows update the archive projection.
    suspend fun enrichInventoryRows(inventoryRows: List<DiscoveredSessionRow>, complete: Boolean): List<AgentThread> {
      if (unit.materializedReplicaSources.isEmpty()) {
        val registration = structuredSessionCatalogRows.register(inventoryRows)
        supersededLocalIdentities.addAll(registration.supersededLocalIdentities)
        return registration.threads
      }
      val storeKey = SessionLogPathKey.ofProjectDirectory(projectDirectory)
      // A LinkedHashSet removes duplicate launch target ids and keeps first-seen order.
      val launchTargetIds = unit.materializedReplicaSources.mapTo(LinkedHashSet(), AgentSessionSource::launchTargetId)
      val enrichment = structuredSessionCatalogRows.enrich(
        storeKey = storeKey,
        agentId = unit.agentId,
        launchTargetIds = launchTargetIds,
        inventoryRows = inventoryRows,
        discoveryMode = AgentSessionDiscoveryMode.ACTIVE,
        catalogLookupState = catalogLookupState,
      )
      supersededLocalIdentities.addAll(enrichment.supersededLocalIdentities)
      // When the catalog read fails, the archived projection is left as it was.
      if (enrichment.catalogReadSucceeded) {
        // Only a complete authoritative result may replace the whole projection. Partial batches
        // record and clear single threads, so archived threads missing from a partial batch keep
        // their projection.
        if (complete) {
          archiveTransitionSuppressions.replaceArchivedProjectionThreads(
            projectDirectory = archivedProjectionProjectDirectory,
            agentId = unit.agentId,
            threads = enrichment.archivedRows,
          )
        }
        else {
          enrichment.archivedRows.forEach { thread ->
            archiveTransitionSuppressions.recordArchivedProjection(
              projectDirectory = archivedProjectionProjectDirectory,
              thread = thread,
            )
          }
          enrichment.explicitlyUnarchivedRows.forEach { thread ->
            archiveTransitionSuppressions.clearArchivedProjection(
              projectDirectory = archivedProjectionProjectDirectory,
              thread = thread,
            )
          }
        }
      }
      return enrichment.activeRows
    }

    // Null stays null, and a result with null rows (a failure or the materialized fallback) is
    // returned unchanged. Otherwise its threads are replaced with enriched active rows and the
    // current superseded identities.
    suspend fun enrichSourceResult(loadedResult: LoadedInventorySourceResult?): AgentThreadSourceLoadResult? {
      val sourceResult = loadedResult?.sourceResult ?: return null
      val inventoryRows = loadedResult.rows ?: return sourceResult
      val enrichedRows = enrichInventoryRows(inventoryRows, sourceResult.isCompleteAuthoritativeSuccess())
      return sourceResult.copy(
        threads = Result.success(enrichedRows),
        restorableLocalSupersededIdentities = supersededLocalIdentities.toSet(),
      )
    }

    // Progress batches are always enriched as not complete, so they never replace the archived
    // projection wholesale.
    suspend fun publishEnrichedInventoryProgress(source: AgentSessionInventorySource, inventoryRows: List<DiscoveredSessionRow>) {
      val enrichedRows = enrichInventoryRows(inventoryRows, false)
      onProgressSourceResults(
        listOf(source.successSourceLoadResult(enrichedRows, false, supersededLocalIdentities.toSet())),
      )
    }

    val loadedSourceResults = ArrayList<Pair<AgentSessionSource, LoadedInventorySourceResult?>>()
    // Each source is paired with its loaded result. The next two lambdas tell
    // executeLogicalAgentLoadUnit how to read the source result and the log label from that pair.
    loadedSourceResults.addAll(
      executeLogicalAgentLoadUnit(
        unit,
        { source ->
          source to loadInventorySourceResult(
            source = source,
            loadTarget = loadTarget,
            sessionDiscoveryBatcher = sessionDiscoveryBatcher,
            cliAvailabilityByAgent = cliAvailabilityByAgent,
            onProgressRows = { rows -> publishEnrichedInventoryProgress(source, rows) },
          )
        },
        { (_, loadedResult) -> loadedResult?.sourceResult },
        { (source, _) -> source.discoveryLogLabel() },
        onAuthorityResolved = onAuthorityResolved,
      ),
    )

    // Without a complete authoritative discovery result, fall back to the materialized session catalog.
    if (loadedSourceResults.none { (_, loadedResult) -> loadedResult?.sourceResult?.isCompleteAuthoritativeSuccess() == true }) {
      // Only materialized replica sources can provide a fallback. A unit without them skips this
      // step, but it still resolves authority below.
      loadMaterializedFallbackResult(unit, loadTarget)?.let { fallbackResult ->
        logAuthorityDecision(
          sourceResult = fallbackResult.second.sourceResult,
          sourceLabel = "${unit.agentId}/structured-session-catalog",
          authority = "materialized-fallback",
        )
        // A complete fallback displaces earlier authoritative successes, which could not have been
        // complete, so they do not compete with it. An incomplete fallback is added alongside
        // them.
        if (fallbackResult.second.sourceResult.isCompleteAuthoritativeSuccess()) {
          loadedSourceResults.removeAll { (_, loadedResult) -> loadedResult?.sourceResult?.isAuthoritativeSuccess() == true }
        }
        loadedSourceResults.add(fallbackResult)
      }
      // In this branch authority is signalled only after the fallback decision, whether or not a
      // fallback was found.
      onAuthorityResolved()
    }

    // Enrichment runs sequentially in list order. onSourceLoaded is called for each pair,
    // including those whose enriched result is null.
    return AgentThreadSourceLoadUnitResult(
      loadedSourceResults.map { (source, loadedResult) ->
        val enrichedResult = enrichSourceResult(loadedResult)
        onSourceLoaded(source, enrichedResult)
        source to enrichedResult
      },
    )
  }

  /**
   * Reads materialized sessions for the unit straight from the catalog store. The first replica
   * source serves as the result's identity, and all replica launch target ids are used for
   * conversion. Archived threads replace the archived projection, and active threads become a
   * success result with null rows, so enrichment does not run on them again.
   */
  private suspend fun loadMaterializedFallbackResult(
    unit: AgentThreadSourceLoadUnit,
    loadTarget: AgentThreadWorkspaceLoadTarget,
  ): Pair<AgentSessionSource, LoadedInventorySourceResult>? {
    val source = unit.materializedReplicaSources.firstOrNull() ?: return null
    val workspaceId = loadTarget.workspaceId
    val startedAt = System.currentTimeMillis()
    return try {
      val pathKey = SessionLogPathKey.ofProjectDirectory(loadTarget.projectDirectory)
      val launchTargetIds = unit.materializedReplicaSources
        .mapTo(LinkedHashSet(), AgentSessionSource::launchTargetId)
      LOG.debug("Session discovery materialized fallback started: agent=${unit.agentId}, workspaceId=${workspaceId.value}, store=$pathKey")
      val fallbackSummaries = structuredSessionCatalogRows.listMaterializedSessions(
        storeKey = pathKey,
        agentId = unit.agentId,
      )
      // Summaries whose conversion returns null are dropped. The log line compares the summary
      // count with the row count.
      val fallbackThreads = fallbackSummaries.mapNotNull { summary ->
        summary.toAgentThread(
          storeKey = pathKey,
          agentId = unit.agentId,
          launchTargetIds = launchTargetIds,
        )
      }
      // partition puts archived threads first and active threads second.
      val (archivedRows, activeRows) = fallbackThreads.partition(AgentThread::archived)
      archiveTransitionSuppressions.replaceArchivedProjectionThreads(
        projectDirectory = loadTarget.workspaceId.resolveSourceProjectDirectory(),
        agentId = unit.agentId,
        threads = archivedRows,
      )
      LOG.debug(
        "Session discovery materialized fallback finished: agent=${unit.agentId}, workspaceId=${workspaceId.value}, summaries=${fallbackSummaries.size}, rows=${activeRows.size}, archivedRows=${archivedRows.size}, durationMs=${System.currentTimeMillis() - startedAt}",
      )
      source to LoadedInventorySourceResult(
        sourceResult = source.successSourceLoadResult(activeRows, false),
        rows = null,
      )
    } catch (t: Throwable) {
      rethrowControlFlowException(t)
      LOG.warn("Failed to load materialized ${unit.agentId} sessions for workspaceId=${workspaceId.value}", t)
      // A failure is still marked authoritative, with the MATERIALIZED_REPLICA kind, under the
      // first replica source's key.
      source to LoadedInventorySourceResult(
        sourceResult = AgentThreadSourceLoadResult(
          agentId = unit.agentId,
          threads = Result.failure(t),
          discoverySourceKind = AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA,
          sourceKey = source.getSourceKey(),
          isAuthoritative = true,
        ),
        rows = null,
      )
    }
  }

  private suspend fun isSourceProviderCliMissing(
    source: AgentSessionSource,
    cliAvailabilityByAgent: Map<AgentId, Boolean>?,
  ): Boolean = isListingCliUnavailable(
    source = source,
    cliAvailabilityByAgent = cliAvailabilityByAgent,
    agentDescriptorProvider = agentDescriptorProvider,
  )

  /**
   * Entry point for an incremental workspace load. Each unit is admitted through
   * onLogicalAgentAdmitted, loaded, and reported through onLogicalAgentOutcome as a loading
   * placeholder, as progress, and as a final snapshot. The return value merges all collected
   * source results after every unit has finished.
   */
  suspend fun loadSourcesIncrementally(
    threadSources: List<AgentSessionSource>,
    loadTarget: AgentThreadWorkspaceLoadTarget,
    sessionDiscoveryBatcher: AgentSessionDiscoveryBatcher? = null,
    cliAvailabilityByAgent: Map<AgentId, Boolean>? = null,
    priorityAgentId: AgentId? = null,
    priorityAdmissionTimeoutMs: Long = 1_000L,
    loadingDelayMs: Long = 300L,
    onLogicalAgentAdmitted: suspend (AgentId, List<AgentSessionSource>) -> AgentThreadLogicalAgentAdmission =
      { _, sources -> AgentThreadLogicalAgentAdmission(NoopLogicalAgentAdmission, sources) },
    onLogicalAgentOutcome: (AgentThreadLogicalAgentLoadOutcome) -> Unit,
  ): AgentThreadLoadResult {
    val loadUnits = buildLogicalAgentLoadUnits(threadSources)
    // singleOrNull means the priority is ignored when no unit, or more than one unit, matches
    // priorityAgentId.
    val priorityUnit = priorityAgentId?.let { agentId -> loadUnits.singleOrNull { unit -> unit.agentId == agentId } }
    val workspaceId = loadTarget.workspaceId
    LOG.debug(
      "Session discovery workspace load started: workspaceId=${workspaceId.value}, sources=${threadSources.size}, units=${loadUnits.size}, priorityAgent=$priorityAgentId",
    )
    // With no units, an empty merge is returned, still passed through archive suppressions.
    if (loadUnits.isEmpty()) {
      return mergeAgentThreadSourceLoadResults(
        emptyList(),
        resolveErrorMessage,
        resolveProviderErrorMessage,
        "workspaceId=${workspaceId.value}, incremental=true",
      ).withArchiveSuppressions(loadTarget)
    }

    // Keyed by source key in insertion order, so a later result for the same key overwrites the
    // earlier one. Units run in concurrent coroutines, so every access is guarded by
    // allSourceResultsLock.
    val allSourceResults = linkedMapOf<AgentThreadSourceKey, AgentThreadSourceLoadResult>()
    val allSourceResultsLock = Any()

    fun buildResult(sourceResults: Collection<AgentThreadSourceLoadResult>): AgentThreadLoadResult =
      mergeAgentThreadSourceLoadResults(
        sourceResults.toList(),
        resolveErrorMessage,
        resolveProviderErrorMessage,
        "workspaceId=${workspaceId.value}, incremental=true",
      ).withArchiveSuppressions(loadTarget)

    coroutineScope {
      // When no batcher is passed in, one batcher is created here and shared by all units of this
      // load.
      val batcher = sessionDiscoveryBatcher ?: AgentSessionDiscoveryBatcher()

      suspend fun loadUnit(unit: AgentThreadSourceLoadUnit) {
        // The admission may narrow the sources. The default admits every source unchanged.
        val admission = onLogicalAgentAdmitted(unit.agentId, unit.discoverySources + unit.materializedReplicaSources)
        if (admission.sources.isEmpty()) {
          return
        }
        // Admitted sources are regrouped into units. If none belongs to this agent, the unit is
        // skipped without any outcome.
        val admittedUnit = buildLogicalAgentLoadUnits(admission.sources)
                             .firstOrNull { admitted -> admitted.agentId == unit.agentId } ?: return
        // Publish a loading placeholder only when the unit takes longer than the loading delay.
        val loadingPlaceholder = launch {
          // With the default 300 ms delay, a unit that finishes in 200 ms cancels this job before
          // it fires, so no placeholder with a null result is published.
          delay(loadingDelayMs)
          onLogicalAgentOutcome(AgentThreadLogicalAgentLoadOutcome(unit.agentId, null))
        }
        try {
          // Progress outcomes carry only the results from that progress batch, not the accumulated
          // map.
          loadLogicalAgentUnit(
            unit = admittedUnit,
            loadTarget = loadTarget,
            sessionDiscoveryBatcher = batcher,
            cliAvailabilityByAgent = cliAvailabilityByAgent,
            onProgressSourceResults = { sourceResults ->
              onLogicalAgentOutcome(AgentThreadLogicalAgentLoadOutcome(unit.agentId, buildResult(sourceResults)))
            },
            onSourceLoaded = { source, sourceLoadResult ->
              if (sourceLoadResult != null) {
                synchronized(allSourceResultsLock) {
                  allSourceResults[source.getSourceKey()] = sourceLoadResult
                }
              }
            },
            onAuthorityResolved = {},
          )
        }
        finally {
          // The finally block cancels the placeholder even when loading fails or is cancelled.
          loadingPlaceholder.cancel()
        }
        // The final outcome for this agent merges results gathered so far from every unit, not
        // only this one.
        val snapshot = synchronized(allSourceResultsLock) { allSourceResults.values.toList() }
        onLogicalAgentOutcome(AgentThreadLogicalAgentLoadOutcome(unit.agentId, buildResult(snapshot)))
      }

      // The priority unit starts before any other unit.
      val priorityLoad = priorityUnit?.let { unit -> async { loadUnit(unit) } }
      // On timeout only the wait ends, and the priority job keeps running as a child of
      // coroutineScope. For example, with a 1000 ms limit and a 2 s priority load, the other units
      // start after about 1 s.
      if (priorityLoad != null && withTimeoutOrNull(priorityAdmissionTimeoutMs) { priorityLoad.await() } == null) {
        LOG.debug("Session discovery priority agent still loading: workspaceId=${workspaceId.value}, priorityAgent=$priorityAgentId")
      }
      // Identity comparison excludes exactly the priority unit instance.
      loadUnits
        .filter { unit -> unit !== priorityUnit }
        .map { unit -> async { loadUnit(unit) } }
        .awaitAll()
    }

    // coroutineScope has already waited for every unit, so this snapshot holds all final source
    // results.
    return mergeAgentThreadSourceLoadResults(
      synchronized(allSourceResultsLock) { allSourceResults.values.toList() },
      resolveErrorMessage,
      resolveProviderErrorMessage,
      "workspaceId=${workspaceId.value}, incremental=true",
    ).withArchiveSuppressions(loadTarget)
  }

  /**
   * Applies the active-snapshot archive filter to the merged threads. When the filter returns the
   * same list instance, the receiver is returned without copying.
   */
  private fun AgentThreadLoadResult.withArchiveSuppressions(
    loadTarget: AgentThreadWorkspaceLoadTarget,
  ): AgentThreadLoadResult {
    val filteredThreads = archiveTransitionSuppressions.filterActiveSnapshot(
      workspaceId = loadTarget.workspaceId,
      projectDirectory = loadTarget.workspaceId.resolveSourceProjectDirectory(),
      threads = threads,
    )
    return if (filteredThreads === threads) {
      this
    }
    else {
      copy(threads = filteredThreads)
    }
  }

  /**
   * Pairs a source result with the rows still to be enriched. Null rows mean there is nothing to
   * enrich, and an empty list means zero rows are enriched.
   */
  private data class LoadedInventorySourceResult(
    @JvmField val sourceResult: AgentThreadSourceLoadResult,
    @JvmField val rows: List<DiscoveredSessionRow>?,
  )

  /**
   * hasExactTotal is false for streamed descriptor discovery and becomes hasUnknownTotal in the
   * source result.
   */
  private data class LoadedSourceRows(
    @JvmField val rows: List<DiscoveredSessionRow>,
    @JvmField val hasExactTotal: Boolean,
  )
}
