/*
 * Keeps a per-project cache of which agent CLIs are available, refreshes it by probing terminal
 * agents in parallel, and announces changes on the project message bus and as a broadcast
 * launch-availability snapshot. A refresh runs refreshProvidersNow, providersNeedingRefresh,
 * beginProviderRefresh, resolveAvailabilityInParallel on the IO dispatcher, updateAvailability and
 * then endProviderRefresh. Every write to the cache, the probe counts or the revision happens
 * under lock, and each write swaps in a new immutable map. Publishing is serialized by publishLock
 * and skipped when the content matches the last broadcast. Later settings changes and catalog
 * generation changes schedule a republish.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.prompt.api.AcpGenerationSettingsDiscovery
import com.intellij.air.backend.session.Agents
import com.intellij.air.backend.session.api.AgentCliAvailability
import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.launch.AgentCatalogGenerationListener
import com.intellij.air.settings.AgentIdSettingsService
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.core.thread.acpAgentIdFromLaunchTargetId
import com.intellij.air.shared.session.AGENT_LAUNCH_AVAILABILITY_TOPIC
import com.intellij.air.shared.session.AgentLaunchAvailabilityModel
import com.intellij.air.shared.session.AgentLaunchAvailabilitySnapshotDto
import com.intellij.ide.ActivityTracker
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import com.intellij.platform.rpc.topics.broadcast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.TestOnly
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong

/**
 * One instance per project; coroutineScope bounds the settings collector, the message-bus
 * connection and scheduled publishes.
 */
