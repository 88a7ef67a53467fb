/*
 * Loads agent threads from session discovery sources and reshapes what discovery returns.
 * buildLogicalAgentLoadUnits groups sources per agent into load units, with native inventory
 * sources ahead of ACP inventory sources and materialized replicas kept apart.
 * executeLogicalAgentLoadUnit walks a unit's inventory sources in that order and stops at the
 * first complete authoritative success. Each decision is logged through logAuthorityDecision and
 * the shared LOG. Other helpers merge per-key discovery kinds, build success results, rebind
 * archive-suppressed threads to their discovered rows, and turn descriptor pages into rows with
 * identity groups.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDescriptorDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionIdentityGroup
import com.intellij.air.backend.session.api.AgentSessionInventorySource
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.api.AgentSessionSourceRef
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.AgentThreadSourceKey
import com.intellij.air.backend.session.api.discoverySourceKind
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.session.api.sourceKey
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Path

internal val LOG = Logger.getInstance(AgentThreadLoadSupport::class.java)

/** Admission handle whose close does nothing. */
internal val NoopLogicalAgentAdmission = AutoCloseable { }

/** Default timeout for priority agent admission, in milliseconds. */
internal const val DEFAULT_PRIORITY_AGENT_ADMISSION_TIMEOUT_MS = 1_000L

/**
 * Inventory sources come before materialized replicas, so anything walking this list sees
 * inventory first.
 */
internal fun AgentThreadSourceLoadUnit.threadSources(): List<AgentSessionSource> =
  inventorySources + materializedReplicaSources

/** Loads inventory sources in order and stops at the first complete authoritative success. */
private suspend fun <T> executeLogicalAgentLoadUnit(
  unit: AgentThreadSourceLoadUnit,
  loadSource: suspend (AgentSessionInventorySource) -> T?,
  sourceResult: (T) -> AgentThreadSourceLoadResult?,
  sourceLogLabel: (T) -> String,
  onSourceLoaded: (T) -> Unit = {},
  onAuthorityResolved: () -> Unit = {},
): List<T> {
  val loaded = ArrayList<T>()
  // Set only just before returning, so onAuthorityResolved runs at most once per call.
  var authorityResolutionReported = false
  for (source in unit.inventorySources) {
    // A null load skips the source entirely: it is neither recorded nor passed to onSourceLoaded.
    val loadedSource = loadSource(source) ?: continue
    loaded.add(loadedSource)
    onSourceLoaded(loadedSource)
    val authorityResult = sourceResult(loadedSource)
    if (authorityResult != null) {
      authorityResult.logAuthorityDecision(sourceLabel = sourceLogLabel(loadedSource), tier = "inventory")
    }
    // An authoritative success with an unknown total does not stop the loop. For example, a first
    // source that succeeds with hasUnknownTotal=true still lets the second source load.
    if (authorityResult != null && authorityResult.isCompleteAuthoritativeSuccess) {
      if (!authorityResolutionReported) {
        authorityResolutionReported = true
        onAuthorityResolved()
      }
      // The result includes the selecting source and every earlier non-null result. Later sources
      // are never loaded.
      return loaded
    }
  }
  // No source qualified, so every non-null result is returned in source order.
  return loaded
}

internal fun buildLogicalAgentLoadUnits(
  threadSources: List<AgentSessionSource>,
): List<AgentThreadSourceLoadUnit> {
  if (threadSources.isEmpty()) return emptyList()
  // groupBy keeps agents in order of first appearance and keeps each agent's sources in input
  // order.
  return threadSources
    .groupBy { it.agentId }
    .map { (agentId, sources) ->
      val inventory = ArrayList<AgentSessionInventorySource>()
      val sessionReplicas = ArrayList<AgentSessionInventorySource>()
      val materializedReplicas = ArrayList<AgentSessionSource>()
      sources.forEach { source ->
        when (source.discoverySourceKind()) {
          AgentSessionDiscoverySourceKind.NATIVE_INVENTORY ->
            (source as? AgentSessionInventorySource)?.let(inventory::add)
          AgentSessionDiscoverySourceKind.ACP_INVENTORY ->
            (source as? AgentSessionInventorySource)?.let(sessionReplicas::add)
          AgentSessionDiscoverySourceKind.MATERIALIZED_REPLICA ->
            materializedReplicas.add(source)
        }
      }
      // Native inventory precedes ACP inventory here, so native sources get the first chance to
      // become authoritative.
      AgentThreadSourceLoadUnit(
        agentId,
        inventory + sessionReplicas,
        materializedReplicas,
      )
    }
}

/**
 * A key seen both as native inventory and as a materialized replica maps to the ordered set
 * {NATIVE_INVENTORY, MATERIALIZED_REPLICA}.
 */
internal fun AgentThreadSourceLoadUnit.sourceKindsBySourceKey():
  Map<AgentThreadSourceKey, Set<AgentSessionDiscoverySourceKind>> =
  threadSources()
    .groupBy { it.sourceKey }
    .mapValues { (_, sources) -> sources.mapTo(linkedSetOf()) { it.discoverySourceKind() } }

/**
 * On a shared key the receiver's set replaces other's set rather than joining it. For example,
 * this {k: {A}} merged with other {k: {B}} yields {k: {A}}.
 */
