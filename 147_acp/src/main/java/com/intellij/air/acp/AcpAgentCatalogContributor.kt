package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.runtime.registry.AcpAgentInstallationState
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentLaunchContribution
import com.intellij.air.backend.session.api.AgentSessionSource
import com.intellij.air.backend.session.launch.AgentCatalogContributionSnapshot
import com.intellij.air.backend.session.launch.AgentCatalogContributor
import com.intellij.air.backend.session.log.ChainedSessionPredecessorResolverImpl
import com.intellij.air.backend.session.log.StructuredSessionSource
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.acpAgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpCatalogAgentId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.AIR_PREBUNDLED_ACP_AGENT_IDS
import com.intellij.air.shared.session.FOLDED_ACP_AGENTS
import com.intellij.openapi.components.service

import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet

/**
 * Contributes ACP catalog agents to the agent catalog, reading the catalog, installation state and
 * folded mappings through the constructor suppliers on every snapshot call. All caches below are
 * keyed by value objects, so an entry whose facts do not change keeps the same descriptor, source
 * and contribution instances across snapshots.
 */
class AcpAgentCatalogContributor(
  private val catalogEntries: () -> List<AcpCatalogEntry> = { AcpAgentsCatalog.getInstance().agentsFlow.value },
  private val isInstalled: (AcpAgentId) -> Boolean = { agentId -> service<AcpAgentInstallationState>().getInstalledAgent(agentId) != null },
  private val foldedMappings: () -> Map<String, AgentId> = { FOLDED_ACP_AGENTS },
  private val sessionArchiveStore: AcpSessionArchiveStore = AcpSessionLocalArchiveStore(),
) : AgentCatalogContributor {
  // Guards every map below and lastSnapshot; each build helper checks that the calling thread
  // holds it.
  private val cacheLock = Any()
  // Structured session sources, one per (agent id, launch target) key, shared by thread sources,
  // descriptors and fallback descriptors.
  private val structuredSources = HashMap<AcpSourceKey, StructuredSessionSource>()
  // Session list sources, kept only for launchable catalog entries.
  private val acpListSources = HashMap<AcpSourceKey, AcpSessionListSource>()
  private val catalogDescriptors = HashMap<AcpCatalogDescriptorKey, AgentDescriptor>()
  private val fallbackDescriptors = HashMap<AcpFallbackDescriptorKey, AcpCatalogFallbackAgentDescriptor>()
  private val launchContributions = HashMap<AcpLaunchContributionKey, AcpLaunchContribution>()
  // The inputs of the last build paired with its result, compared by equality to decide whether to
  // reuse it.
  private var lastSnapshot: Pair<AcpSnapshotInputs, AgentCatalogContributionSnapshot>? = null

  // Suppliers and isInstalled are evaluated outside the lock; only the comparison and rebuild run
  // under cacheLock.
  override fun snapshot(): AgentCatalogContributionSnapshot {
    // toMap takes a copy, so the cached inputs do not follow later changes to the supplier's map.
    val mappings = foldedMappings().toMap()
    val entries = catalogEntries()
    // Capture the inputs once and skip the rebuild entirely when they are unchanged.
    val inputs = AcpSnapshotInputs(entries.map { AcpCatalogEntryFact(it.id.fullId, it.displayName, it.isLaunchableAcpEntry(isInstalled)) }, mappings)
    // Used only in the debug log below.
    val inputLaunchable = inputs.entries.count { it.launchable }
    return synchronized(cacheLock) {
      // The return exits snapshot itself, so a cache hit also skips the debug log.
      lastSnapshot?.let { (cachedInputs, cachedSnapshot) ->
        if (cachedInputs == inputs) return cachedSnapshot
      }
      val result = buildSnapshotLocked(inputs)
      lastSnapshot = inputs to result
      result
    }.also { result ->
      LOG.debug(
        "Built ACP catalog snapshot: catalogEntries=${inputs.entries.size}, launchableEntries=$inputLaunchable, " +
        "launchableTargets=${result.launchTargets.size}, targets=${result.launchTargets.launchTargetDebugText()}",
      )
    }
  }

  // buildThreadSources runs first and prunes structuredSources to its key set; the later builders
  // look up sources with the same (agent id, launch target) keys, so that pruning does not drop a
  // source they still need.
  private fun buildSnapshotLocked(inputs: AcpSnapshotInputs): AgentCatalogContributionSnapshot {
    val entries = inputs.entries
    val mappings = inputs.mappings
    val threadSources = buildThreadSources(entries, mappings)
    val descriptors = buildAgentDescriptors(entries, mappings)
    val fallbackDescriptors = buildFallbackAgentDescriptors(entries, mappings)
    val launchContributions = buildLaunchContributions(entries, mappings)
    return AgentCatalogContributionSnapshot(
      agentDescriptors = descriptors,
      fallbackAgentDescriptors = fallbackDescriptors,
      launchContributions = launchContributions,
      launchTargets = buildAcpLaunchTargetContributions(entries, mappings),
      launchTargetAgentIds = buildMap {
        // Every mapping gets a target entry even when its ACP id is missing from the catalog, so
        // mapped agents resolve through their folded id.
        mappings.forEach { (acpFullId, foldedAgentId) ->
          put(acpAgentLaunchTargetId(acpFullId), foldedAgentId)
        }
        // Entries are written second; a mapped entry writes the same folded id again, and an
        // unmapped one adds its own catalog agent id.
        entries.forEach { entry ->
          put(acpAgentLaunchTargetId(entry.fullId), mappings[entry.fullId] ?: checkNotNull(acpCatalogAgentId(entry.fullId)))
        }
      },
      threadSources = threadSources,
    )
  }

  // Structured sources cover every catalog entry, while list sources cover only launchable ones;
  // LinkedHashSet keeps catalog order and drops duplicate keys.
  private fun buildThreadSources(entries: List<AcpCatalogEntryFact>, mappings: Map<String, AgentId>): List<AgentSessionSource> {
    check(Thread.holdsLock(cacheLock))
    val activeKeys = entries.mapTo(LinkedHashSet()) { entry ->
      AcpSourceKey(
        agentId = mappings[entry.fullId] ?: checkNotNull(acpCatalogAgentId(entry.fullId)),
        launchTargetId = acpAgentLaunchTargetId(entry.fullId),
      )
    }
    val activeListKeys = entries.asSequence().filter(AcpCatalogEntryFact::launchable).mapTo(LinkedHashSet()) { entry ->
      AcpSourceKey(
        agentId = mappings[entry.fullId] ?: checkNotNull(acpCatalogAgentId(entry.fullId)),
        launchTargetId = acpAgentLaunchTargetId(entry.fullId),
      )
    }
    // Sources are created before pruning so each active key has an entry; the result lists all
    // structured sources, then all list sources.
    val activeSources = activeKeys.map { structuredSourceFor(it) } + activeListKeys.map { acpListSourceFor(it) }
    // Removes sources for entries that left the catalog or whose mapping changed.
    structuredSources.keys.retainAll(activeKeys)
    acpListSources.keys.retainAll(activeListKeys)
    return activeSources
  }

  // Builds descriptors only for unmapped entries; mapped entries appear through fallback
  // descriptors under their folded id instead.
  private fun buildAgentDescriptors(entries: List<AcpCatalogEntryFact>, mappings: Map<String, AgentId>): List<AgentDescriptor> {
    check(Thread.holdsLock(cacheLock))
    val activeKeys = HashSet<AcpCatalogDescriptorKey>()
    return entries
      .filterNot { entry -> entry.fullId in mappings }
      .map { entry ->
        val agentId = checkNotNull(acpCatalogAgentId(entry.fullId))
        val launchable = entry.launchable
        // Display name and launchable are part of the key, so a rename or a change of install
        // state creates a new descriptor, and the old one is pruned below.
        val key = AcpCatalogDescriptorKey(agentId, entry.fullId, entry.displayName, launchable)
        activeKeys += key
        catalogDescriptors.getOrPut(key) {
          val source = structuredSourceFor(AcpSourceKey(agentId, acpAgentLaunchTargetId(entry.fullId)))
          if (launchable) {
            AcpCatalogAgentDescriptor(agentId, entry.fullId, entry.displayName, source)
          }
          else {
            // Non-launchable entries stay visible as unavailable descriptors.
            UnavailableAcpCatalogAgentDescriptor(agentId, entry.displayName, source)
          }
        }
      }
      .also { catalogDescriptors.keys.retainAll(activeKeys) }
  }

  // Builds one fallback descriptor per folded mapping whose ACP id is present in the catalog;
  // mappings for absent ids yield nothing here.
  private fun buildFallbackAgentDescriptors(entries: List<AcpCatalogEntryFact>, mappings: Map<String, AgentId>): List<AgentDescriptor> {
    check(Thread.holdsLock(cacheLock))
    val presentEntries = entries.mapTo(HashSet()) { it.fullId }
    val activeKeys = HashSet<AcpFallbackDescriptorKey>()
    return mappings
      .mapNotNull { (acpFullId, foldedAgentId) ->
        if (acpFullId !in presentEntries) {
          null
        }
        else {
          // The presentation keys are part of the cache key, so changed keys for a folded agent
          // produce a fresh descriptor.
          val keys = fallbackPresentationKeys(foldedAgentId)
          val key = AcpFallbackDescriptorKey(foldedAgentId, acpFullId, keys)
          activeKeys += key
          fallbackDescriptors.getOrPut(key) {
            AcpCatalogFallbackAgentDescriptor(
              id = foldedAgentId,
              presentationKeys = keys,
              threadSource = structuredSourceFor(AcpSourceKey(foldedAgentId, acpAgentLaunchTargetId(acpFullId))),
            )
          }
        }
      }
      .also { fallbackDescriptors.keys.retainAll(activeKeys) }
  }

  // Mapped contributions cover every mapping, present or not; unfolded contributions cover only
  // unmapped entries that are not launchable.
  private fun buildLaunchContributions(entries: List<AcpCatalogEntryFact>, mappings: Map<String, AgentId>): List<AgentLaunchContribution> {
    check(Thread.holdsLock(cacheLock))
    val entryById = entries.associateBy { it.fullId }
    val activeKeys = HashSet<AcpLaunchContributionKey>()
    val mappedContributions = mappings.map { (acpFullId, foldedAgentId) ->
      val inCatalog = entryById[acpFullId] != null
      val launchable = entryById[acpFullId]?.launchable == true
      // Example: a mapped id absent from the catalog but listed in AIR_PREBUNDLED_ACP_AGENT_IDS
      // gives inCatalog false, launchable false, provisionable true; a launchable catalog entry is
      // never provisionable.
      val provisionable = !launchable && (inCatalog || acpFullId in AIR_PREBUNDLED_ACP_AGENT_IDS)
      val key = AcpLaunchContributionKey(foldedAgentId, acpFullId, inCatalog, launchable, provisionable)
      activeKeys += key
      launchContributions.getOrPut(key) {
        AcpLaunchContribution(foldedAgentId, acpFullId, inCatalog, launchable, provisionable)
      }
    }
    // An unmapped non-launchable entry is by definition in the catalog, so its flags are fixed to
    // in catalog, not launchable, provisionable; launchable unmapped entries get no contribution
    // here.
    val unfoldedContributions = entries.mapNotNull { entry ->
      if (!entry.launchable && entry.fullId !in mappings) {
        val agentId = checkNotNull(acpCatalogAgentId(entry.fullId))
        val key = AcpLaunchContributionKey(agentId, entry.fullId, true, false, true)
        activeKeys += key
        launchContributions.getOrPut(key) {
          AcpLaunchContribution(agentId, entry.fullId, true, false, true)
        }
      }
      else {
        null
      }
    }
    // Pruned only after both lists are built, since both add to activeKeys.
    launchContributions.keys.retainAll(activeKeys)
    return mappedContributions + unfoldedContributions
  }

  // Creates a source lazily on first use of a key and returns the cached one afterwards; all
  // thread ids it yields carry the "acp:" prefix.
  private fun structuredSourceFor(key: AcpSourceKey): StructuredSessionSource {
    check(Thread.holdsLock(cacheLock))
    return structuredSources.getOrPut(key) {
      StructuredSessionSource(
        agentId = key.agentId,
        launchTargetId = key.launchTargetId,
        predecessorResolver = ChainedSessionPredecessorResolverImpl(),
        threadIdPrefix = "acp:",
      )
    }
  }

  // The launch target id must convert back to an ACP agent id; otherwise checkNotNull fails with
  // the message below. Every list source shares the one sessionArchiveStore.
  private fun acpListSourceFor(key: AcpSourceKey): AcpSessionListSource {
    check(Thread.holdsLock(cacheLock))
    return acpListSources.getOrPut(key) {
      val acpAgentId = checkNotNull(acpAgentIdFromLaunchTargetId(key.launchTargetId)) {
        "ACP inventory source key has non-ACP launch target ${key.launchTargetId}"
      }
      AcpSessionListSource(
        agentId = key.agentId,
        launchTargetId = key.launchTargetId,
        acpAgentId = AcpAgentId.parse(acpAgentId),
        archiveStore = sessionArchiveStore,
      )
    }
  }
}
