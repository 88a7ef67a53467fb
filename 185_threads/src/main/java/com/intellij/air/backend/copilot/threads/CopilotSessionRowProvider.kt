/*
 * Publishes Copilot sessions as row claims, one stream per workspace, and describes whether the
 * Copilot provider can be offered. observe resolves the workspace's project directory, opens a
 * CopilotMachineStore through awaitStore, and turns each store state into a sorted Snapshot of
 * claims built by claimOf, sending only when the list changes. Snapshot requests go through the
 * shared observations registry: while collecting, an observation registers its request, and a
 * launched coroutine turns each forced request into a store scan plus a timestamp that holds back
 * older generations. describe and descriptionChanges combine the enablement setting with the
 * polled store presence.
 */
package com.intellij.air.backend.copilot.threads

import com.intellij.air.backend.machine.AgentMachineUnavailableException
import com.intellij.air.backend.session.api.AgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.DefaultAgentSessionNamespaceResolver
import com.intellij.air.backend.session.api.resolveIdentity
import com.intellij.air.backend.sessionList.AgentSessionClaimSubject
import com.intellij.air.backend.sessionList.AgentSessionProviderDescription
import com.intellij.air.backend.sessionList.AgentSessionProviderEnablement
import com.intellij.air.backend.sessionList.AgentSessionProviderKind
import com.intellij.air.backend.sessionList.AgentSessionProviderUnavailability
import com.intellij.air.backend.sessionList.AgentSessionRowClaim
import com.intellij.air.backend.sessionList.AgentSessionRowClaims
import com.intellij.air.backend.sessionList.AgentSessionRowFacts
import com.intellij.air.backend.sessionList.AgentSessionRowObservations
import com.intellij.air.backend.sessionList.AgentSessionRowProvider
import com.intellij.air.backend.sessionList.AgentSessionRowProviderId
import com.intellij.air.backend.sessionList.AgentSessionRowRequestObservation
import com.intellij.air.shared.core.LinkedGitWorktreeRoots
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.normalizeAgentThreadProjectPath
import com.intellij.air.shared.core.parseAirPathOrNull
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicLong
import kotlin.io.path.invariantSeparatorsPathString
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.merge

/**
 * Lists Copilot sessions as row claims for a workspace. A workspace without a usable project directory
 * emits [AgentSessionRowClaims.Snapshot] with an empty list.
 */