@Service(Service.Level.PROJECT)
class AgentIdAvailabilityService(
  private val project: Project,
  private val coroutineScope: CoroutineScope,
) {
  /**
   * Guards activeProbeCounts, providerStateRevision, lastPublishedDedupeKey and every replacement
   * of cachedAvailability; publish methods are called only after it is released.
   */
  private val lock = Any()
  /**
   * Taken before lock and never inside it, so building, deduplicating and broadcasting a snapshot
   * cannot interleave between two publishers.
   */
  private val publishLock = Any()

  /**
   * Only ever replaced whole, never mutated, so lock-free readers such as cliAvailabilitySnapshot
   * see a complete map.
   */
  @Volatile
  private var cachedAvailability: Map<AgentId, AgentAvailabilityCacheEntry> = emptyMap()
  /**
   * Number of in-flight refreshes per agent; an agent is a key only while its count is above zero,
   * and the keys are reported as refreshingAgentIds.
   */
  private val activeProbeCounts = LinkedHashMap<AgentId, Int>()
  /**
   * Bumped on each meaningful state change and again on each publish; the value after the publish
   * bump is what receivers see as revision.
   */
  private var providerStateRevision = 0L
  /**
   * Last broadcast snapshot with revision zeroed, so a snapshot that differs only in revision is
   * not sent again.
   */
  private var lastPublishedDedupeKey: AgentLaunchAvailabilitySnapshotDto? = null
  // Monotonic counter stamped on writes; probes capture a watermark at start and updateAvailability compares
  // against it so a probe that lost a race with a concurrent write is dropped
  // instead of clobbering the fresher write.
  private val writeSequence = AtomicLong()

  init {
    // UNDISPATCHED runs the coroutine on the constructing thread until its first suspension.
    coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
      val settingsService = ApplicationManager.getApplication().serviceAsync<AgentIdSettingsService>()
      // stateFlow hands its current value to a new collector at once; dropping it means only later
      // settings changes trigger a republish.
      settingsService.stateFlow
        .drop(1)
        .collect {
          schedulePublishLaunchAvailability()
        }
    }
    // The connection is bound to coroutineScope, so the subscription ends when the service scope
    // is cancelled.
    ApplicationManager.getApplication().messageBus.connect(this.coroutineScope).subscribe(AgentCatalogGenerationListener.TOPIC, object : AgentCatalogGenerationListener {
      override fun catalogGenerationChanged(changedLaunchTargetIds: Set<AgentLaunchTargetId>) {
        schedulePublishLaunchAvailability()
      }
    })
  }

  /**
   * Reads the cache without probing; agents with no entry get whatever
   * physicalAvailabilitySnapshot assigns.
   */
  fun cliAvailabilitySnapshot(agents: List<AgentDescriptor> = Agents.allAgents()): Map<AgentId, Boolean> =
    physicalAvailabilitySnapshot(agents, cachedAvailability)

  fun launchAvailabilityModel(): AgentLaunchAvailabilityModel = launchAvailabilityModel(cachedAvailability)

  /**
   * Takes the availability map as a parameter so launchAvailabilitySnapshot can build every field
   * from one consistent copy.
   */
  private fun launchAvailabilityModel(availability: Map<AgentId, AgentAvailabilityCacheEntry>): AgentLaunchAvailabilityModel =
    assembleAgentLaunchAvailabilityModel(
      catalog = service<AgentCatalogSnapshotAssembler>().assemble(Agents.catalogAssemblySnapshot()),
      launchConfigs = service<AgentIdSettingsService>(),
      availabilitySnapshot = physicalAvailabilitySnapshot(Agents.allAgents(), availability),
    )

  /**
   * Cache, revision and refreshing ids are copied in one locked block so they describe the same
   * moment; the revision copied here is replaced when the snapshot is published.
   */
  internal fun launchAvailabilitySnapshot(): AgentLaunchAvailabilitySnapshotDto {
    val agents = Agents.allAgents()
    val (availability, currentRevision, refreshingAgentIds) = synchronized(lock) {
      Triple(cachedAvailability, providerStateRevision, activeProbeCounts.keys.toSet())
    }
    return AgentLaunchAvailabilitySnapshotDto(
      revision = currentRevision,
      entries = launchAvailabilityModel(availability).toRouteStatusEntries(),
      cliAvailability = physicalAvailabilitySnapshot(agents, availability),
      resolvedExecutablePaths = resolvedExecutablePathSnapshot(agents, availability),
      refreshingAgentIds = refreshingAgentIds,
    )
  }

  /**
   * Returns an empty map once the project is disposed. The result is read back from the cache, not
   * from the probe, so pinned overrides and writes newer than the probe take precedence.
   */
  suspend fun refreshNow(
    agents: List<AgentDescriptor> = Agents.allAgents(),
    force: Boolean = true,
  ): Map<AgentId, Boolean> {
    if (project.isDisposed) {
      return emptyMap()
    }
    refreshProvidersNow(agents = agents, force = force)
    return physicalAvailabilitySnapshot(agents, cachedAvailability)
  }

  /**
   * Same flow as refreshNow, but the caller must name the agents.
   */
  internal suspend fun refreshRequestedProvidersNow(
    agents: List<AgentDescriptor>,
    force: Boolean = true,
  ): Map<AgentId, Boolean> {
    if (project.isDisposed) {
      return emptyMap()
    }
    refreshProvidersNow(agents = agents, force = force)
    return physicalAvailabilitySnapshot(agents, cachedAvailability)
  }

  /**
   * Stamps a fresh writeSeq, so any probe for this agent that began earlier is dropped in
   * updateAvailability. The revision is always bumped and a publish always attempted; publish
   * deduplication suppresses a broadcast with unchanged content.
   */
  internal fun recordUnavailable(agentId: AgentId) {
    if (project.isDisposed) {
      return
    }
    val descriptor = Agents.find(agentId) ?: return
    AgentIdCliAvailabilityCache.recordUnavailable(descriptor)
    var changedAgentIds = emptySet<AgentId>()
    var discoveryInvalidationAgentIds = emptySet<AgentId>()
    synchronized(lock) {
      val previous = cachedAvailability
      val updated = previous + mapOf(agentId to AgentAvailabilityCacheEntry(
        available = false,
        updatedAtMs = System.currentTimeMillis(),
        descriptor = WeakReference(descriptor),
        writeSeq = writeSequence.incrementAndGet(),
      ))
      // The descriptor is passed so a missing previous entry is compared against that agent's
      // default availability.
      changedAgentIds = effectivelyChangedAgentIds(previous, updated, mapOf(agentId to descriptor))
      discoveryInvalidationAgentIds = generationSettingsInvalidationAgentIds(previous, updated, changedAgentIds)
      cachedAvailability = updated
      providerStateRevision += 1L
    }
    if (changedAgentIds.isNotEmpty() || discoveryInvalidationAgentIds.isNotEmpty()) {
      publishAvailabilityChanged(changedAgentIds, discoveryInvalidationAgentIds)
    }
    publishLaunchAvailabilitySnapshot()
  }

  /**
   * probeStartSeq is read before probing. Example: watermark 5; recordUnavailable stamps 6
   * mid-probe; updateAvailability then skips that agent, because 6 > 5. The finally block
   * decrements the counts even when probing fails or is cancelled.
   */
  private suspend fun refreshProvidersNow(
    agents: List<AgentDescriptor>,
    force: Boolean,
  ) {
    val providersToRefresh = providersNeedingRefresh(agents, force)
    if (providersToRefresh.isEmpty()) return
    val probeStartSeq = writeSequence.get()
    beginProviderRefresh(providersToRefresh)
    try {
      val resolvedAvailability = withContext(Dispatchers.IO) {
        resolveAvailabilityInParallel(providersToRefresh, force = force)
      }
      updateAvailability(agents, resolvedAvailability, probeStartSeq = probeStartSeq)
    }
    finally {
      endProviderRefresh(providersToRefresh)
    }
  }

  /**
   * Only a 0 to 1 transition changes the refreshing set, so overlapping refreshes of one agent
   * publish once on entry.
   */
  private fun beginProviderRefresh(agents: List<AgentDescriptor>) {
    val stateChanged = synchronized(lock) {
      var changed = false
      agents.forEach { agent ->
        val previousCount = activeProbeCounts.getOrDefault(agent.agentId, 0)
        activeProbeCounts[agent.agentId] = previousCount + 1
        changed = changed || previousCount == 0
      }
      if (changed) {
        providerStateRevision += 1L
      }
      changed
    }
    if (stateChanged) {
      publishLaunchAvailabilitySnapshot()
    }
  }

  /**
   * Agents absent from the map are skipped, which covers counts wiped by clearAvailabilityForTest
   * while a probe ran; only a count reaching zero republishes.
   */
  private fun endProviderRefresh(agents: List<AgentDescriptor>) {
    val stateChanged = synchronized(lock) {
      var changed = false
      agents.forEach { agent ->
        val previousCount = activeProbeCounts[agent.agentId] ?: return@forEach
        if (previousCount == 1) {
          activeProbeCounts.remove(agent.agentId)
          changed = true
        }
        else {
          activeProbeCounts[agent.agentId] = previousCount - 1
        }
      }
      if (changed) {
        providerStateRevision += 1L
      }
      changed
    }
    if (stateChanged) {
      publishLaunchAvailabilitySnapshot()
    }
  }

  /**
   * Replaces the whole cache, so agents not named lose their entries.
   */
  @TestOnly
  fun setAvailabilityForTest(
    availability: Map<AgentId, Boolean>,
    updatedAtMs: Long = System.currentTimeMillis(),
  ) {
    replaceAvailability(availability.mapValues { (_, available) ->
      AgentAvailabilityCacheEntry(
        available = available,
        updatedAtMs = updatedAtMs,
      )
    })
  }

  @TestOnly
  fun publishLaunchAvailabilityForTest() {
    publishLaunchAvailabilitySnapshot()
  }

  /**
   * Pins [agentId]'s availability to [available] so probe results don't replace it.
   * Use [clearAvailabilityOverridesForTest] to undo.
   */
  @TestOnly
  fun setAvailabilityOverrideForTest(agentId: AgentId, available: Boolean, resolvedExecutablePath: String? = null) {
    if (project.isDisposed) return
    lateinit var changedAgentIds: Set<AgentId>
    synchronized(lock) {
      val previous = cachedAvailability
      cachedAvailability = previous + mapOf(
        agentId to AgentAvailabilityCacheEntry(
          available = available,
          updatedAtMs = System.currentTimeMillis(),
          resolvedExecutablePath = resolvedExecutablePath.takeIf { available },
          overridden = true,
          writeSeq = writeSequence.incrementAndGet(),
        ),
      )
      providerStateRevision += 1L
      changedAgentIds = setOf(agentId)
    }
    publishAvailabilityChanged(changedAgentIds, changedAgentIds)
    publishLaunchAvailabilitySnapshot()
  }

  /**
   * Removes every [setAvailabilityOverrideForTest] pin and returns the agents whose pin was dropped.
   */
  @TestOnly
  fun clearAvailabilityOverridesForTest(): Set<AgentId> {
    var cleared = emptySet<AgentId>()
    synchronized(lock) {
      cleared = cachedAvailability.filterValues { it.overridden }.keys
      if (cleared.isNotEmpty()) {
        cachedAvailability -= cleared
        providerStateRevision += 1L
      }
    }
    if (cleared.isNotEmpty()) {
      publishAvailabilityChanged(cleared, cleared)
      publishLaunchAvailabilitySnapshot()
    }
    return cleared
  }

  @TestOnly
  fun clearAvailabilityForTest() {
    synchronized(lock) { activeProbeCounts.clear() }
    AgentIdCliAvailabilityCache.clearForTest()
    replaceAvailability(emptyMap())
  }

  /**
   * Only agents with a terminalAgentKey are ever probed; force returns all of them, otherwise only
   * those with no entry or one isFresh rejects.
   */
  private fun providersNeedingRefresh(
    agents: List<AgentDescriptor>,
    force: Boolean,
  ): List<AgentDescriptor> {
    val terminalAgents = agents.filter { it.terminalAgentKey != null }
    if (force) {
      return terminalAgents
    }
    val now = System.currentTimeMillis()
    val snapshot = cachedAvailability
    return terminalAgents.filter { agent ->
      val entry = snapshot[agent.agentId]
      entry == null || !entry.isFresh(now, agent)
    }
  }

  /**
   * Probes each [agents] entry with [resolveAvailability] concurrently. Results collapse into a
   * per-provider map for [updateAvailability].
   */
  private suspend fun resolveAvailabilityInParallel(
    agents: List<AgentDescriptor>,
    force: Boolean,
  ): Map<AgentId, AgentCliAvailability> =
    coroutineScope {
      agents
        .map { agent ->
          async {
            agent.agentId to resolveAvailability(agent, force = force)
          }
        }
        .awaitAll()
        .toMap()
    }

  /**
   * Cancellation is rethrown so it propagates; any other failure is logged and counted as
   * unavailable, so one failing probe does not fail awaitAll for the rest.
   */
  private suspend fun resolveAvailability(agent: AgentDescriptor, force: Boolean): AgentCliAvailability =
    try {
      AgentIdCliAvailabilityCache.resolveCliAvailability(agent, force = force) {
        agent.resolveCliAvailability()
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (t: Throwable) {
      LOG.warn("Failed to resolve CLI availability for ${agent.agentId}", t)
      AgentCliAvailability(available = false)
    }

  /**
   * Default probeStartSeq of Long.MAX_VALUE disables the watermark filter. One writeSeq stamps the
   * whole batch.
   */
  private fun updateAvailability(
    agents: List<AgentDescriptor>,
    availability: Map<AgentId, AgentCliAvailability>,
    updatedAtMs: Long = System.currentTimeMillis(),
    probeStartSeq: Long = Long.MAX_VALUE,
  ) {
    val descriptorsByProvider = agents.associateBy { it.agentId }
    var changedAgentIds = emptySet<AgentId>()
    var discoveryInvalidationAgentIds = emptySet<AgentId>()
    var providerStateChanged = false
    synchronized(lock) {
      val writeSeq = writeSequence.incrementAndGet()
      // The filters read cachedAvailability inside lock, so they see the latest entries. The
      // Long.MIN_VALUE fallback lets agents with no entry through.
      val updated = availability
        // A pinned override beats any probe result — never clobber it.
        .filterKeys { cachedAvailability[it]?.overridden != true }
        // A probe must not clobber an entry written after the probe started: the watermark captured at
        // probe start is compared against each entry's last write.
        .filterKeys { agentId -> (cachedAvailability[agentId]?.writeSeq ?: Long.MIN_VALUE) <= probeStartSeq }
        .mapValues { (_, cliAvailability) ->
          AgentAvailabilityCacheEntry(
            available = cliAvailability.available,
            updatedAtMs = updatedAtMs,
            resolvedExecutablePath = cliAvailability.resolvedExecutablePath,
            writeSeq = writeSeq,
          )
        }
      // Merging leaves agents missing from the probe result untouched.
      val mergedAvailability = cachedAvailability + updated
      // Map equality includes updatedAtMs and writeSeq, so almost every probe passes; the helpers
      // below decide whether anything visible changed.
      if (cachedAvailability != mergedAvailability) {
        changedAgentIds = effectivelyChangedAgentIds(cachedAvailability, mergedAvailability, descriptorsByProvider)
        discoveryInvalidationAgentIds = generationSettingsInvalidationAgentIds(cachedAvailability, mergedAvailability, changedAgentIds)
        providerStateChanged = providerSnapshotChanged(cachedAvailability, mergedAvailability, descriptorsByProvider)
        cachedAvailability = mergedAvailability
        if (providerStateChanged) {
          providerStateRevision += 1L
        }
      }
    }
    if (changedAgentIds.isNotEmpty() || discoveryInvalidationAgentIds.isNotEmpty()) {
      publishAvailabilityChanged(changedAgentIds, discoveryInvalidationAgentIds)
    }
    if (providerStateChanged) {
      publishLaunchAvailabilitySnapshot()
    }
  }

  /**
   * Entries absent from the new map are deleted. No descriptors are passed, so defaults come from
   * a null descriptor.
   */
  private fun replaceAvailability(availability: Map<AgentId, AgentAvailabilityCacheEntry>) {
    var changedAgentIds = emptySet<AgentId>()
    var discoveryInvalidationAgentIds = emptySet<AgentId>()
    var providerStateChanged = false
    synchronized(lock) {
      // Stamp replaced entries so results of probes started earlier don't overwrite them.
      val writeSeq = writeSequence.incrementAndGet()
      val stamped = availability.mapValues { (_, entry) -> entry.copy(writeSeq = writeSeq) }
      if (cachedAvailability != stamped) {
        changedAgentIds = effectivelyChangedAgentIds(cachedAvailability, stamped)
        discoveryInvalidationAgentIds = generationSettingsInvalidationAgentIds(cachedAvailability, stamped, changedAgentIds)
        providerStateChanged = providerSnapshotChanged(cachedAvailability, stamped)
        cachedAvailability = stamped
        if (providerStateChanged) {
          providerStateRevision += 1L
        }
      }
    }
    if (changedAgentIds.isNotEmpty() || discoveryInvalidationAgentIds.isNotEmpty()) {
      publishAvailabilityChanged(changedAgentIds, discoveryInvalidationAgentIds)
    }
    if (providerStateChanged) {
      publishLaunchAvailabilitySnapshot()
    }
  }

  /**
   * A missing entry counts as its default availability. Example: removing an entry whose available
   * equals the default is not reported as a change.
   */
  private fun effectivelyChangedAgentIds(
    previous: Map<AgentId, AgentAvailabilityCacheEntry>,
    updated: Map<AgentId, AgentAvailabilityCacheEntry>,
    descriptorsByProvider: Map<AgentId, AgentDescriptor> = emptyMap(),
  ): Set<AgentId> =
    (previous.keys + updated.keys).filterTo(LinkedHashSet()) { agentId ->
      val descriptor = descriptorsByProvider[agentId]
      val defaultAvailability = defaultAvailabilityBeforeRefresh(descriptor)
      // Elvis binds tighter than !=, so each side falls back to the default before the comparison.
      previous[agentId]?.available ?: defaultAvailability != updated[agentId]?.available ?: defaultAvailability
    }

  /**
   * Adding or removing an entry invalidates discovery even when effective availability is
   * unchanged.
   */
  private fun generationSettingsInvalidationAgentIds(
    previous: Map<AgentId, AgentAvailabilityCacheEntry>,
    updated: Map<AgentId, AgentAvailabilityCacheEntry>,
    effectivelyChangedAgentIds: Set<AgentId>,
  ): Set<AgentId> =
    effectivelyChangedAgentIds + (previous.keys - updated.keys) + (updated.keys - previous.keys)

  /**
   * Unlike effectivelyChangedAgentIds, a different resolved executable path alone counts as a
   * change.
   */
  private fun providerSnapshotChanged(
    previous: Map<AgentId, AgentAvailabilityCacheEntry>,
    updated: Map<AgentId, AgentAvailabilityCacheEntry>,
    descriptorsByProvider: Map<AgentId, AgentDescriptor> = emptyMap(),
  ): Boolean =
    (previous.keys + updated.keys).any { agentId ->
      val descriptor = descriptorsByProvider[agentId]
      val defaultAvailability = defaultAvailabilityBeforeRefresh(descriptor)
      val previousEntry = previous[agentId]
      val updatedEntry = updated[agentId]
      previousEntry?.available ?: defaultAvailability != updatedEntry?.available ?: defaultAvailability ||
      previousEntry?.resolvedExecutablePath != updatedEntry?.resolvedExecutablePath
    }

  /**
   * Discovery invalidation can run with no effective change; the activity tracker and listeners
   * fire only when some availability flipped.
   */
  private fun publishAvailabilityChanged(
    changedAgentIds: Set<AgentId>,
    discoveryInvalidationAgentIds: Set<AgentId>,
  ) {
    invalidateGenerationSettingsDiscovery(discoveryInvalidationAgentIds)
    if (changedAgentIds.isNotEmpty()) {
      ActivityTracker.getInstance().inc()
      // syncPublisher delivers to listeners on the calling thread.
      project.messageBus.syncPublisher(AgentIdAvailabilityListener.TOPIC).availabilityChanged()
    }
  }

  private fun invalidateGenerationSettingsDiscovery(changedAgentIds: Set<AgentId>) {
    if (changedAgentIds.isEmpty()) {
      return
    }
    // Map ACP launch targets from the catalog snapshot to their agents; skip if the discovery
    // service hasn't been created.
    val settingsDiscovery = ApplicationManager.getApplication().getServiceIfCreated(AcpGenerationSettingsDiscovery::class.java) ?: return
    // Target mappings whose id does not parse as an ACP target are dropped.
    val acpTargetAgents = Agents.catalogAssemblySnapshot().targetAgentMappings.mapNotNull { (targetId, agentId) ->
      acpAgentIdFromLaunchTargetId(targetId)?.let { acpAgentId -> acpAgentId to agentId }
    }
    if (acpTargetAgents.isEmpty()) {
      return
    }
    // Collects the ACP agent ids whose mapped agent changed; only those cached entries are
    // invalidated.
    val changedFullyQualifiedIds = acpTargetAgents.mapNotNullTo(HashSet()) { (acpAgentId, agentId) ->
      acpAgentId.takeIf { agentId in changedAgentIds }
    }
    if (changedFullyQualifiedIds.isEmpty()) {
      return
    }
    settingsDiscovery.invalidate { acpAgentId -> acpAgentId in changedFullyQualifiedIds }
  }

  /**
   * Launches on the Default dispatcher so the settings collector and bus callback return without
   * building the snapshot.
   */
  private fun schedulePublishLaunchAvailability() {
    if (project.isDisposed) {
      return
    }
    coroutineScope.launch(Dispatchers.Default) {
      publishLaunchAvailabilitySnapshot()
    }
  }

  /**
   * Each publish bumps the revision under lock and broadcasts while holding publishLock, so
   * receivers get strictly increasing revisions in broadcast order.
   */
  private fun publishLaunchAvailabilitySnapshot() {
    if (project.isDisposed) {
      return
    }
    synchronized(publishLock) {
      val snapshot = launchAvailabilitySnapshot()
      val dedupeKey = snapshot.copy(revision = 0L)
      val dto = synchronized(lock) {
        if (dedupeKey == lastPublishedDedupeKey) {
          // A non-local return leaves both synchronized blocks and skips the broadcast.
          return
        }
        lastPublishedDedupeKey = dedupeKey
        providerStateRevision += 1L
        snapshot.copy(revision = providerStateRevision)
      }
      broadcast(AGENT_LAUNCH_AVAILABILITY_TOPIC, project, dto)
    }
  }

}
