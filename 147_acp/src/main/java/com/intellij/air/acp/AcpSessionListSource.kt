/*
 * Lists an ACP agent's stored sessions for a project directory by sending session/list through the
 * pooled agent process, and splits them into active and archived threads using the local archive
 * store. A listing call goes from listThreads or discoverSessions to listAcpSessions, which
 * resolves a start config, checks the caches and, under a per-key mutex, calls
 * loadAndCacheAcpSessions. The session cache, the unsupported-config markers and the
 * cacheGeneration counter are shared by all calls, and invalidation bumps the counter so loads
 * begun before it never write stale results. Archiving first tries session/delete on the agent and
 * falls back to a local archive marker when the agent lacks that method.
 */
package com.intellij.air.acp

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpAgentsCatalog
import com.intellij.air.acp.api.AcpCatalogEntry
import com.intellij.air.acp.pool.StartConfigFingerprint
import com.intellij.air.backend.session.api.AgentSessionActionFailedException
import com.intellij.air.backend.session.api.AgentSessionArchivedSource
import com.intellij.air.backend.session.api.AgentSessionCachedDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionClassifiedDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDiscoveryEvent
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.backend.session.api.AgentSessionDiscoveryUnavailableException
import com.intellij.air.backend.session.api.AgentSessionStoreArchiveSource
import com.intellij.air.backend.session.api.AgentSessionStoreUnarchiveSource
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.BaseAgentSessionDiscoverySource
import com.intellij.air.backend.session.api.discoverSessionDescriptors
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The lambda parameters are seams for supplying the catalog lookup, provisioning check,
 * start-config resolution, listing and deletion; the defaults use the global catalog and the
 * pooled ACP helpers. cacheTtlMs sets how long a listing stays fresh, and zero or less turns
 * caching off.
 */
