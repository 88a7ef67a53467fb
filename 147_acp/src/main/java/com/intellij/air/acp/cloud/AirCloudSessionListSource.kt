/*
 * Lists the cloud agent's sessions over an ACP `session/list` connection and hands each workspace
 * only the rows whose Git remote matches it. A request from listThreads or discoverSessions goes
 * through loadDescriptors, which checks directory trust, resolves and memoizes the workspace
 * remote, then filters rows from fetchRowsCachedOrFresh. That inventory is shared by all
 * workspaces and comes from a TTL cache or from fetchRowsLocked, which opens the connection lazily
 * through ensureConnectedLocked. Connection state, retry attempt, auth-failure count and backoff
 * deadline are guarded by stateLock. Generation counters stop a stale fetch or a late
 * transport-drop callback from overwriting newer state.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpSessionListMapper
import com.intellij.air.acp.AcpSessionListUnsupportedException
import com.intellij.air.acp.collectAcpSessionListPages
import com.intellij.air.backend.session.api.AgentSessionCachedDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionClassifiedDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDiscoveryEvent
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.backend.session.api.AgentSessionDiscoveryUnavailableException
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.backend.session.api.BaseAgentSessionDiscoverySource
import com.intellij.air.backend.session.api.toAgentThread
import com.intellij.air.shared.core.AgentSessionActivity
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.parseAirPathOrNull
import com.intellij.air.shared.core.identity.AgentSessionId
import com.intellij.air.shared.core.thread.AgentThreadInteractionSurfaces
import com.intellij.air.shared.session.AirCloudSessionData
import com.intellij.air.shared.session.AirCloudTaskId
import com.intellij.air.shared.session.isAgentProjectDirectoryTrusted
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.project.Project
import io.ktor.client.HttpClient
import io.ktor.client.engine.java.Java
import io.ktor.client.plugins.websocket.WebSockets
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Background discovery source for the cloud agent's ACP `session/list` inventory.
 */