internal fun Map<AgentThreadSourceKey, Set<AgentSessionDiscoverySourceKind>>.mergeSourceKinds(
  other: Map<AgentThreadSourceKey, Set<AgentSessionDiscoverySourceKind>>,
): Map<AgentThreadSourceKey, Set<AgentSessionDiscoverySourceKind>> =
  when {
    isEmpty() -> other
    other.isEmpty() -> this
    else -> LinkedHashMap(other).apply { putAll(this@mergeSourceKinds) }
  }

internal val AgentThreadSourceLoadResult.isAuthoritativeSuccess
  get(): Boolean = isAuthoritative && result.isSuccess

/**
 * A success counts as complete only when the source knows its total row count.
 */
internal val AgentThreadSourceLoadResult.isCompleteAuthoritativeSuccess
  get(): Boolean = isAuthoritativeSuccess && !hasUnknownTotal

internal fun AgentThreadSourceLoadResult.logAuthorityDecision(
  sourceLabel: String,
  tier: String,
) {
  val threads = result.getOrNull()
  // This is null when the load failed, and is then logged as rows=null.
  val rowCount = threads?.size
  // "selected" uses the same condition that ends executeLogicalAgentLoadUnit.
  val decision = if (isCompleteAuthoritativeSuccess) "selected" else "continue"
  LOG.debug(
    "Session discovery authority candidate evaluated: source=$sourceLabel, tier=$tier, " +
    "success=${result.isSuccess}, rows=$rowCount, " +
    "authoritative=$isAuthoritative, unknownTotal=$hasUnknownTotal, decision=$decision"
  )
}

/**
 * hasUnknownTotal defaults to true unless the source is an inventory source whose
 * canReportExactThreadCount is true. By default, then, a materialized replica is never a complete
 * authoritative success.
 */
private fun AgentSessionSource.successSourceLoadResult(
  rows: List<AgentThread>,
  hasUnknownTotal: Boolean = (this as? AgentSessionInventorySource)?.canReportExactThreadCount != true,
  supersededLocalIdentities: Set<LocalSessionIdentity> = emptySet(),
  isAuthoritative: Boolean = true,
): AgentThreadSourceLoadResult =
  AgentThreadSourceLoadResult(
    agentId = agentId,
    result = Result.success(rows),
    hasUnknownTotal = hasUnknownTotal,
    supersededLocalIdentities = supersededLocalIdentities,
    discoverySourceKind = discoverySourceKind(),
    threadSourceKey = sourceKey,
    isAuthoritative = isAuthoritative,
  )

/**
 * Rebinds archive-suppressed threads to the rows that discovery produced.
 */
internal fun List<DiscoveredSessionRow>.withThreads(
  threads: List<AgentThread>,
): List<DiscoveredSessionRow> {
  val rowsByThreadKey = associateBy { it.thread.discoveredSessionThreadKey() }
  // Rows are keyed by source key plus thread id. Two rows sharing a key fail here before any
  // rebinding.
  check(rowsByThreadKey.size == size) { "A discovery source returned duplicate thread addresses" }
  // Output follows the order of threads, and rows whose thread is absent from threads are left
  // out.
  return threads.map { rewritten ->
    val row = checkNotNull(rowsByThreadKey[rewritten.discoveredSessionThreadKey()]) {
      "Archive suppression returned a thread that discovery did not provide"
    }
    // The identity check reuses the existing row when suppression returned the same thread object.
    if (rewritten === row.thread) row else row.copy(thread = rewritten)
  }
}

private fun AgentThread.discoveredSessionThreadKey(): DiscoveredSessionThreadKey =
  DiscoveredSessionThreadKey(sourceKey, id)

/** Maps one descriptor page into rows together with their identity groups. */
internal fun List<AgentSessionDescriptor>.toDiscoveredSessionRows(
  source: AgentSessionDescriptorDiscoverySource,
  mode: AgentSessionDiscoveryMode,
  projectDirectory: Path,
  namespaceResolver: AgentSessionNamespaceResolver,
): List<DiscoveredSessionRow> {
  // Produces one row per descriptor, in page order. The cast below requires the discovery source
  // to also be an AgentSessionSource.
  return map { descriptor ->
    DiscoveredSessionRow(
      thread = descriptor.toAgentThread(
        source = source,
        discoveryMode = mode,
      ),
      identityGroup = descriptor.toIdentityGroup(source as AgentSessionSource, projectDirectory, namespaceResolver),
    )
  }
}

/**
 * The primary identity is resolved from the source's agent and launch target ids plus the
 * descriptor's session id, against projectDirectory. Alternative session ids are carried over
 * unchanged.
 */
private fun AgentSessionDescriptor.toIdentityGroup(
  source: AgentSessionSource,
  projectDirectory: Path,
  namespaceResolver: AgentSessionNamespaceResolver,
): AgentSessionIdentityGroup =
  AgentSessionIdentityGroup(
    primaryIdentity = namespaceResolver.resolveIdentity(
      AgentSessionSourceRef(source.agentId, source.launchTargetId, sessionId),
      projectDirectory,
    ),
    alternativeSessionIds = alternativeSessionIds,
  )

internal fun AgentSessionSource.discoveryLogLabel(): String {
  val category = discoverySourceKind().name.lowercase()
  // For example, agent a, target t and a native inventory source of class X produce
  // a/t/native_inventory/X.
  return "${agentId.value}/${launchTargetId.value}/$category/${javaClass.simpleName}"
}