internal class AcpSessionListSource internal constructor(
  override val agentId: String,
  override val launchTargetId: String,
  private val acpAgentId: AcpAgentId,
  private val sessionArchiveStore: AcpSessionArchiveStore,
  private val entryProvider: (AcpAgentId) -> AcpCatalogEntry? = { agentId ->
    AcpAgentsCatalog.getInstance().agentsFlow.value
      .firstLaunchableAcpEntryOrNull(agentId)
  },
  private val provisioningVerdict: suspend (AcpCatalogEntry, Path) -> AcpAgentProvisioningVerdict =
    ::acpAgentProvisioningVerdict,
  private val startConfigResolver: suspend (AcpCatalogEntry, Path) -> AcpAgentStartConfig? =
    ::resolveAcpStartConfig,
  private val sessionListLoader: suspend (AcpAgentId, AcpAgentStartConfig, Path) -> List<AcpListedSession> = { acpId, startConfig, cwd ->
    loadAcpSessionsWithPool(agentId, acpId, startConfig, cwd)
  },
  private val sessionDeleteSender: suspend (AcpAgentId, AcpAgentStartConfig, Path, String) -> Unit = { acpId, startConfig, cwd, sessionId ->
    deleteAcpSessionWithPool(agentId, acpId, startConfig, cwd, sessionId)
  },
  private val cacheTtlMs: Long = 60_000,
) : BaseAgentSessionDiscoverySource(),
  AgentSessionStoreArchiveSource,
  AgentSessionArchivedSource,
  AgentSessionStoreUnarchiveSource,
  AgentSessionClassifiedDiscoverySource,
  AgentSessionCachedDiscoverySource {
  // Maps a start-config fingerprint to the generation in which session/list was found unsupported;
  // an entry only blocks calls while it equals the generation captured by that call.
  private val unsupportedSessionListStartConfigs = ConcurrentHashMap<StartConfigFingerprint, Long>()
  // One cached listing per directory and start config, tagged with the generation and the time it
  // was created.
  private val cachedAcpSessions = ConcurrentHashMap<AcpSessionListCacheKey, AcpSessionListCacheEntry>()
  // One mutex per cache key, created on first use, so concurrent misses for the same key run a
  // single load and the others reuse its result.
  private val cacheLocks = ConcurrentHashMap<AcpSessionListCacheKey, Mutex>()

  // Bumped on invalidation so that loads started earlier don't repopulate the caches.
  private val cacheGeneration = AtomicLong()

  // Always false: availability is decided per call by catalog and provisioning checks in
  // listAcpSessions rather than by a CLI check.
  override val requiresCliAvailability: Boolean
    get() = false

  override val discoverySourceKind: AgentSessionDiscoverySourceKind
    get() = AgentSessionDiscoverySourceKind.ACP_INVENTORY

  override val supportedDiscoveryModes: Set<AgentSessionDiscoveryMode>
    get() = setOf(AgentSessionDiscoveryMode.ACTIVE, AgentSessionDiscoveryMode.ARCHIVED)

  // The counter is bumped before the maps are cleared, so a load already past its own generation
  // check cannot repopulate the cleared maps with a result from before invalidation.
  override fun invalidateSessionDiscoveryCache() {
    cacheGeneration.incrementAndGet()
    cachedAcpSessions.clear()
    unsupportedSessionListStartConfigs.clear()
  }

  // Same as the private overload with ACTIVE mode.
  override suspend fun listThreads(path: String, openProject: Project?): List<AgentThread> =
    listThreads(
      path = path,
      openProject = openProject,
      mode = AgentSessionDiscoveryMode.ACTIVE,
    )

  // Same as the private overload with ARCHIVED mode.
  override suspend fun listArchivedThreads(path: String, openProject: Project?): List<AgentThread> =
    listThreads(
      path = path,
      openProject = openProject,
      mode = AgentSessionDiscoveryMode.ARCHIVED,
    )

  private suspend fun listThreads(
    path: String,
    openProject: Project?,
    mode: AgentSessionDiscoveryMode,
  ): List<AgentThread> {
    // A path that fails normalization or parsing yields an empty list instead of an error.
    val sourcePath = path.normalizeAgentThreadProjectPath() ?: return emptyList()
    return discoverSessionDescriptors(
      mode = mode,
      target = AgentSessionDiscoveryTarget(sourcePath.parseAirPathOrNull() ?: return emptyList(), openProject),
    ).map { descriptor ->
      descriptor.toAgentThread(this, mode)
    }
  }

  override suspend fun discoverSessions(
    mode: AgentSessionDiscoveryMode,
    targets: List<AgentSessionDiscoveryTarget>,
    onEvent: suspend (AgentSessionDiscoveryEvent) -> Unit,
  ) {
    // Runs once per target; each target's directory is normalized the same way as in listThreads,
    // so the same directory gives the same cache key.
    emitSessionDescriptorSnapshots(mode, targets, onEvent) { target ->
      val sourcePath = target.directory.toString().normalizeAgentThreadProjectPath() ?: return@emitSessionDescriptorSnapshots emptyList()
      val sessions = listAcpSessions(sourcePath)
      // Archive markers come only from the local store, never from the agent.
      val archivedSessionIds = sessionArchiveStore.archivedProviderSessionIds(sourcePath, acpAgentId)

      sessions
        .asSequence()
        .filter { session -> session.matchesArchiveMarker(archivedSessionIds) == (mode == AgentSessionDiscoveryMode.ARCHIVED) }
        .map { session -> session.toSessionDescriptor() }
        .toList()
    }
  }

  // Replaces the base thread id with the ACP inventory id built from the raw session id, and keeps
  // that raw id as sourceSessionId so archiveSession and unarchiveSession can be called with it
  // later.
  override fun toLegacyThread(descriptor: AgentSessionDescriptor, mode: AgentSessionDiscoveryMode): AgentThread =
    super.toLegacyThread(descriptor, mode).copy(
      id = toAcpInventoryThreadId(descriptor.sessionId.value),
      interactionSurfaces = AgentThreadInteractionSurfaces.NATIVE,
      sourceSessionId = descriptor.sessionId.value,
    )

  private suspend fun listAcpSessions(sourcePath: String): List<AcpListedSession> {
    // The generation is read before any suspension, so a load that straddles
    // invalidateSessionDiscoveryCache sees a different value and skips writing to the caches.
    val generation = cacheGeneration.get()
    // A directory that does not parse to an absolute path gives an empty list; every other failure
    // below throws AgentSessionDiscoveryUnavailableException.
    val cwd = sourcePath.parseAirPathOrNull()
      ?.takeIf(Path::isAbsolute)
      ?: return emptyList()
    LOG.debug(
      "ACP session/list requested: agent=$agentId, target=$launchTargetId, path=$sourcePath"
    )
    val entry = entryProvider(acpAgentId)
    if (entry == null) {
      LOG.debug(
        "ACP session/list skipped: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "reason=noLaunchableEntry"
      )
      throw AgentSessionDiscoveryUnavailableException(
        "ACP agent '${acpAgentId.fullId}' is not launchable for session/list discovery yet",
      )
    }
    // Unlike resolveStartConfig, listing first asks provisioningVerdict, so an agent that is not
    // installed for this directory is reported as unavailable and is not launched.
    val provisioningResult = resolveProvisionedAcpStartConfig(
      entry = entry,
      cwd = cwd,
      provisioningVerdict = provisioningVerdict,
      startConfigResolver = startConfigResolver,
    )
    val startConfig = when (provisioningResult) {
      is AcpProvisionedStartConfig.Resolved -> provisioningResult.startConfig
      is AcpProvisionedStartConfig.NotProvisioned -> {
        LOG.debug(
          "ACP session/list skipped: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
            "reason=notProvisioned(${provisioningResult.verdict})"
        )
        throw AgentSessionDiscoveryUnavailableException(
          "ACP agent '${acpAgentId.fullId}' is not provisioned for session/list discovery " +
            "(${provisioningResult.verdict})",
        )
      }
      AcpProvisionedStartConfig.NoHostProject -> {
        LOG.debug(
          "ACP session/list skipped: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
            "reason=noStartConfig"
        )
        throw AgentSessionDiscoveryUnavailableException(
          "ACP agent '${acpAgentId.fullId}' cannot resolve a start config for session/list discovery",
        )
      }
      is AcpProvisionedStartConfig.Failed -> {
        LOG.debug(
          "ACP session/list skipped: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
            "reason=startConfigFailed(${provisioningResult.cause.javaClass.simpleName})"
        )
        throw AgentSessionDiscoveryUnavailableException(
          "ACP agent '${acpAgentId.fullId}' cannot resolve a start config for session/list discovery",
          provisioningResult.cause,
        )
      }
    }
    val startConfigFingerprint = StartConfigFingerprint.of(startConfig)
    // Skips launching the agent again for a config already known to reject session/list in this
    // generation; invalidation clears these markers.
    if (unsupportedSessionListStartConfigs[startConfigFingerprint] == generation) {
      LOG.debug(
        "ACP session/list skipped: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "reason=unsupportedCached"
      )
      throw AgentSessionDiscoveryUnavailableException(
        "ACP agent '${acpAgentId.fullId}' does not support session/list discovery",
      )
    }
    val cacheKey = AcpSessionListCacheKey(
      sourcePath = sourcePath,
      startConfigFingerprint = startConfigFingerprint,
    )
    // Unlocked fast path; a fresh entry from the current generation is returned without taking the
    // mutex.
    freshCachedAcpSessions(cacheKey, generation)?.let {
      LOG.debug(
        "ACP session/list cache hit: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "rows=${it.size}"
      )
      return it
    }
    // Double-checked locking: a coroutine that waited on the mutex rechecks the cache, since the
    // holder may have just filled it. The inner return leaves listAcpSessions from inside the
    // inline withLock.
    return cacheLocks.computeIfAbsent(cacheKey) { Mutex() }.withLock {
      freshCachedAcpSessions(cacheKey, generation)?.let {
        LOG.debug(
          "ACP session/list cache hit after wait: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
            "rows=${it.size}"
        )
        return it
      }
      loadAndCacheAcpSessions(cacheKey, startConfig, cwd, sourcePath, generation)
    }
  }

  // A blank session id, an unnormalizable path or a relative path gives false without contacting
  // the agent.
  override suspend fun archiveSession(path: String, sourceSessionId: String): Boolean {
    val sessionId = sourceSessionId.takeIf(String::isNotBlank) ?: return false
    val sourcePath = path.normalizeAgentThreadProjectPath() ?: return false
    val cwd = sourcePath.parseAirPathOrNull()
      ?.takeIf(Path::isAbsolute)
      ?: return false
    // Start-config problems are logged and reported as false rather than thrown, so the caller can
    // tell "not attempted" apart from a failed delete.
    val startConfig = try {
      resolveStartConfig(cwd, sourcePath, "session/delete")
    } catch (e: AgentSessionDiscoveryUnavailableException) {
      LOG.info(
        "ACP session/delete skipped: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "sessionId=$sessionId, reason=${e.message}"
      )
      return false
    }
    val startedAt = System.currentTimeMillis()
    try {
      LOG.debug(
        "ACP session/delete started: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "sessionId=$sessionId"
      )
      sessionDeleteSender(acpAgentId, startConfig, cwd, sessionId)
      // The delete may remove a listed row, so every cached listing and unsupported marker is
      // dropped and the next listing asks the agent again.
      invalidateSessionDiscoveryCache()
      LOG.debug(
        "ACP session/delete finished: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "sessionId=$sessionId, durationMs=${System.currentTimeMillis() - startedAt}"
      )
      return true
    }
    catch (e: Throwable) {
      // Cancellation must propagate and is not turned into an archive or a failure result.
      if (e is CancellationException) throw e
      // When the agent does not implement session/delete, the session is hidden only through the
      // local marker, and the result reflects whether that marker is now set.
      if (e.isAcpMethodNotFound()) {
        val archivedLocally = archiveLocally(sourcePath, sessionId)
        LOG.info(
          "ACP session/delete unsupported: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
            "sessionId=$sessionId, archivedLocally=$archivedLocally, durationMs=${System.currentTimeMillis() - startedAt}"
        )
        return archivedLocally
      }
      val diagnosticsText = e.toDiagnosticText()
      // A delete that fails because the agent has no stored data for the session counts as
      // success, since nothing is left to list; caches are still invalidated.
      if (diagnosticsText.contains("no rollout found", ignoreCase = true)) {
        LOG.info(
          "ACP session/delete found no stored session: agent=$agentId, target=$launchTargetId, " +
            "path=$sourcePath, sessionId=$sessionId, durationMs=${System.currentTimeMillis() - startedAt}, " +
            "reason=$diagnosticsText"
        )
        invalidateSessionDiscoveryCache()
        return true
      }
      LOG.info(
        "ACP session/delete failed: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "sessionId=$sessionId, durationMs=${System.currentTimeMillis() - startedAt}, error=$diagnosticsText"
      )
      // Every other failure is rethrown wrapped, carrying the diagnostic text as its message.
      throw AgentSessionActionFailedException(diagnosticsText, e)
    }
  }

  // Only clears the local archive marker; nothing is sent to the agent, so a session already
  // deleted on the agent side does not come back.
  override suspend fun unarchiveSession(path: String, sourceSessionId: String): Boolean {
    val sessionId = sourceSessionId.takeIf(String::isNotBlank) ?: return false
    val sourcePath = path.normalizeAgentThreadProjectPath() ?: return false
    return sessionArchiveStore.unarchive(
      projectPath = sourcePath,
      acpAgentId = acpAgentId,
      sessionId = sessionId,
    )
  }

  // If archive returns false, the result falls back to isArchived, so a session that the store
  // already reports as archived still counts as success.
  private fun archiveLocally(sourcePath: String, sessionId: String): Boolean =
    sessionArchiveStore.archive(
      projectPath = sourcePath,
      acpAgentId = acpAgentId,
      sessionId = sessionId,
    ) || sessionArchiveStore.isArchived(
      projectPath = sourcePath,
      acpAgentId = acpAgentId,
      sessionId = sessionId,
    )

  // Used by archiveSession. It skips the provisioning check that listAcpSessions makes and maps a
  // missing catalog entry, a resolver exception or a null config to
  // AgentSessionDiscoveryUnavailableException.
  private suspend fun resolveStartConfig(
    cwd: Path,
    sourcePath: String,
    operation: String,
  ): AcpAgentStartConfig {
    val entry = entryProvider(acpAgentId)
      ?: run {
        LOG.debug(
          "ACP $operation skipped: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
            "reason=noLaunchableEntry"
        )
        throw AgentSessionDiscoveryUnavailableException(
          "ACP agent '${acpAgentId.fullId}' is not launchable for $operation yet",
        )
      }
    val config = try {
      startConfigResolver(entry, cwd)
    } catch (e: Throwable) {
      // Cancellation is rethrown as is, not wrapped as an unavailable agent.
      if (e is CancellationException) throw e
      throw AgentSessionDiscoveryUnavailableException(
        "ACP agent '${acpAgentId.fullId}' cannot resolve a start config for $operation",
        e,
      )
    }
    return config ?: run {
      LOG.debug(
        "ACP $operation skipped: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "reason=noStartConfig"
      )
      throw AgentSessionDiscoveryUnavailableException(
        "ACP agent '${acpAgentId.fullId}' cannot resolve a start config for $operation",
      )
    }
  }

  // Must be called while holding the mutex for cacheKey. It returns the filtered sessions whether
  // or not the result was cached.
  private suspend fun loadAndCacheAcpSessions(
    cacheKey: AcpSessionListCacheKey,
    startConfig: AcpAgentStartConfig,
    cwd: Path,
    sourcePath: String,
    generation: Long,
  ): List<AcpListedSession> {
    val startedAt = System.currentTimeMillis()
    LOG.debug(
      "ACP session/list started: agent=$agentId, target=$launchTargetId, path=$sourcePath"
    )
    val cwdMatcher: AcpSessionListCwdMatcher
    val listedSessions = try {
      // Created inside the try so a matcher failure is reported like a load failure; since every
      // catch branch throws, cwdMatcher is known to be assigned after the try.
      cwdMatcher = AcpSessionListCwdMatcher.create(sourcePath, cwd)
      sessionListLoader(acpAgentId, startConfig, cwd)
    } catch (e: AcpSessionListUnsupportedException) {
      // The unsupported marker is written only when no invalidation happened during the load, so a
      // result obtained before an invalidation is not kept after it.
      val cacheUnsupported = cacheGeneration.get() == generation
      if (cacheUnsupported) {
        unsupportedSessionListStartConfigs[cacheKey.startConfigFingerprint] = generation
      }
      LOG.debug(
        "ACP session/list unsupported: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "durationMs=${System.currentTimeMillis() - startedAt}"
      )
      throw AgentSessionDiscoveryUnavailableException(
        "ACP agent '${acpAgentId.fullId}' does not support session/list discovery",
        e,
      )
    } catch (e: Throwable) {
      // Control-flow exceptions such as cancellation leave here unchanged; anything else becomes
      // an unavailable-discovery error.
      e.rethrowControlFlowException()
      LOG.debug(
        "ACP session/list failed: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
          "durationMs=${System.currentTimeMillis() - startedAt}, error=${e.javaClass.simpleName}: ${e.message}"
      )
      throw AgentSessionDiscoveryUnavailableException(
        "ACP agent '${acpAgentId.fullId}' cannot provide session/list discovery",
        e,
      )
    }
    // The agent may return sessions from other directories; only rows the matcher accepts for this
    // path are kept and cached.
    val sessions = listedSessions.asSequence()
      .filter(cwdMatcher::matches)
      .toList()

    // Same generation guard as for the unsupported marker: a load that raced with invalidation
    // still returns its rows but does not cache them.
    if (cacheGeneration.get() == generation) {
      cachedAcpSessions[cacheKey] = AcpSessionListCacheEntry(
        createdAtMs = System.currentTimeMillis(),
        generation = generation,
        sessions = sessions,
      )
    }
    LOG.debug(
      "ACP session/list finished: agent=$agentId, target=$launchTargetId, path=$sourcePath, " +
        "listed=${listedSessions.size}, rows=${sessions.size}, durationMs=${System.currentTimeMillis() - startedAt}"
    )
    return sessions
  }

  private fun freshCachedAcpSessions(cacheKey: AcpSessionListCacheKey, generation: Long): List<AcpListedSession>? {
    // A non-positive TTL turns caching off, so every call reaches the lock and reloads.
    if (cacheTtlMs <= 0) return null
    val cached = cachedAcpSessions[cacheKey] ?: return null
    if (cached.generation != generation) {
      // Two-argument remove deletes only this exact entry, so a newer entry written concurrently
      // under the same key survives.
      cachedAcpSessions.remove(cacheKey, cached)
      return null
    }
    val ageMs = System.currentTimeMillis() - cached.createdAtMs
    // Boundary is inclusive: with the default 60000 ms TTL, an entry created at time T is still
    // served at T+60000 and dropped at T+60001.
    if (ageMs <= cacheTtlMs) return cached.sessions

    cachedAcpSessions.remove(cacheKey, cached)
    return null
  }

  // A null or blank title falls back to the session id, a missing update time becomes 0, and every
  // listed session is marked READY.
  private fun AcpListedSession.toSessionDescriptor(): AgentSessionDescriptor =
    AgentSessionDescriptor(
      sessionId = AgentSessionId(sessionId),
      title = title?.takeIf(String::isNotBlank) ?: sessionId,
      updatedAtMs = updatedAtMs ?: 0L,
      activity = AgentSessionActivity.READY,
    )

  private fun AcpListedSession.matchesArchiveMarker(archivedSessionIds: Set<String>): Boolean {
    // Ids are normalized before lookup, matching how archivedProviderSessionIds is used here; an
    // id that does not normalize is treated as not archived.
    val normalizedSessionId = normalizeAcpProviderSessionId(sessionId) ?: return false
    return normalizedSessionId in archivedSessionIds
  }

}
