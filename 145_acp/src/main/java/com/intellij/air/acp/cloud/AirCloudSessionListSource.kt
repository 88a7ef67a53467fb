package com.intellij.air.acp.cloud

import com.intellij.air.acp.AcpSessionListMapper
import com.intellij.air.acp.AcpSessionListUnsupportedException
import com.intellij.air.acp.toDescriptor
import com.intellij.air.acp.facade.AcpRemoteConnection
import com.intellij.air.backend.machine.AgentMachineLeaseService
import com.intellij.air.backend.session.api.AgentSessionCachedDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionClassifiedDiscoverySource
import com.intellij.air.backend.session.api.AgentSessionDescriptor
import com.intellij.air.backend.session.api.AgentSessionDiscoveryEvent
import com.intellij.air.backend.session.api.AgentSessionDiscoveryMode
import com.intellij.air.backend.session.api.AgentSessionDiscoverySourceKind
import com.intellij.air.backend.session.api.AgentSessionDiscoveryTarget
import com.intellij.air.backend.session.api.AgentSessionDiscoveryUnavailableException
import com.intellij.air.backend.session.api.AgentSessionListCoverage
import com.intellij.air.backend.session.api.AgentSessionStandaloneInventorySource
import com.intellij.air.backend.session.api.BaseAgentSessionDiscoverySource
import com.intellij.air.backend.session.api.mayTouchMachineOf
import com.intellij.air.backend.sessionList.readSessionListPages
import com.intellij.air.shared.session.AirCloudSessionData
import com.intellij.air.shared.session.AirCloudTaskId
import com.intellij.air.shared.session.isAgentProjectDirectoryTrusted
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project

import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lists the AIR Cloud agent's sessions over `session/list`: opens a connection to the cloud spawner on demand, keeps
 * it while it stays healthy, and scopes the rows to each workspace's Git remote.
 *
 * Failures are classified by [classifyCloudConnectionFailure]: permanent ones make the source unavailable, an auth
 * failure is retried once, and the rest back off.
 */