internal class AirCloudSessionListSource(
  override val agentId: String = CLOUD_AGENT_ID,
  override val launchTargetId: String = CLOUD_LAUNCH_TARGET_ID,
  private val scope: CoroutineScope,
  private val credentialsResolver: suspend () -> AirCloudCredentials = { resolveCloudCredentials() },
  private val connectorFactory: (AirCloudCredentials) -> AirCloudConnector = { credentials ->
    AirCloudWebSocketConnector(credentials, HttpClient(Java) { install(WebSockets) })
  },
  private val backoff: (Int) -> kotlin.time.Duration = ::cloudReconnectBackoff,
  private val cacheTtlMs: Long = 10_000,
  private val clock: () -> Long = System::currentTimeMillis,
  private val remoteUrlResolver: suspend (Project?, Path) -> String? = ::resolveWorkspaceRemoteUrl,
) : BaseAgentSessionDiscoverySource(), AgentSessionClassifiedDiscoverySource, AgentSessionCachedDiscoverySource {
  override val requiresCliAvailability: Boolean = false
  override val discoverySourceKind: AgentSessionDiscoverySourceKind = AgentSessionDiscoverySourceKind.ACP_INVENTORY

  // Guards connectionState, attempt, consecutiveAuthFailures and nextAttemptEarliestAtMs; every
  // method ending in Locked expects the caller to hold it.
  private val stateLock = Mutex()
  private var connectionState: CloudListConnectionState = CloudListConnectionState.Idle
  // Index passed to backoff; reset to 0 after a successful connect or listing.
  private var attempt = 0
  private var consecutiveAuthFailures = 0
  // Clock time before which ensureConnectedLocked refuses to reconnect; 0 means no wait is
  // pending.
  private var nextAttemptEarliestAtMs = 0L

  // generation is the cacheGeneration value current when the fetch started; an entry is served
  // only while that still matches and its age is at most cacheTtlMs.
  private data class CachedRows(
    val createdAtMs: Long,
    val generation: Long,
    val rows: List<AirCloudListedSession>,
  )

  // Volatile so the lock-free fast path in fetchRowsCachedOrFresh sees a fully published snapshot.
  @Volatile
  private var cachedRows: CachedRows? = null
  // cacheGeneration is bumped on invalidation; connectionGeneration tags each connect attempt so
  // drop callbacks from an older connection are ignored.
  private val cacheGeneration = AtomicLong()
  private val connectionGeneration = AtomicLong()

  // Directories already warned about as unscoped; each one is reported only once.
  private val unscopedWorkspacesReported: MutableSet<Path> = ConcurrentHashMap.newKeySet()

  private data class CachedRemoteUrl(val createdAtMs: Long, val remoteUrl: String?)

  // Remote URL per directory; a missing remote is memoized too and re-resolved after REMOTE_URL_MEMO_TTL_MS.
  private val remoteUrlByDirectory = ConcurrentHashMap<Path, CachedRemoteUrl>()

  override fun invalidateSessionDiscoveryCache() {
    // Bumping the generation before clearing means a fetch already in flight under the old
    // generation will not store its result.
    cacheGeneration.incrementAndGet()
    cachedRows = null
    remoteUrlByDirectory.clear()
  }

  // On hide, tears the inventory connection down to Idle (not Unavailable) and resets the backoff,
  // so the next request reconnects.
  suspend fun onVisibilityChanged(visible: Boolean) {
    // Becoming visible does nothing here; the next fetch opens the connection lazily.
    if (visible) return
    stateLock.withLock {
      // This path also leaves Unavailable, so hiding is the only shown way to clear a permanent
      // failure.
      closeConnectionLocked()
      connectionState = CloudListConnectionState.Idle
      attempt = 0
      consecutiveAuthFailures = 0
      nextAttemptEarliestAtMs = 0L
    }
  }

  /**
   * Whether the cloud agent is usable: false once `session/list` discovery has marked it unavailable.
   */
  suspend fun isAvailable(): Boolean = stateLock.withLock { connectionState !is CloudListConnectionState.Unavailable }

  override suspend fun listThreads(path: String, openProject: Project?): List<AgentThread> {
    // A path that does not normalize or parse yields an empty list rather than an error.
    val directory = normalizeAgentThreadProjectPath(path)?.parseAirPathOrNull() ?: return emptyList()
    return loadDescriptors(openProject, directory).map { it.toAgentThread(this, AgentSessionDiscoveryMode.ACTIVE) }
  }

  override suspend fun discoverSessions(
    mode: AgentSessionDiscoveryMode,
    targets: List<AgentSessionDiscoveryTarget>,
    onEvent: suspend (AgentSessionDiscoveryEvent) -> Unit,
  ) {
    emitSessionDescriptorSnapshots(mode, targets, onEvent) { target -> loadDescriptors(target.project, target.directory) }
  }

  // For session "abc" the thread id becomes "cloud-list:abc" and "abc" itself is the resume
  // handle.
  override fun toLegacyThread(descriptor: AgentSessionDescriptor, mode: AgentSessionDiscoveryMode): AgentThread =
    super.toLegacyThread(descriptor, mode).copy(
      id = "cloud-list:${descriptor.sessionId.value}",
      interactionSurfaces = AgentThreadInteractionSurfaces.NATIVE,
      resumeHandle = descriptor.sessionId.value,
    )

  // Remote URL resolution runs outside [stateLock] and only after the trust check.
  private suspend fun loadDescriptors(openProject: Project?, directory: Path): List<AgentSessionDescriptor> {
    // Trust is the only eligibility gate; an opened Project is not required.
    if (!directory.isAgentProjectDirectoryTrusted()) {
      // Untrusted directories never trigger a network fetch.
      reportUnscopedWorkspace(directory, "the user keeps it untrusted")
      return emptyList()
    }
    val remoteUrl = workspaceRemoteUrl(openProject, directory)
    // A non-null remote that the matcher cannot build from is reported as unparseable, distinct
    // from having no remote.
    val matcher = remoteUrl?.let(AirCloudSessionRemoteMatcher::create)
    if (matcher == null) {
      val reason = if (remoteUrl == null) "it resolves no Git remote" else "its remote '$remoteUrl' is unparseable"
      reportUnscopedWorkspace(directory, reason)
      return emptyList()
    }
    // The same unfiltered inventory serves every directory; only the filter below is per
    // workspace.
    val rows = fetchRowsCachedOrFresh()
    return rows.asSequence()
      .filter { matcher.matches(it.remoteUrl) }
      .map { it.toSessionDescriptor() }
      .toList()
  }

  private suspend fun workspaceRemoteUrl(openProject: Project?, directory: Path): String? {
    val now = clock()
    // Example: a result stored at t=0 is reused up to t=300000 ms inclusive and re-resolved at
    // 300001. A null remote is reused the same way.
    remoteUrlByDirectory[directory]?.takeIf { now - it.createdAtMs <= REMOTE_URL_MEMO_TTL_MS }?.let { return it.remoteUrl }
    val remoteUrl = remoteUrlResolver(openProject, directory)
    // Stamped after the resolver returns, not with now; two concurrent misses may both resolve,
    // and the last write wins.
    remoteUrlByDirectory[directory] = CachedRemoteUrl(clock(), remoteUrl)
    return remoteUrl
  }

  private fun reportUnscopedWorkspace(directory: Path, reason: String) {
    // The set is never cleared, not even by invalidation, so each directory warns at most once per
    // instance.
    if (!unscopedWorkspacesReported.add(directory)) return
    LOG.warn("No cloud row can be scoped to $directory: $reason")
  }

  // Fast path: a TTL-fresh cache is read outside the lock. Only an expired or invalidated cache
  // takes [stateLock] and refreshes.
  private suspend fun fetchRowsCachedOrFresh(): List<AirCloudListedSession> {
    // Captured before reading so the fetched rows are tagged with the generation current when this
    // request began.
    val generation = cacheGeneration.get()
    cachedRows?.let { cached ->
      if (cached.generation == generation && clock() - cached.createdAtMs <= cacheTtlMs) return cached.rows
    }
    // Rechecked under the lock because a caller queued ahead may have just refreshed; waiting
    // callers then reuse that result instead of issuing another `session/list`.
    val fresh = stateLock.withLock {
      val currentGeneration = cacheGeneration.get()
      cachedRows?.takeIf { it.generation == currentGeneration && clock() - it.createdAtMs <= cacheTtlMs }?.rows
        ?: fetchRowsLocked()
    }
    // If the cache was invalidated during the fetch, this caller still gets the rows but they are
    // not cached.
    if (cacheGeneration.get() == generation) {
      cachedRows = CachedRows(clock(), generation, fresh)
    }
    return fresh
  }

  // Runs with stateLock held for the whole paginated call, so concurrent refreshes wait rather
  // than open parallel requests.
  private suspend fun fetchRowsLocked(): List<AirCloudListedSession> {
    val connection = ensureConnectedLocked()
    val started = clock()
    try {
      val rawSessions = collectAcpSessionListPages { cursor -> connection.listSessions(cursor) }
      val normalized = AcpSessionListMapper.map(rawSessions)
      attempt = 0
      if (LOG.isDebugEnabled) {
        LOG.debug("Cloud session/list finished: rows=${rawSessions.size}, durationMs=${clock() - started}")
      }
      return zipListedCloudSessions(rawSessions, normalized)
    } catch (e: CancellationException) {
      // Cancellation bypasses failure handling, leaving the connection Connected for reuse.
      throw e
    } catch (e: AcpSessionListUnsupportedException) {
      // Unsupported is treated as permanent: the state stays Unavailable until a hide resets it.
      closeConnectionLocked()
      connectionState = CloudListConnectionState.Unavailable(e.message ?: "session/list unsupported")
      LOG.info("Cloud session/list unsupported: ${e.message}")
      throw AgentSessionDiscoveryUnavailableException("Cloud agent does not support session/list discovery", e)
    } catch (t: Throwable) {
      // Control-flow exceptions are rethrown before the connection is torn down or the failure is
      // counted.
      rethrowControlFlowException(t)
      closeConnectionLocked()
      handleFailureLocked(t, "Cloud session/list failed")
      throw AgentSessionDiscoveryUnavailableException("Cloud session/list failed", t)
    }
  }

  // Checks run in order: reuse a live connection, fail fast if Unavailable, then fail fast inside
  // the backoff window before credentials are fetched.
  private suspend fun ensureConnectedLocked(): AirCloudAcpConnection {
    (connectionState as? CloudListConnectionState.Connected)?.let { return it.connection }
    (connectionState as? CloudListConnectionState.Unavailable)?.let {
      throw AgentSessionDiscoveryUnavailableException("Cloud session/list is unavailable: ${it.reason}")
    }
    val now = clock()
    if (now < nextAttemptEarliestAtMs) {
      throw AgentSessionDiscoveryUnavailableException("Cloud session/list is backing off after a previous failure")
    }
    // Credentials are resolved on each connect attempt, so a retry picks up refreshed ones.
    val credentials = credentialsResolver()
    val connector = connectorFactory(credentials)
    // Incremented before connecting so the drop callback captures this attempt's generation.
    val generation = connectionGeneration.incrementAndGet()
    val connection = try {
      connector.connect(scope, CONNECTION_DEBUG_NAME) { reason ->
        onTransportDropped(generation, reason)
      }
    } catch (e: CancellationException) {
      // The connector is closed on both paths so a half-opened transport is released.
      connector.close()
      throw e
    } catch (t: Throwable) {
      connector.close()
      handleFailureLocked(t, "Cloud session/list could not connect")
      throw AgentSessionDiscoveryUnavailableException("Cloud session/list could not connect", t)
    }
    // The connector is kept with the connection so closeConnectionLocked can release both.
    connectionState = CloudListConnectionState.Connected(connection, connector, generation)
    attempt = 0
    consecutiveAuthFailures = 0
    return connection
  }

  private fun onTransportDropped(generation: Long, reason: Throwable) {
    // The callback may arrive outside the lock, so the handling is launched on scope and takes
    // stateLock there.
    scope.launch {
      stateLock.withLock {
        val current = connectionState
        // Example: if the connection tagged 3 drops after connection 4 is up, the generations
        // differ and the event is ignored.
        if (current is CloudListConnectionState.Connected && current.generation == generation) {
          closeConnectionLocked()
          connectionState = CloudListConnectionState.Idle
          handleFailureLocked(reason, "Cloud session/list connection dropped")
        }
      }
    }
  }

  private fun closeConnectionLocked() {
    (connectionState as? CloudListConnectionState.Connected)?.let { connected ->
      runCatching { connected.connection.close() }
      runCatching { connected.connector.close() }
    }
  }

  /**
   * Classifies a connection/probe failure. A permanent failure marks the connection Unavailable; a
   * recoverable one arms a backoff for a later attempt, unless too many auth failures came in a row.
   */
  private fun handleFailureLocked(throwable: Throwable, defaultMessage: String) {
    val failure = classifyCloudConnectionFailure(throwable, defaultMessage)
    if (!failure.isRecoverable) {
      connectionState = CloudListConnectionState.Unavailable(failure.message)
      LOG.info("Cloud session/list connection failed permanently: ${failure.message}")
      return
    }
    if (failure.recovery == AirCloudRecovery.RefreshCredentialAndRetry) {
      // With the limit at 1, the first auth failure backs off and the second in a row marks the
      // source Unavailable; a successful connect resets the count.
      consecutiveAuthFailures += 1
      if (consecutiveAuthFailures > MAX_CONSECUTIVE_AUTH_FAILURES) {
        connectionState = CloudListConnectionState.Unavailable(failure.message)
        LOG.info("Cloud session/list giving up after repeated auth failures: ${failure.message}")
        return
      }
    }
    connectionState = CloudListConnectionState.Idle
    // Post-increment: the first failure waits backoff(0), the next backoff(1), and so on until a
    // success resets attempt.
    nextAttemptEarliestAtMs = clock() + backoff(attempt++).inWholeMilliseconds
    LOG.info("Cloud session/list connection failed (${failure.message}); backing off")
  }

  // A blank or missing title falls back to the session id, a missing update time becomes 0, and
  // activity is always READY.
  private fun AirCloudListedSession.toSessionDescriptor(): AgentSessionDescriptor = AgentSessionDescriptor(
    sessionId = AgentSessionId(listed.sessionId),
    title = listed.title.takeIf { !it.isNullOrBlank() } ?: listed.sessionId,
    updatedAtMs = listed.updatedAtMs ?: 0L,
    activity = AgentSessionActivity.READY,
    sourceData = toSourceData(),
  )

  private fun AirCloudListedSession.toSourceData(): AirCloudSessionData = AirCloudSessionData(
    taskId = taskId?.let(::AirCloudTaskId),
    runConcluded = runConcluded,
    cwd = listed.cwd,
  )

  // Idle may connect subject to backoff, Connected carries a live connection, and Unavailable
  // fails every request until a hide resets it.
  private sealed interface CloudListConnectionState {
    data object Idle : CloudListConnectionState
    data class Connected(
      val connection: AirCloudAcpConnection,
      val connector: AirCloudConnector,
      val generation: Long,
    ) : CloudListConnectionState
    data class Unavailable(val reason: String) : CloudListConnectionState
  }

  private companion object {
    // More consecutive auth failures than this mark the source Unavailable instead of retrying.
    private const val MAX_CONSECUTIVE_AUTH_FAILURES = 1
    private const val CONNECTION_DEBUG_NAME = "cloud-session-list"
    // Negative/positive workspace remote resolutions are recomputed after this window.
    private const val REMOTE_URL_MEMO_TTL_MS = 5 * 60 * 1000L
  }
}