class CopilotSessionRowProvider(
  /** Opens the session store for the project directory of an observation. */
  private val store: suspend (projectDirectory: String?) -> CopilotMachineStore,
  private val storePresence: suspend () -> Boolean?,
  private val projectDirectoryOf: suspend (SessionWorkspaceId) -> String?,
  private val enablement: AgentSessionProviderEnablement = AgentSessionProviderEnablement.ALWAYS,
  private val presencePollInterval: Duration = COPILOT_STORE_PRESENCE_POLL_INTERVAL,
  private val namespaceResolver: AgentSessionNamespaceResolver = DefaultAgentSessionNamespaceResolver,
  private val clock: () -> Long = System::currentTimeMillis,
  /** The dispatcher the blocking session-store calls run on. */
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
  /**
   * Maps a session's `cwd` to the main working tree root of its git worktree, or null when there is none
   * (see [listingKeyOf]).
   */
  private val mainWorktreeRootOf: (cwd: String) -> String? = LinkedGitWorktreeRoots()::mainWorktreeRoot,
) : AgentSessionRowProvider {
  override val providerId: AgentSessionRowProviderId = AgentSessionRowProviderId("native:github-copilot")
  /**
   * Carries no value: it only signals that a describe result may now differ, either from an
   * enablement change or from a presence change seen by polling.
   */
  override val descriptionChanges: Flow<Unit> =
    merge(enablement.changes, storePresenceChanges())
  /**
   * Registry of live observations; requestSnapshot delegates to it, and observe adds its request
   * while collecting and removes it in finally.
   */
  private val observations = AgentSessionRowObservations<AgentSessionRowRequestObservation>()

  /**
   * Production wiring: the store reads the default Copilot session state directory, and with a
   * project directory it also tracks live session process directories and indexes that directory.
   */
  constructor() : this(
    store = { directory ->
      if (directory == null) {
        CopilotMachineStore(listOf(defaultCopilotSessionStateDir()))
      } else {
        // Index both the given and the normalized project path.
        val roots = linkedSetOf(directory)
        // linkedSetOf keeps a single entry when the normalized path equals the given one, and
        // keeps the given path first.
        normalizeAgentThreadProjectPath(directory)?.let { roots += it }
        CopilotMachineStore(
          listOf(defaultCopilotSessionStateDir()),
          liveSessionDirsOf = ::copilotSessionProcessDirs,
          indexRoots = roots,
        )
      }
    },
    storePresence = { copilotStorePresence(defaultCopilotSessionStateDir()) },
    projectDirectoryOf = { workspace ->
      AirProjectDirectoryResolver.resolveAsync(workspace)
    },
    enablement = AgentSessionProviderEnablement.of(COPILOT_AGENT_ID),
  )

  /**
   * Runs storePresence on ioDispatcher; a disabled provider is reported without checking presence
   * at all.
   */
  override suspend fun describe(): AgentSessionProviderDescription? = withContext(ioDispatcher) {
    if (!enablement.isEnabledForDescription()) {
      AgentSessionProviderDescription.Unavailable(COPILOT_AGENT_ID, AgentSessionProviderKind.NATIVE, AgentSessionProviderUnavailability.DISABLED, null)
    } else {
      // The tri-state presence maps true to Available, false to NOT_INSTALLED and null to
      // CAPABILITIES_UNKNOWN.
      when (storePresence()) {
        true -> AgentSessionProviderDescription.Available(COPILOT_AGENT_ID, AgentSessionProviderKind.NATIVE, displayName = "GitHub Copilot")
        false -> AgentSessionProviderDescription.Unavailable(COPILOT_AGENT_ID, AgentSessionProviderKind.NATIVE, AgentSessionProviderUnavailability.NOT_INSTALLED, null)
        null -> AgentSessionProviderDescription.Unavailable(COPILOT_AGENT_ID, AgentSessionProviderKind.NATIVE, AgentSessionProviderUnavailability.CAPABILITIES_UNKNOWN, null)
      }
    }
  }

  /**
   * Rechecks the store presence every [presencePollInterval] and emits whenever it changes.
   */
  private fun storePresenceChanges(): Flow<Unit> = flow {
    // The starting value is only a baseline and is not emitted, so collectors see nothing until a
    // change; e.g. null at start and true on a later poll emits once.
    var known = storePresence()
    while (true) {
      delay(presencePollInterval)
      val next = storePresence()
      if (next != known) {
        known = next
        emit(Unit)
      }
    }
  }.flowOn(ioDispatcher)

  override fun requestSnapshot(workspace: SessionWorkspaceId, bypassCache: Boolean): Boolean =
    observations.requestSnapshot(workspace, bypassCache)

  override fun observe(workspace: SessionWorkspaceId): Flow<AgentSessionRowClaims> = channelFlow {
    val projectDirectory = projectDirectoryOf(workspace)
    val directory = projectDirectory
      ?.let(::normalizeAgentThreadProjectPath)
      ?.let(::parseAirPathOrNull)
      ?.normalize()
    // An unknown directory and one that fails to normalize or parse both end here;
    // awaitCancellation keeps the flow open on the empty snapshot instead of completing it.
    if (projectDirectory == null || directory == null) {
      send(AgentSessionRowClaims.Snapshot(emptyList(), clock()))
      awaitCancellation()
    }
    // May send Unavailable first and then suspend until the store opens.
    val store = awaitStore(projectDirectory)
    // The key follows the store's path case sensitivity; a null key is handled like a missing
    // directory.
    when (val directoryKey = copilotProjectPathKey(
      directory.invariantSeparatorsPathString,
      caseSensitive = store.caseSensitivePaths,
    )) {
      null -> {
        send(AgentSessionRowClaims.Snapshot(emptyList(), clock()))
        awaitCancellation()
      }
      else -> {
        val request = AgentSessionRowRequestObservation(workspace)
        observations.live += request
        try {
          // Long.MAX_VALUE means no forced refresh is pending. On the first request latest + 1
          // wraps to Long.MIN_VALUE, so the clock wins: clock 1000 gives 1000, and a second
          // request still at 1000 gives 1001, so each requested time is strictly larger than the
          // last.
          val forceRefresh = AtomicLong(Long.MAX_VALUE)
          launch {
            // Turns snapshot requests of this observation into forced store scans.
            while (true) {
              request.forceRefresh.receive()
              // Lets other coroutines run before the request time is read from the clock.
              yield()
              val next = clock()
              forceRefresh.updateAndGet { latest -> maxOf(next, latest + 1L) }
              // The timestamp is stored before the scan is requested, so the generation that scan
              // produces is already compared against it.
              store.scanRequests.send(SessionScanRequest.ForceRefresh)
            }
          }
          var lastEmitted: List<AgentSessionRowClaim>? = null
          store.states.collect { state ->
            val generation = state.orEmpty()[directoryKey]
            // requested is never reset, so later generations pass as long as they are not older;
            // e.g. with 1001 requested, a generation idle since 990 is skipped and one idle since
            // 1005 is shown.
            val requested = forceRefresh.get()
            // A generation that settled before a pending forced refresh is not its answer yet.
            if (generation != null && requested != Long.MAX_VALUE && generation.idleSinceMillis < requested) {
              return@collect
            }
            // A state without this key yields an empty list, which is still sent when it differs
            // from the last emission.
            val claims = generation?.records.orEmpty()
              .map { claimOf(it, directory, directoryKey) }
              .sortedBy { it.subject.compatibilityKey }
            if (claims != lastEmitted) {
              lastEmitted = claims
              send(AgentSessionRowClaims.Snapshot(claims, clock()))
            }
          }
        } finally {
          // Runs on cancellation too, so a finished observation stops receiving snapshot requests.
          observations.live -= request
        }
      }
    }
  }

  /**
   * The key a record is listed under: sessions created by the Copilot app are listed under the main
   * working tree root of their `cwd`; all other records, and records whose `cwd` has no main root, keep
   * their `cwdKey`.
   */
  internal fun listingKeyOf(record: CopilotSessionRecord, caseSensitivePaths: Boolean): String? {
    if (!record.createdByCopilotApp) return record.cwdKey
    // Example: an app-created record with cwd /repo-wt whose main root is /repo is listed under
    // the key of /repo; with no main root it keeps cwdKey.
    val mainRoot = record.cwd?.let(mainWorktreeRootOf) ?: return record.cwdKey
    return copilotProjectPathKey(mainRoot, caseSensitive = caseSensitivePaths)
  }

  /**
   * Retries opening the store until it succeeds, reporting [AgentSessionRowClaims.Unavailable] once.
   */
  private suspend fun ProducerScope<AgentSessionRowClaims>.awaitStore(projectDirectory: String?): CopilotMachineStore {
    // Only AgentMachineUnavailableException is retried; any other failure propagates and ends the
    // observing flow.
    var reportedUnavailable = false
    while (true) {
      try {
        return store(projectDirectory)
      } catch (failure: AgentMachineUnavailableException) {
        if (!reportedUnavailable) {
          reportedUnavailable = true
          send(AgentSessionRowClaims.Unavailable)
        }
        // Waits one presence poll interval between attempts, so retries never spin.
        delay(presencePollInterval)
      }
    }
  }

  private fun claimOf(record: CopilotSessionRecord, directory: Path, directoryKey: String?): AgentSessionRowClaim {
    // The subject's identity is resolved from the Copilot agent id, the session id and the listing
    // directory.
    val subject = AgentSessionClaimSubject.Agent(
      resolveIdentity(namespaceResolver, COPILOT_AGENT_ID, record.sessionId, directory),
    )
    return AgentSessionRowClaim(
      subject,
      AgentSessionRowFacts(
        title = record.title,
        updatedAt = record.updatedAt,
        status = status(record),
        forkedSession = record.forkedFrom,
        // The cwd rides the claim only when it differs from this listing's key.
        projectPath = record.cwd.takeIf { record.cwdKey != directoryKey },
      ),
    )
  }

  /**
   * Includes only the provider id.
   */
  override fun toString(): String = "CopilotSessionRowProvider($providerId)"
}