@Service(Service.Level.APP)
internal class AirCloudSessionListSource(
  override val agentId: String = CLOUD_AGENT_ID,
  override val launchTargetId: String = CLOUD_LAUNCH_TARGET_ID,
  private val scope: CoroutineScope,
  private val credentialsSource: AirCloudCredentialsSource = AirCloudCredentialsService.getInstance(),
  private val connector: AirCloudSpawnerConnector = AirCloudWebSocketSpawnerConnector,
  private val backoff: (attempt: Int) -> Duration = defaultBackoff,
  private val cacheTtlMs: Long = 10_000L,
  private val clock: () -> Long = defaultClock,
  private val remoteUrlResolver: suspend (openProject: Project?, directory: Path) -> String? = defaultRemoteUrlResolver,
  private val mayReadDirectory: (directory: Path) -> Boolean =
    { directory -> mayTouchMachineOf(AgentMachineLeaseService.getInstance(), directory.toString()) },
) : BaseAgentSessionDiscoverySource(),
  AgentSessionClassifiedDiscoverySource,
  AgentSessionCachedDiscoverySource,
  AgentSessionStandaloneInventorySource,
  AirCloudSessionListReader {

  // The single-argument form for the platform's service instantiation, with every other
  // collaborator at its default.
  constructor(cs: CoroutineScope) : this(scope = cs)

  /** Guards connection state, reconnect bookkeeping and fetches. */
  private val stateLock = Mutex()

  // Changed only through moveToLocked, so a replaced connection is always closed.
  private var connectionState: CloudListConnectionState = CloudListConnectionState.Idle

  private var attempt: Int = 0
  private var consecutiveAuthFailures: Int = 0
  private var nextAttemptEarliestAtMs: Long = 0L

  /**
   * The last listing, re-used within [cacheTtlMs]. [cacheGeneration] versions it — [invalidateSessionDiscoveryCache]
   * bumps it, so a fetch started before the bump does not repopulate the drained cache.
   */
  @Volatile private var cachedRows: CachedRows? = null
  private val cacheGeneration = AtomicLong()

  /** Versions the live connection, so the drop watcher of a replaced connection can never clear a newer one. */
  private val connectionGeneration = AtomicLong()

  /**
   * Per-directory Git-remote memo: a read is re-used within [REMOTE_URL_MEMO_TTL_MS];
   * [MAX_CONSECUTIVE_REMOTE_READ_FAILURES] failures in a row make reads fail until a refresh clears it.
   */
  private val remoteUrlByDirectory = ConcurrentHashMap<Path, RemoteUrlMemo>()

  /** Directories already reported as unscopable — the explanatory warn fires once per workspace. */
  private val unscopedWorkspacesReported = ConcurrentHashMap.newKeySet<Path>()

  /** Directories whose first timed list read was already logged unconditionally. */
  private val firstReadLogged = ConcurrentHashMap.newKeySet<Path>()

  /** The rows of the previous listing, to detect an unchanged refresh. Written only under [stateLock]. */
  @Volatile private var lastFetchedRows: List<AirCloudListedSession>? = null

  /** Monotonic row-set version, bumped when a fetch's rows differ from the previous listing. */
  private val rowSets = MutableStateFlow(0L)
  override val rowSetGenerations: StateFlow<Long> = rowSets.asStateFlow()

  /** Session id → listed remote cwd of the last changed listing. */
  private val remoteCwds = MutableStateFlow<Map<String, String>>(emptyMap())
  override val listedRemoteCwds: StateFlow<Map<String, String>> = remoteCwds.asStateFlow()

  override val discoverySourceKind: AgentSessionDiscoverySourceKind
    get() = AgentSessionDiscoverySourceKind.ACP_INVENTORY

  override val requiresCliAvailability: Boolean
    get() = false

  override fun invalidateSessionDiscoveryCache() {
    // Git remotes too: the next read re-resolves them and starts a fresh failure count.
    dropCachedRows()
    // This also clears the failure counts that block the remote reads.
    remoteUrlByDirectory.clear()
  }

  override fun invalidateSessionDiscoveryCache(path: String) {
    // The cached rows carry no per-directory index, so the whole listing is dropped.
    dropCachedRows()
  }

  private fun dropCachedRows() {
    // Bumped before the clear so an in-flight fetch does not re-cache its rows.
    cacheGeneration.incrementAndGet()
    cachedRows = null
  }

  override suspend fun release() {
    stateLock.withLock {
      // This leaves Unavailable too, so release() is the only way shown here to make the source
      // available again.
      moveToLocked(CloudListConnectionState.Idle)
      // Release is an explicit reset: the next read re-handshakes from a clean backoff slate.
      attempt = 0
      consecutiveAuthFailures = 0
      nextAttemptEarliestAtMs = 0L
    }
  }

  /** Whether the backend is usable: `false` once the source moved to [CloudListConnectionState.Unavailable]. */
  override suspend fun isAvailable(): Boolean = stateLock.withLock {
    // Idle while backing off still counts as available.
    connectionState !is CloudListConnectionState.Unavailable
  }

  override suspend fun read(directory: Path, openProject: Project?, anew: Boolean): AirCloudSessionListRead {
    // Drops only the cached rows; the Git-remote memo stays.
    if (anew) dropCachedRows()
    return loadListing(openProject, directory)
  }

  override suspend fun discoverSessions(
    mode: AgentSessionDiscoveryMode,
    targets: List<AgentSessionDiscoveryTarget>,
    onEvent: suspend (AgentSessionDiscoveryEvent) -> Unit,
  ) {
    emitSessionDescriptorSnapshots(mode, targets, onEvent) { target ->
      loadListing(target.project, target.directory).descriptors
    }
  }

  /**
   * The backend's rows matching the workspace's Git remote; a directory with no parseable remote yields no rows.
   * Every read's step timings are logged.
   */
  private suspend fun loadListing(openProject: Project?, directory: Path): AirCloudSessionListRead {
    val steps = ReadSteps(clock())
    try {
      return loadListing(openProject, directory, steps)
    }
    catch (e: Throwable) {
      // This replaces whatever outcome the step had already recorded, so the log shows the
      // failure.
      steps.outcome = "failed: ${e.message ?: e::class.simpleName}"
      throw e
    }
    finally {
      logSteps(directory, steps)
    }
  }

  /** The timed steps of one read — accumulated, logged once per read. */
  private inner class ReadSteps(val startedAtMs: Long) {
    var gitRemoteMs: Long = 0L
    var lockWaitMs: Long = 0L
    var credentialsMs: Long = 0L
    var connectMs: Long = 0L
    var sessionListMs: Long = 0L
    /** Pages fetched this read. */
    var sessionListPages: Int = 0
    var outcome: String = "no answer"

    /** Runs [step] and records its duration through [record] — the steps sample [clock] like the rest of the source. */
    inline fun <T> timed(record: (ReadSteps, Long) -> Unit, step: () -> T): T {
      val startedAtMs = clock()
      try {
        return step()
      }
      finally {
        record(this, clock() - startedAtMs)
      }
    }
  }

  /** Scopes the listing to [directory]'s Git remote, recording each step in [steps]. */
  private suspend fun loadListing(openProject: Project?, directory: Path, steps: ReadSteps): AirCloudSessionListRead {
    if (!isAgentProjectDirectoryTrusted(directory)) {
      // Checked before the Git remote is resolved.
      reportUnscopedWorkspace(directory, "the user keeps it untrusted")
      steps.outcome = "the directory is not trusted"
      // An untrusted directory reports an empty, complete listing and never contacts the backend.
      return AirCloudSessionListRead(emptyList(), AgentSessionListCoverage.Complete, rowSets.value)
    }
    val remoteUrl = steps.timed({ s, ms -> s.gitRemoteMs = ms }) { workspaceRemoteUrl(openProject, directory) }
    // Returns null when the remote cannot be parsed.
    val matcher = remoteUrl?.let(AirCloudSessionRemoteMatcher::create)
    if (matcher == null) {
      val reason = if (remoteUrl == null) "it resolves no Git remote" else "its remote '$remoteUrl' is unparseable"
      reportUnscopedWorkspace(directory, reason = reason)
      steps.outcome = "no Git remote scopes the directory"
      return AirCloudSessionListRead(emptyList(), AgentSessionListCoverage.Complete, rowSets.value)
    }

    val rowSet = fetchRowsCachedOrFresh(steps)
    val descriptors = rowSet.rows
      .asSequence()
      .filter { matcher.matches(it.remoteUrl) }
      .map(::toSessionDescriptor)
      .toList()
    val coverage: AgentSessionListCoverage = rowSet.frontierMs
      ?.let { AgentSessionListCoverage.Prefix(it) }
      ?: AgentSessionListCoverage.Complete
    steps.outcome = "${descriptors.size} of ${rowSet.rows.size} rows"
    return AirCloudSessionListRead(descriptors, coverage, rowSet.generation)
  }

  private fun logSteps(directory: Path, steps: ReadSteps) {
    val totalMs = clock() - steps.startedAtMs
    // The set's add returns true only once per directory, so a failed first read still counts as
    // the first.
    val first = firstReadLogged.add(directory)
    // First reads always trace; later reads only the slow ones, unless debug logging is on.
    if (!first && totalMs < SLOW_READ_LOG_THRESHOLD_MS && !LOG.isDebugEnabled) return

    val message = "Cloud list read of $directory took ${totalMs.milliseconds}${if (first) " (first read)" else ""}: " +
      "gitRemote=${steps.gitRemoteMs.milliseconds}, lockWait=${steps.lockWaitMs.milliseconds}, " +
      "credentials=${steps.credentialsMs.milliseconds}, connect=${steps.connectMs.milliseconds}, " +
      "sessionList=${steps.sessionListMs.milliseconds} in ${steps.sessionListPages} pages; ${steps.outcome}"
    when {
      // This branch is reached only with debug logging on, because otherwise the early return
      // above has already left.
      !first && totalMs < SLOW_READ_LOG_THRESHOLD_MS -> LOG.debug(message)
      // First and slow reads are logged at info.
      else -> LOG.info(message)
    }
  }

  /**
   * The directory's Git remote, memoised for [REMOTE_URL_MEMO_TTL_MS]; after [MAX_CONSECUTIVE_REMOTE_READ_FAILURES]
   * consecutive failures reads fail until a refresh clears the memo.
   */
  private suspend fun workspaceRemoteUrl(openProject: Project?, directory: Path): String? {
    val now = clock()
    val memo = remoteUrlByDirectory[directory]
    // Expired by the same injectable clock the reads are timed with.
    if (memo is RemoteUrlMemo.Read && now - memo.createdAtMs <= REMOTE_URL_MEMO_TTL_MS) return memo.remoteUrl
    if (!mayReadDirectory(directory)) {
      // Without a lease the remote is not read; the last reading, if any, is re-used.
      if (memo is RemoteUrlMemo.Read) return memo.remoteUrl
      throw AgentSessionDiscoveryUnavailableException(
        "The machine of $directory holds no lease, so its Git remote is not read")
    }
    // A successful reading resets the failure count to 0.
    val failuresSoFar = when (memo) {
      null, is RemoteUrlMemo.Read -> 0
      is RemoteUrlMemo.Failed -> {
        // Once the count reaches 5, the resolver is no longer called. Only the argument-less
        // invalidateSessionDiscoveryCache() clears the memo; the per-path variant keeps it.
        if (memo.count >= MAX_CONSECUTIVE_REMOTE_READ_FAILURES) {
          throw AgentSessionDiscoveryUnavailableException(
            "The Git remote of $directory failed to read ${memo.count} times in a row; " +
            "the cloud list waits for a refresh",
            memo.cause)
        }
        memo.count
      }
    }
    val remoteUrl = try {
      remoteUrlResolver(openProject, directory)
    }
    catch (e: Throwable) {
      // Control-flow exceptions, cancellation among them, leave before the failure is counted.
      rethrowControlFlowException(e)
      val failures = failuresSoFar + 1
      remoteUrlByDirectory[directory] = RemoteUrlMemo.Failed(failures, e)
      LOG.warn("Cloud Git remote read of $directory failed ($failures of $MAX_CONSECUTIVE_REMOTE_READ_FAILURES); "
               + "${if (failures < MAX_CONSECUTIVE_REMOTE_READ_FAILURES) "the next re-list reads again" else "the cloud list waits for a refresh"}", e)
      throw AgentSessionDiscoveryUnavailableException("The Git remote of $directory cannot be read now", e)
    }
    // The clock is sampled after the resolve, so the TTL runs from when the read finished.
    remoteUrlByDirectory[directory] = RemoteUrlMemo.Read(clock(), remoteUrl)
    return remoteUrl
  }

  private fun reportUnscopedWorkspace(directory: Path, reason: String) {
    // The set is never cleared, not even by invalidation, so the warning fires once per directory
    // for the life of the service.
    if (!unscopedWorkspacesReported.add(directory)) return
    // Warned once per directory, with the reason, rather than an unexplained empty list.
    LOG.warn("No cloud row can be scoped to $directory: $reason")
  }

  /**
   * Serves the cached listing while it is within [cacheTtlMs], re-fetching otherwise. The cache is keyed by
   * generation: [invalidateSessionDiscoveryCache] drains it, so a manual refresh trusts no earlier fetch.
   */
  private suspend fun fetchRowsCachedOrFresh(steps: ReadSteps): ListedRowSet {
    val generation = cacheGeneration.get()
    cachedRows?.let { cached ->
      if (cached.generation == generation && clock() - cached.createdAtMs <= cacheTtlMs) {
        return cached.rowSet
      }
    }
    val lockRequestedAtMs = clock()
    return stateLock.withLock {
      steps.lockWaitMs = clock() - lockRequestedAtMs
      val lockedGeneration = cacheGeneration.get()
      cachedRows?.let { cached ->
        if (cached.generation == lockedGeneration && clock() - cached.createdAtMs <= cacheTtlMs) {
          return@withLock cached.rowSet
        }
      }
      fetchRowsLocked(steps)
    }.also { fresh ->
      // Cache only under the generation this fetch started with: a generation swap during the fetch means the drain
      // already happened, and re-caching the now-stale fetch would make it outlive the drain.
      if (cacheGeneration.get() == generation) cachedRows = CachedRows(clock(), generation, fresh)
    }
  }

  private suspend fun fetchRowsLocked(steps: ReadSteps): ListedRowSet {
    val connection = ensureConnectedLocked(steps)
    val startedAt = clock()
    try {
      val result = steps.timed({ s, ms -> s.sessionListMs = ms }) {
        // The page counter also counts a page request that then fails.
        readSessionListPages(1000) { cursor, limit ->
          steps.sessionListPages++
          connection.listSessions(cursor, limit)
        }
      }
      val listed = result.rows
      val rows = AcpSessionListMapper.map(listed)
      // Success resets the backoff attempt counter.
      attempt = 0
      LOG.debug { "Cloud session/list finished: rows=${listed.size}, durationMs=${clock() - startedAt}" }
      // A row-set change bumps the version; an identical re-listing keeps it.
      val zipped = zipListedCloudSessions(listed, rows)
      // The rows are compared with List equality, element by element. The first fetch always
      // differs because lastFetchedRows starts out null.
      if (zipped != lastFetchedRows) {
        lastFetchedRows = zipped
        // Rows with a blank cwd are left out; if a session id repeats, toMap keeps the last row.
        remoteCwds.value = zipped.mapNotNull { row -> row.listed.cwd?.takeIf { it.isNotBlank() }?.let { row.listed.sessionId.value to it } }.toMap()
        rowSets.value += 1
      }
      // With more pages left, the listing is complete only back to its oldest returned row; an unstamped row
      // counts as 0.
      val frontierMs = when {
        // Example: more pages remain and the returned rows are stamped 1_000 and 2_000, so the
        // frontier is 1_000. If the page was empty, minOfOrNull yields null and the frontier
        // becomes Long.MAX_VALUE.
        result.nextCursor == null -> null // the whole listing arrived in this page
        else -> zipped.minOfOrNull { row ->
          row.listed.lastPromptAtMs ?: row.listed.updatedAtMs ?: 0L
        } ?: Long.MAX_VALUE
      }
      // Carries the row-set version current after any bump above.
      return ListedRowSet(zipped, frontierMs, rowSets.value)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: AcpSessionListUnsupportedException) {
      // Unsupported is permanent: the connection is closed and no backoff is armed.
      moveToLocked(CloudListConnectionState.Unavailable(e.message ?: "session/list unsupported"))
      LOG.info("Cloud session/list unsupported: ${e.message}")
      throw AgentSessionDiscoveryUnavailableException("Cloud agent does not support session/list discovery", e)
    }
    catch (e: Throwable) {
      rethrowControlFlowException(e)
      handleFailureLocked(e, defaultMessage = "Cloud session/list failed")
      throw AgentSessionDiscoveryUnavailableException("Cloud session/list failed", e)
    }
  }

  /** Reuses a live connection or opens one, honoring the backoff window and the auth-retry budget. */
  private suspend fun ensureConnectedLocked(steps: ReadSteps): AcpRemoteConnection {
    (connectionState as? CloudListConnectionState.Connected)?.let { return it.connection }
    (connectionState as? CloudListConnectionState.Unavailable)?.let {
      throw AgentSessionDiscoveryUnavailableException("Cloud session/list is unavailable: ${it.reason}")
    }
    val now = clock()
    // A read inside the backoff window fails at once and does not advance attempt.
    if (now < nextAttemptEarliestAtMs) {
      throw AgentSessionDiscoveryUnavailableException("Cloud session/list is backing off after a previous failure")
    }
    // This runs outside the try below, so a credentials failure propagates as is, with no
    // classification and no backoff.
    val credentials = steps.timed({ s, ms -> s.credentialsMs = ms }) { credentialsSource.resolve() }
    // The generation is taken before the connect attempt, so a failed attempt also uses up a
    // number. That is harmless, because only a Connected state carries one.
    val generation = connectionGeneration.incrementAndGet()
    val connection: AcpRemoteConnection = try {
      steps.timed({ s, ms -> s.connectMs = ms }) {
        connector.open(credentials, scope, AcpRemoteConnection.uniqueDebugName(CONNECTION_DEBUG_LABEL))
      }
    }
    catch (t: Throwable) {
      rethrowControlFlowException(t)
      handleFailureLocked(t, defaultMessage = "Cloud session/list could not connect")
      throw AgentSessionDiscoveryUnavailableException("Cloud session/list could not connect", t)
    }
    moveToLocked(CloudListConnectionState.Connected(connection, generation))
    attempt = 0
    consecutiveAuthFailures = 0
    // Watches the transport: a drop moves this connection to Idle and arms the backoff.
    scope.launch {
      awaitTransportDrop(connection, generation)
    }
    return connection
  }

  private suspend fun awaitTransportDrop(connection: AcpRemoteConnection, generation: Long) {
    // The close cause is awaited; a null cause means the close was deliberate, as in moveToLocked.
    val cause = select { connection.onClosed { it } }
    // A cause-less close is a deliberate one and charges no failure.
    if (cause == null) return
    stateLock.withLock {
      // Only the watcher of the current connection may reset it.
      val current = connectionState
      if (current is CloudListConnectionState.Connected && current.generation == generation) {
        // Idle first closes and forgets the connection. handleFailureLocked then either arms the
        // backoff or moves on to Unavailable.
        moveToLocked(CloudListConnectionState.Idle)
        handleFailureLocked(cause, defaultMessage = "Cloud session/list connection dropped")
      }
    }
  }

  /** Moves to [next], closing the open connection, if any, that [next] no longer keeps. */
  private fun moveToLocked(next: CloudListConnectionState) {
    (connectionState as? CloudListConnectionState.Connected)
      ?.takeIf { it != next }
      // Best-effort close; a failure to close is ignored.
      ?.let { runCatching { it.connection.close() } }
    // The state is replaced even if closing the old connection failed.
    connectionState = next
  }

  /**
   * Classifies a read/connect failure by recovery action. A permanent failure downshifts to [CloudListConnectionState.Unavailable];
   * the auth-refresh path tolerates a single auth failure, then downshifts. Everything else backs off.
   */
  private fun handleFailureLocked(error: Throwable, defaultMessage: String) {
    val failure = classifyCloudConnectionFailure(error, defaultMessage)
    if (!failure.isRecoverable) {
      moveToLocked(CloudListConnectionState.Unavailable(failure.message))
      LOG.info("Cloud session/list connection failed permanently: ${failure.message}")
      return
    }
    // Only auth failures are counted here; other recoverable failures leave the auth count as it
    // is.
    if (failure.recovery == AirCloudRecovery.RefreshCredentialAndRetry) {
      consecutiveAuthFailures++
      // A repeated auth failure is as sticky as a permanent one.
      if (consecutiveAuthFailures > MAX_CONSECUTIVE_AUTH_FAILURES) {
        moveToLocked(CloudListConnectionState.Unavailable(failure.message))
        LOG.info("Cloud session/list giving up after repeated auth failures: ${failure.message}")
        return
      }
    }
    moveToLocked(CloudListConnectionState.Idle)
    val now = clock()
    // attempt is read before the increment, so the first failure waits backoff(0), the next
    // backoff(1), and so on. Only a successful connect, a successful listing or release() sets it
    // back to 0.
    nextAttemptEarliestAtMs = now + backoff(attempt++).inWholeMilliseconds
    LOG.info("Cloud session/list connection failed (${failure.message}); backing off")
  }

  private fun toSessionDescriptor(row: AirCloudListedSession): AgentSessionDescriptor =
    row.listed.copy(sourceData = row.toSourceData()).toDescriptor()

  private fun AirCloudListedSession.toSourceData(): AirCloudSessionData =
    AirCloudSessionData(
      taskId = taskId?.let(::AirCloudTaskId),
      runConcluded = runConcluded,
      remoteCwd = listed.cwd,
      agentType = agentType,
    )

  private sealed interface CloudListConnectionState {
    /** No usable connection — the next read connects, subject to backoff. */
    data object Idle : CloudListConnectionState

    /** A live, handshaken connection, remembered for re-use across reads. */
    data class Connected(val connection: AcpRemoteConnection, val generation: Long) : CloudListConnectionState

    /** The backend is unusable; [isAvailable] reports `false`. */
    data class Unavailable(val reason: String) : CloudListConnectionState
  }

  /** One fetch of the backend's listing: its rows, the coverage frontier, and the row-set generation. */
  private data class ListedRowSet(val rows: List<AirCloudListedSession>, val frontierMs: Long?, val generation: Long)

  /** One fetched row set plus its age; read only while its generation is current, so a stale set is never served. */
  private data class CachedRows(val createdAtMs: Long, val generation: Long, val rowSet: ListedRowSet)

  /** One directory's resolved Git remote and when it was read, for the bounded re-use above. */
  private sealed interface RemoteUrlMemo {
    /**
     * The remote is nullable: a directory without a remote is memoised as null.
     */
    data class Read(val createdAtMs: Long, val remoteUrl: String?) : RemoteUrlMemo

    // The cause travels with the count so the threshold failure can carry the last real reason.
    data class Failed(val count: Int, val cause: Throwable) : RemoteUrlMemo
  }

  private companion object {
    /** Auth failures tolerated in a row before the source gives up. */
    private const val MAX_CONSECUTIVE_AUTH_FAILURES = 1

    /** Debug name of the list connection. */
    private const val CONNECTION_DEBUG_LABEL = "cloud-session-list"

    /** How long one directory's resolved remote may be re-used. */
    private const val REMOTE_URL_MEMO_TTL_MS = 5 * 60 * 1000L

    // Consecutive Git-remote read failures after which reads stop until a refresh.
    private const val MAX_CONSECUTIVE_REMOTE_READ_FAILURES = 5

    // Reads at least this slow are always logged.
    private const val SLOW_READ_LOG_THRESHOLD_MS = 5000L

  }
}
